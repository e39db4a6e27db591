/*
 * Loads one detection's Property into six tabs of controls and writes them back. setParameters
 * fills the controls from top-level keys, from the first definition of a private copy of SHAPES,
 * and through the hosted panels, which read the same Property. getParameters reverses this. Shape
 * and type edits land in the panel's own shapes and types arrays, and a fresh copy of each array
 * is stored in the result. refreshControls runs after every load and whenever the mode, method,
 * detection or channel changes. It shows or hides the maxima and deep-learning rows and passes the
 * enabled state, channel and method to the hosted panels.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.ImMask;
import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.TypeParameters;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.panels.SectionContainerPanel;
import com.quatetec.resultJ.ui.MicrobeJCheckBox;
import com.quatetec.resultJ.ui.MicrobeJComboBox;
import com.quatetec.resultJ.ui.MicrobeJTabbedPane;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import org.apache.commons.lang3.SerializationUtils;

/**
 * The settings panel of one bacteria detection. It writes the keys Parameter, ShapeFilter and
 * ThresholdParameter read and no hosted panel writes (the first shape definition of SHAPES holds
 * the shape keys), and hosts the image treatment panel (its keys at the top level), the intensity
 * options (under SIGNAL), the straighten options (under STRAIGHTEN) and the event rows (the first
 * type definition of TYPES).
 */
public class BacteriaPanel extends ParameterPanel implements SectionContainerPanel {

    /**
     * Fixed at construction; it is the only thing isSectionAssociationActive reports.
     */
    private final boolean associationDisplayed;
    private final JComboBox<String> cbMode = new MicrobeJComboBox<>();
    private final JComboBox<String> cbMethod = new MicrobeJComboBox<>();
    private final JComboBox<String> cbBackground = new MicrobeJComboBox<>();
    private final JComboBox<String> cbDetection = new MicrobeJComboBox<>();
    /**
     * The channel field is 1-based on screen: a stored CHANNEL of 0 shows as "1".
     */
    private final JTextField tChannel = field(), tTolerance = field();
    private final JTextField tDeepModel = field(), tDeepPre = field(), tDeepPost = field(), tDeepPatch = field(),
            tDeepThreshold = field();
    /**
     * maximaPanel shows only with Maxima detection, and deepPanel only when the mask mode index
     * equals ImMask.MASK_MODE_DEEPIJ; see refreshControls.
     */
    private final JPanel deepPanel, maximaPanel;
    private final JTextField tAreaMin = field(), tAreaMax = field(), tCutoff = field();
    private final JCheckBox cbExcludeEdges = new MicrobeJCheckBox(), cbSegmentationEdge = new MicrobeJCheckBox(),
            cbChain = new MicrobeJCheckBox();
    private final JTextField tShapeAreaMin = field(), tShapeAreaMax = field(), tLengthMin = field(),
            tLengthMax = field(), tWidthMin = field(), tWidthMax = field(), tCircularityMin = field(),
            tCircularityMax = field();
    private final JCheckBox cbSegmentation = new MicrobeJCheckBox(), cbConvexHull = new MicrobeJCheckBox(),
            cbChainActive = new MicrobeJCheckBox(), cbAxisCorrection = new MicrobeJCheckBox(),
            cbFeature = new MicrobeJCheckBox();
    private final JComboBox<String> cbChainResult = new MicrobeJComboBox<>();
    /**
     * Unit labels; setUnit rewrites them, and the constructor sets them once from the image
     * calibration.
     */
    private final JLabel lArea = new JLabel(), lShapeArea = new JLabel(), lLength = new JLabel(), lWidth = new JLabel();
    private final ImageTreatmentPanel imageTreatment;
    private final IntensityOptionPanel intensity;
    private final StraightenPanel straighten;
    private final EventPanel events;
    /** The shape and type definitions as loaded; the controls edit the first of each. */
    private Property[] shapes = {new Property()};
    /**
     * The first element is edited through the event rows; the others are carried back unchanged.
     */
    private Property[] types = {new Property()};
    private static final long serialVersionUID = 1L;

