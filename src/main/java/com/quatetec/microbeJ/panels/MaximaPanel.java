/*
 * Edits the filament-detection settings: an on/off switch, channel, background and the options of
 * the first shape definition. setParameters loads a copy of the SHAPES array and shows its first
 * entry. getParameters writes the controls back into that first entry and stores a copy of the
 * whole array, so later entries pass through unchanged. refreshControls enables the fields only
 * when the panel is enabled and detection is on, and enables the dilate field only when boundary
 * exclusion is also checked. The listeners on these two check boxes call it on each change.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.ui.MicrobeJCheckBox;
import com.quatetec.resultJ.ui.MicrobeJComboBox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.apache.commons.lang3.SerializationUtils;

/**
 * The settings panel of the filament detection: ACTIVE, CHANNEL, BACKGROUND and the first shape
 * definition of SHAPES (TOLERANCE, EXCLUDE_BOUNDARY, EXCLUDE_BOUNDARY_DILATE, AXIS_CORRECTION), as
 * ListOfFilament, ThresholdParameter and ShapeFilter read them.
 */
public class MaximaPanel extends ParameterPanel {

    private final JCheckBox cbActive = new MicrobeJCheckBox(), cbExcludeBoundary = new MicrobeJCheckBox(),
            cbAxisCorrection = new MicrobeJCheckBox();
    private final JComboBox<String> cbBackground = new MicrobeJComboBox<>();
    private final JTextField tChannel = field(), tTolerance = field(), tDilate = field();
    /** The shape definitions as loaded; the controls edit the first. */
    private Property[] shapes = {new Property()};
    private static final long serialVersionUID = 1L;

    public MaximaPanel(ParentPanel parent, boolean associationDisplayed) {
        super(parent);
        // Index 0 is Dark and index 1 is Light, the same number that getParameters stores under
        // BACKGROUND.
        cbBackground.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Dark", "Light"}));
        cbActive.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshControls();
            }
        });
        cbExcludeBoundary.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshControls();
            }
        });
        setLayout(new BorderLayout());
        add(form(row("Filaments:", cbActive), row("Channel:", tChannel), row("Background:", cbBackground),
                row("Tolerance:", tTolerance), row("Exclude bacteria:", cbExcludeBoundary), row("Dilate [p]:", tDilate),
                row("Axis correction:", cbAxisCorrection)), BorderLayout.NORTH);
        // Loading an empty setting fills every control with its default and sets the enabled
        // states through refreshControls.
        setParameters(null);
    }

    /** The filament detection runs only when switched on; it is off by default. */
    @Override
    public boolean isActive() {
        return cbActive.isSelected();
    }

    @Override
    public void setActive(boolean active) {
        cbActive.setSelected(active);
    }

    @Override
    public void setParameters(Property parameters) {
        Property p = parameters != null ? parameters : new Property();
        setActive(p.getB("ACTIVE", false));
        // A stored channel of 0 is shown as "1"; the field is one-based.
        tChannel.setText(Integer.toString(p.getI("CHANNEL", 0) + 1));
        // When BACKGROUND is missing it defaults to 1 (Light), and any value other than 0 also
        // selects Light.
        cbBackground.setSelectedIndex(p.getI("BACKGROUND", 1) == 0 ? 0 : 1);
        Property[] definitions = (Property[]) p.get("SHAPES", new Property[0]);
        // A deep copy by serialization keeps edits here out of the caller's array. With no
        // definitions a single empty one is created, so shapes[0] always exists.
        shapes = definitions.length > 0 ? SerializationUtils.clone(definitions) : new Property[]{new Property()};
        Property s = shapes[0];
        tTolerance.setText(s.getS("TOLERANCE", "0"));
        cbExcludeBoundary.setSelected(s.getB("EXCLUDE_BOUNDARY", false));
        tDilate.setText(s.getS("EXCLUDE_BOUNDARY_DILATE", "0"));
        cbAxisCorrection.setSelected(s.getB("AXIS_CORRECTION", false));
        refreshControls();
    }

    @Override
    public Property getParameters(Property parameters, int index) {
        Property p = super.getParameters(parameters, index);
        p.set("ACTIVE", isActive());
        p.set("CHANNEL", getChannel(tChannel));
        p.set("BACKGROUND", cbBackground.getSelectedIndex());
        // Only the first definition is written; any further definitions keep the values they were
        // loaded with.
        Property s = shapes[0];
        s.set("TOLERANCE", tTolerance.getText());
        s.set("EXCLUDE_BOUNDARY", cbExcludeBoundary.isSelected());
        s.set("EXCLUDE_BOUNDARY_DILATE", tDilate.getText());
        s.set("AXIS_CORRECTION", cbAxisCorrection.isSelected());
        // A copy is stored so that later edits in this panel do not change the setting that was
        // returned.
        p.set("SHAPES", SerializationUtils.clone(shapes));
        return p;
    }

    @Override
    public void refreshControls() {
        // Disabling the whole panel turns off every control, even when detection is switched on.
        boolean on = isEnabled() && cbActive.isSelected();
        tChannel.setEnabled(on);
        cbBackground.setEnabled(on);
        tTolerance.setEnabled(on);
        cbExcludeBoundary.setEnabled(on);
        // The dilate distance only matters when bacteria are excluded, so it follows both check
        // boxes.
        tDilate.setEnabled(on && cbExcludeBoundary.isSelected());
        cbAxisCorrection.setEnabled(on);
    }
}