    public BacteriaPanel(ParentPanel parent, boolean associationDisplayed) {
        super(parent);
        this.associationDisplayed = associationDisplayed;
        // THRESHOLD_MODE is stored as this combo's index and compared with ImMask mode constants,
        // so the order of MASK_MODE must match those constants.
        cbMode.setModel(new javax.swing.DefaultComboBoxModel<>(ImMask.MASK_MODE));
        cbMethod.setModel(new javax.swing.DefaultComboBoxModel<>(ImProcessor.getMethods()));
        // BACKGROUND index 0 is Dark and 1 is Light; on load, any stored value other than 0
        // selects Light.
        cbBackground.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Dark", "Light"}));
        // Index 0 (Threshold) is saved as THRESHOLD true, and index 1 (Maxima) as false.
        cbDetection.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Threshold", "Maxima"}));
        // The index is saved as the chain's ASSOCIATION_RESULT_MODE; on load, 1 selects Cells and
        // any other value selects Chain.
        cbChainResult.setModel(new javax.swing.DefaultComboBoxModel<>(new String[]{"Chain", "Cells"}));
        // One listener is shared by all four controls; on the text field it fires only when Enter
        // is pressed.
        ActionListener refresh = new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshControls();
            }
        };
        cbMode.addActionListener(refresh);
        cbMethod.addActionListener(refresh);
        cbDetection.addActionListener(refresh);
        tChannel.addActionListener(refresh);
        // The tolerance shows on the Detection tab, but its value is saved in the first shape
        // definition as TOLERANCE.
        maximaPanel = row("Tolerance:", tTolerance);
        deepPanel = form(row("Model:", tDeepModel), row("Pre-processing:", tDeepPre),
                row("Post-processing:", tDeepPost), row("Patch:", tDeepPatch), row("Threshold [0-1]:", tDeepThreshold));
        JPanel detection = form(row("Channel:", tChannel), row("Detection:", cbDetection), maximaPanel, row("Mask:", cbMode),
                deepPanel, row("Method:", cbMethod), row("Background:", cbBackground),
                row("Area (min, max):", tAreaMin, tAreaMax, lArea), row("Exclude on edges:", cbExcludeEdges),
                row("Segment on edges:", cbSegmentationEdge), row("Cut-off [count]:", tCutoff), row("Chain:", cbChain));
        JPanel shape = form(row("Area (min, max):", tShapeAreaMin, tShapeAreaMax, lShapeArea),
                row("Length:", tLengthMin, tLengthMax, lLength), row("Width:", tWidthMin, tWidthMax, lWidth),
                row("Circularity [0-1]:", tCircularityMin, tCircularityMax), row("Segmentation:", cbSegmentation),
                row("Convex hull:", cbConvexHull), row("Chain:", cbChainActive, cbChainResult),
                row("Axis correction:", cbAxisCorrection), row("Features:", cbFeature));
        // The hosted panels must be assigned before the setParameters(null) call below, because
        // loading and refreshControls call into each of them.
        imageTreatment = new ImageTreatmentPanel(this);
        intensity = new IntensityOptionPanel(this);
        straighten = new StraightenPanel(this);
        events = new EventPanel(this);
        JTabbedPane tabs = new MicrobeJTabbedPane();
        tabs.addTab("Detection", detection);
        tabs.addTab("Shape", shape);
        tabs.addTab("Threshold", imageTreatment);
        tabs.addTab("Intensity", intensity);
        tabs.addTab("Straighten", straighten);
        tabs.addTab("Types", events);
        setLayout(new BorderLayout());
        add(tabs, BorderLayout.CENTER);
        imageTreatment.setImage(getImage());
        // With no image the unit falls back to "p"; otherwise it is the image calibration's unit.
        setUnit(getImage() != null ? getImage().getCalibration().unit : "p");
        // Loading null fills every control with its default and gives shapes and types one empty
        // definition each.
        setParameters(null);
    }

    @Override
    public void setParameters(Property parameters) {
        Property p = parameters != null ? parameters : new Property();
        // A Property with TYPE_TITLE but no TYPES is handed to TypeParameters.convertToNewFormat
        // before any key is read.
        if (p.get("TYPES") == null && p.get("TYPE_TITLE") != null) {
            TypeParameters.convertToNewFormat(p);
        }
        setActive(p.getB("ACTIVE", true));
        tChannel.setText(Integer.toString(p.getI("CHANNEL", 0) + 1));
        cbDetection.setSelectedIndex(p.getB("THRESHOLD", true) ? 0 : 1);
        cbMode.setSelectedIndex(p.getI("THRESHOLD_MODE", ImMask.MASK_MODE_AUTO));
        cbMethod.setSelectedItem(p.getS("THRESHOLD_METHOD", "Default"));
        // For example, a stored BACKGROUND of 2 loads as Light, and saving then writes 1.
        cbBackground.setSelectedIndex(p.getI("BACKGROUND", 1) == 0 ? 0 : 1);
        tDeepModel.setText(p.getS("THRESHOLD_DEEPIJ_MODEL", ""));
        tDeepPre.setText(p.getS("THRESHOLD_DEEPIJ_PREPROCESSING", ""));
        tDeepPost.setText(p.getS("THRESHOLD_DEEPIJ_POSTPROCESSING", ""));
        tDeepPatch.setText(p.getS("THRESHOLD_DEEPIJ_PATCH", ""));
        tDeepThreshold.setText(p.getS("THRESHOLD_DEEPIJ_THRESHOLD", "0.8"));
        tAreaMin.setText(p.getS("AREA_MIN", "0"));
        tAreaMax.setText(p.getS("AREA_MAX", ""));
        cbExcludeEdges.setSelected(p.getB("EXCLUDE_ON_EDGES", true));
        cbSegmentationEdge.setSelected(p.getB("SEGMENTATION_EDGE", false));
        tCutoff.setText(p.getS("CUTOFF", "10000"));
        cbChain.setSelected(p.getB("CHAIN", false));

        // The panel keeps a deep copy made by serialization, so edits made before getParameters
        // never reach the caller's array.
        shapes = loaded(p, "SHAPES");
        Property s = shapes[0];
        tTolerance.setText(s.getS("TOLERANCE", "0"));
        tShapeAreaMin.setText(s.getS("AREA_MIN", "0"));
        tShapeAreaMax.setText(s.getS("AREA_MAX", ""));
        tLengthMin.setText(s.getS("LENGTH_MIN", "0"));
        tLengthMax.setText(s.getS("LENGTH_MAX", ""));
        tWidthMin.setText(s.getS("WIDTH_MIN", "0"));
        tWidthMax.setText(s.getS("WIDTH_MAX", ""));
        tCircularityMin.setText(s.getS("CIRCULARITY_MIN", "0"));
        tCircularityMax.setText(s.getS("CIRCULARITY_MAX", "1"));
        cbSegmentation.setSelected(s.getB("SEGMENTATION", false));
        cbConvexHull.setSelected(s.getB("CONVEX_HULL", false));
        cbChainActive.setSelected(s.getB("CHAIN_ACTIVE", false));
        // CHAIN is a nested Property; a missing one reads as an empty Property, giving result mode
        // 0, which selects Chain.
        cbChainResult.setSelectedIndex(
                ((Property) s.get("CHAIN", new Property())).getI("ASSOCIATION_RESULT_MODE", 0) == 1 ? 1 : 0);
        cbAxisCorrection.setSelected(s.getB("AXIS_CORRECTION", false));
        cbFeature.setSelected(((Property) s.get("FEATURE", new Property())).getB("ACTIVE", false));

        // The image treatment and intensity panels take the whole top-level Property, while the
        // straighten panel only gets the value under STRAIGHTEN.
        imageTreatment.setParameters(p);
        intensity.setParameters(p);
        straighten.setParameters((Property) p.get("STRAIGHTEN"));
        types = loaded(p, "TYPES");
        // Without a TYPES key the event rows get null, even though types already holds one empty
        // definition for saving.
        events.setParameters(p.get("TYPES") != null ? types[0] : null);
        // Run last so that visibility and enabling match the loaded selections rather than the
        // previous ones.
        refreshControls();
    }

    /** A copy of the Property[] under the key, or one empty Property when there is none. */
    private static Property[] loaded(Property p, String key) {
        // A value under the key that is not a Property[] fails this cast. An empty array becomes
        // one empty Property, so index 0 always exists for the controls.
        Property[] definitions = (Property[]) p.get(key, new Property[0]);
        return definitions.length > 0 ? SerializationUtils.clone(definitions) : new Property[]{new Property()};
    }

    @Override
    public Property getParameters(Property parameters, int index) {
        // The base class supplies the Property that every key below is written into, and it is
        // returned at the end.
        Property p = super.getParameters(parameters, index);
        p.set("ACTIVE", isActive());
        p.set("CHANNEL", getChannel(tChannel));
        p.set("THRESHOLD", cbDetection.getSelectedIndex() == 0);
        p.set("THRESHOLD_MODE", cbMode.getSelectedIndex());
        p.set("THRESHOLD_METHOD", getMethod());
        p.set("BACKGROUND", cbBackground.getSelectedIndex());
        p.set("THRESHOLD_DEEPIJ_MODEL", tDeepModel.getText());
        p.set("THRESHOLD_DEEPIJ_PREPROCESSING", tDeepPre.getText());
        p.set("THRESHOLD_DEEPIJ_POSTPROCESSING", tDeepPost.getText());
        p.set("THRESHOLD_DEEPIJ_PATCH", tDeepPatch.getText());
        p.set("THRESHOLD_DEEPIJ_THRESHOLD", tDeepThreshold.getText());
        p.set("AREA_MIN", tAreaMin.getText());
        p.set("AREA_MAX", tAreaMax.getText());
        p.set("EXCLUDE_ON_EDGES", cbExcludeEdges.isSelected());
        p.set("SEGMENTATION_EDGE", cbSegmentationEdge.isSelected());
        p.set("CUTOFF", tCutoff.getText());
        p.set("CHAIN", cbChain.isSelected());

        // Only the first definition is overwritten; FEATURE and CHAIN are fetched, changed and set
        // back, so their other keys stay as loaded.
        Property s = shapes[0];
        s.set("TOLERANCE", tTolerance.getText());
        s.set("AREA_MIN", tShapeAreaMin.getText());
        s.set("AREA_MAX", tShapeAreaMax.getText());
        s.set("LENGTH_MIN", tLengthMin.getText());
        s.set("LENGTH_MAX", tLengthMax.getText());
        s.set("WIDTH_MIN", tWidthMin.getText());
        s.set("WIDTH_MAX", tWidthMax.getText());
        s.set("CIRCULARITY_MIN", tCircularityMin.getText());
        s.set("CIRCULARITY_MAX", tCircularityMax.getText());
        s.set("SEGMENTATION", cbSegmentation.isSelected());
        s.set("CONVEX_HULL", cbConvexHull.isSelected());
        s.set("CHAIN_ACTIVE", cbChainActive.isSelected());
        s.set("AXIS_CORRECTION", cbAxisCorrection.isSelected());
        Property feature = (Property) s.get("FEATURE", new Property());
        feature.set("ACTIVE", cbFeature.isSelected());
        s.set("FEATURE", feature);
        Property chain = (Property) s.get("CHAIN", new Property());
        chain.set("ASSOCIATION_RESULT_MODE", cbChainResult.getSelectedIndex());
        s.set("CHAIN", chain);
        // A copy is stored, so later edits in the panel do not alter the Property returned here.
        p.set("SHAPES", SerializationUtils.clone(shapes));

        imageTreatment.getParameters(p);
        intensity.getParameters(p, index);
        // The straighten panel writes into a new Property kept under STRAIGHTEN, not into the top
        // level.
        p.set("STRAIGHTEN", straighten.getParameters(new Property(), index));
        // The event rows must write into types[0] before the clone below, or the saved TYPES would
        // miss those edits.
        events.getParameters(types[0], index);
        p.set("TYPES", SerializationUtils.clone(types));
        return p;
    }

    private String getMethod() {
        return (String) cbMethod.getSelectedItem();
    }

    @Override
    public void refreshControls() {
        // Every control is enabled only while the panel itself is enabled.
        boolean on = isEnabled();
        boolean threshold = cbDetection.getSelectedIndex() == 0;
        maximaPanel.setVisible(!threshold);
        deepPanel.setVisible(cbMode.getSelectedIndex() == ImMask.MASK_MODE_DEEPIJ);
        // The threshold method applies only in the automatic mask mode.
        cbMethod.setEnabled(on && cbMode.getSelectedIndex() == ImMask.MASK_MODE_AUTO);
        // The threshold tab is usable only with Threshold detection, and it is handed the current
        // channel and method on every refresh.
        imageTreatment.refreshControls(on && threshold);
        imageTreatment.setChannel(getChannel(tChannel));
        imageTreatment.setThresholdMethod(getMethod());
        intensity.setEnabled(on);
        intensity.refreshControls();
        straighten.setEnabled(on);
        straighten.refreshControls();
        events.setEnabled(on);
        events.refreshControls();
        revalidate();
        repaint();
    }

    @Override
    public void setUnit(String unit) {
        // Area takes the unit squared: with "µm" the label reads "[µm²]", and the shape-area label
        // copies it.
        lArea.setText("[" + unit + "\u00b2]");
        lShapeArea.setText(lArea.getText());
        lLength.setText("[" + unit + "]");
        lWidth.setText("[" + unit + "]");
        intensity.setUnit(unit);
        straighten.setUnit(unit);
    }

    /** The words of the event rows' criteria completion, e.g. the particles' measurement names. */
    @Override
    public void setAutoTextField(ArrayList<String> words) {
        events.setAutoTextField(words);
        // The event panel's flags are refreshed after its completion words change.
        events.updateFlags();
    }

    /** The bacteria sections (poles, halves, sides) need shapes: threshold detection. */
    @Override
    public boolean isSectionBacteriaActive() {
        // Maxima detection (index 1) turns these sections off.
        return cbDetection.getSelectedIndex() == 0;
    }

    @Override
    public boolean isSectionAssociationActive() {
        return associationDisplayed;
    }

    /** The contour (membrane) section needs a contour: threshold detection. */
    @Override
    public boolean isSectionContourActive() {
        // This follows the same rule as the bacteria sections: only Threshold detection, index 0.
        return cbDetection.getSelectedIndex() == 0;
    }
}
