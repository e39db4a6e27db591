/*
 * Swing panel for editing straighten settings: a scale factor, a size mode of Auto or Fixed, a
 * dilate amount used in Auto mode, and a width and length used in Fixed mode. setParameters copies
 * values from a Property into the controls, using built-in defaults. getParameters writes the
 * controls back onto the Property returned by the superclass. Changing the mode combo box fires an
 * item event that calls refreshControls, which shows only the sub-panel for the chosen mode. Every
 * control is created in initComponents, so the fields are null until the constructor has run it.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.AbstractPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.ui.MicrobeJComboBox;
import com.quatetec.resultJ.ui.MicrobeJTextField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class StraightenPanel extends AbstractPanel {

    /**
     * Index 0 is "Auto" and index 1 is "Fixed", following the item order set in initComponents.
     * This index is what gets saved as STRAIGHTEN_MODE and what refreshControls tests.
     */
    private JComboBox cbSizeMode;
    /**
     * The only label whose text setUnit rewrites. The labels numbered 1 to 4 keep the fixed text
     * set in initComponents.
     */
    private JLabel jLabelStraightenDilate;
    private JLabel jLabelStraightenDilate1;
    private JLabel jLabelStraightenDilate2;
    private JLabel jLabelStraightenDilate3;
    private JLabel jLabelStraightenDilate4;
    private JPanel jPanel1;
    /**
     * Holds the dilate row and is shown only when the mode index is 0.
     */
    private JPanel jPanelDilate;
    /**
     * Holds the width and length rows and is shown for any mode index other than 0, including -1
     * when nothing is selected.
     */
    private JPanel jPanelSize;
    private JPanel jPanelStraighten;
    /**
     * These text fields hold raw strings that move to and from the Property unparsed.
     */
    private JTextField tStraightenDilate;
    private JTextField tStraightenFactor;
    private JTextField tStraightenLength;
    private JTextField tStraightenWidth;

    /**
     * Creates new form StraightenPanel
     */
    public StraightenPanel(ParentPanel parent) {
        super(parent);
        // Creates and lays out every field, so no other method of this panel can be used before
        // this call returns.
        initComponents();
    }

    @Override
    public void setParameters(Property parameters) {
        // A null argument becomes an empty Property, so every key below takes the default passed
        // with it: scale "2", mode 0 (Auto), dilate "0", width "20" and length "100".
        Property p = parameters == null ? new Property() : parameters;
        tStraightenFactor.setText(p.getS("STRAIGHTEN_FACTOR", "2"));
        // An index of -1 clears the selection, and any index outside -1..1 makes JComboBox throw
        // IllegalArgumentException. A real change fires an ItemEvent that leads to
        // refreshControls. Setting the index that is already selected fires no event and leaves
        // visibility as it was.
        cbSizeMode.setSelectedIndex(p.getI("STRAIGHTEN_MODE", 0));
        tStraightenDilate.setText(p.getS("STRAIGHTEN_DILATE", "0"));
        tStraightenWidth.setText(p.getS("STRAIGHTEN_WIDTH", "20"));
        tStraightenLength.setText(p.getS("STRAIGHTEN_LENGTH", "100"));
    }

    @Override
    public Property getParameters(Property parameters, int row) {
        // The superclass result is the Property that receives the five keys below, and it is also
        // what this method returns.
        Property p = super.getParameters(parameters, row);
        // Text is stored exactly as typed, so an entry such as "2.5" or an empty field passes
        // through with no parsing or range check here.
        p.set("STRAIGHTEN_FACTOR", tStraightenFactor.getText());
        // The mode is stored as an int index rather than the item text, which matches the getI
        // read in setParameters so the values round-trip.
        p.set("STRAIGHTEN_MODE", cbSizeMode.getSelectedIndex());
        p.set("STRAIGHTEN_DILATE", tStraightenDilate.getText());
        p.set("STRAIGHTEN_WIDTH", tStraightenWidth.getText());
        p.set("STRAIGHTEN_LENGTH", tStraightenLength.getText());
        return p;
    }

    @Override
    public void setUnit(String unit) {
        // Only the dilate label follows the unit. For example, the unit "µm" gives "Dilate [µm]:",
        // while the width and length labels keep "[p]".
        jLabelStraightenDilate.setText("Dilate [" + unit + "]:");
    }

    @Override
    public void refreshControls() {
        // Both tests use the same index, so exactly one of the two sub-panels is visible at a
        // time. Because GroupLayout skips invisible components by default, the hidden panel leaves
        // no gap. For example, index 1 hides the dilate row and shows the width and length rows.
        jPanelDilate.setVisible(cbSizeMode.getSelectedIndex() == 0);
        jPanelSize.setVisible(cbSizeMode.getSelectedIndex() != 0);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    private void initComponents() {
        jPanelStraighten = new JPanel();
        jLabelStraightenDilate1 = new JLabel();
        cbSizeMode = new MicrobeJComboBox();
        jPanelDilate = new JPanel();
        jLabelStraightenDilate = new JLabel();
        tStraightenDilate = new MicrobeJTextField();
        jPanelSize = new JPanel();
        jLabelStraightenDilate2 = new JLabel();
        tStraightenWidth = new MicrobeJTextField();
        tStraightenLength = new MicrobeJTextField();
        jLabelStraightenDilate3 = new JLabel();
        jPanel1 = new JPanel();
        jLabelStraightenDilate4 = new JLabel();
        tStraightenFactor = new MicrobeJTextField();

        // Adds a light grey line border, caps the width at 170 while leaving the height unbounded,
        // and sets the preferred size to 170 by 116.
        jPanelStraighten.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jPanelStraighten.setMaximumSize(new Dimension(170, 32767));
        jPanelStraighten.setPreferredSize(new Dimension(170, 116));

        // Font style 0 is Font.PLAIN. Every label and control in this panel uses this 10-point
        // face.
        jLabelStraightenDilate1.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelStraightenDilate1.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelStraightenDilate1.setText("Size Mode:");

        cbSizeMode.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        // The array order fixes the indices: "Auto" is 0 and "Fixed" is 1. Reordering it would
        // change what a saved STRAIGHTEN_MODE means.
        cbSizeMode.setModel(new DefaultComboBoxModel<>(new String[]{"Auto", "Fixed"}));
        cbSizeMode.setMaximumSize(new Dimension(55, 20));
        cbSizeMode.setPreferredSize(new Dimension(60, 20));
        // This listener is what keeps sub-panel visibility in step with the mode whenever the
        // selection changes, whether the user or setParameters changes it.
        cbSizeMode.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent evt) {
                cbSizeModeItemStateChanged(evt);
            }
        });
        cbSizeMode.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                cbSizeModeActionPerformed(evt);
            }
        });

        jLabelStraightenDilate.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelStraightenDilate.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelStraightenDilate.setText("Dilate [p]:");

        tStraightenDilate.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tStraightenDilate.setHorizontalAlignment(SwingConstants.RIGHT);
        // This placeholder "0" is replaced by the value or default written in setParameters.
        tStraightenDilate.setText("0");
        tStraightenDilate.setMaximumSize(new Dimension(55, 20));
        tStraightenDilate.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                tStraightenDilateActionPerformed(evt);
            }
        });

        GroupLayout jPanelDilateLayout = new GroupLayout(jPanelDilate);
        jPanelDilate.setLayout(jPanelDilateLayout);
        // Gives a single row: a 5-pixel margin, a fixed 70-pixel label, a 2-pixel gap, a field
        // that stretches to fill the rest, and a 5-pixel margin.
        jPanelDilateLayout.setHorizontalGroup(
                jPanelDilateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelDilateLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(jLabelStraightenDilate, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addComponent(tStraightenDilate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(5, 5, 5))
        );
        jPanelDilateLayout.setVerticalGroup(
                jPanelDilateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelDilateLayout.createSequentialGroup()
                                .addGap(2, 2, 2)
                                .addGroup(jPanelDilateLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tStraightenDilate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelStraightenDilate, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(2, 2, 2))
        );

        jLabelStraightenDilate2.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelStraightenDilate2.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelStraightenDilate2.setText("Width [p]:");

        tStraightenWidth.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tStraightenWidth.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text only. setParameters puts the default "20" here when no width is stored.
        tStraightenWidth.setText("0");
        tStraightenWidth.setMaximumSize(new Dimension(55, 20));
        tStraightenWidth.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                tStraightenWidthActionPerformed(evt);
            }
        });

        tStraightenLength.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tStraightenLength.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text only. setParameters puts the default "100" here when no length is
        // stored.
        tStraightenLength.setText("0");
        tStraightenLength.setMaximumSize(new Dimension(55, 20));
        tStraightenLength.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                tStraightenLengthActionPerformed(evt);
            }
        });

        jLabelStraightenDilate3.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelStraightenDilate3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelStraightenDilate3.setText("Length [p]:");

        GroupLayout jPanelSizeLayout = new GroupLayout(jPanelSize);
        jPanelSize.setLayout(jPanelSizeLayout);
        // Puts the length and width rows in one parallel group, so both 70-pixel labels and both
        // stretching fields line up in shared columns.
        jPanelSizeLayout.setHorizontalGroup(
                jPanelSizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelSizeLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addGroup(jPanelSizeLayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(GroupLayout.Alignment.LEADING, jPanelSizeLayout.createSequentialGroup()
                                                .addComponent(jLabelStraightenDilate3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addGap(2, 2, 2)
                                                .addComponent(tStraightenLength, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                        .addGroup(GroupLayout.Alignment.LEADING, jPanelSizeLayout.createSequentialGroup()
                                                .addComponent(jLabelStraightenDilate2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                                .addGap(2, 2, 2)
                                                .addComponent(tStraightenWidth, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
                                .addGap(5, 5, 5))
        );
        // Places width above length, each row 20 pixels high with 2-pixel gaps, giving a panel 46
        // pixels tall.
        jPanelSizeLayout.setVerticalGroup(
                jPanelSizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelSizeLayout.createSequentialGroup()
                                .addGap(2, 2, 2)
                                .addGroup(jPanelSizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelStraightenDilate2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tStraightenWidth, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(2, 2, 2)
                                .addGroup(jPanelSizeLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelStraightenDilate3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(tStraightenLength, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(2, 2, 2))
        );

        jLabelStraightenDilate4.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        jLabelStraightenDilate4.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabelStraightenDilate4.setText("Scale:");

        tStraightenFactor.setFont(new Font("Tahoma", 0, 10)); // NOI18N
        tStraightenFactor.setHorizontalAlignment(SwingConstants.RIGHT);
        // Placeholder text only. setParameters replaces it with the stored scale or the default
        // "2".
        tStraightenFactor.setText("0");
        tStraightenFactor.setMaximumSize(new Dimension(55, 20));
        tStraightenFactor.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                tStraightenFactorActionPerformed(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(jLabelStraightenDilate4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addComponent(tStraightenFactor, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addGap(5, 5, 5))
        );
        // The bottom gap is 0, not 2, so the scale row sits directly on the size-mode row below
        // it.
        jPanel1Layout.setVerticalGroup(
                jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel1Layout.createSequentialGroup()
                                .addGap(2, 2, 2)
                                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(tStraightenFactor, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(jLabelStraightenDilate4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, 0))
        );

        GroupLayout jPanelStraightenLayout = new GroupLayout(jPanelStraighten);
        jPanelStraighten.setLayout(jPanelStraightenLayout);
        // The mode combo box has a minimum width of 0 and a preferred width of 87, and it grows
        // with the panel. The three sub-panels span the full width.
        jPanelStraightenLayout.setHorizontalGroup(
                jPanelStraightenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(GroupLayout.Alignment.TRAILING, jPanelStraightenLayout.createSequentialGroup()
                                .addGap(5, 5, 5)
                                .addComponent(jLabelStraightenDilate1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addComponent(cbSizeMode, 0, 87, Short.MAX_VALUE)
                                .addGap(5, 5, 5))
                        .addComponent(jPanelDilate, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanelSize, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        // Stacks the rows top to bottom: scale, size mode, dilate, then size. The gaps between the
        // last three are zero, so hiding one sub-panel closes the space directly.
        jPanelStraightenLayout.setVerticalGroup(
                jPanelStraightenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanelStraightenLayout.createSequentialGroup()
                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addGroup(jPanelStraightenLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addComponent(jLabelStraightenDilate1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(cbSizeMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                                .addGap(0, 0, 0)
                                .addComponent(jPanelDilate, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 0, 0)
                                .addComponent(jPanelSize, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The outer layout fixes jPanelStraighten at 171 pixels wide and lets it fill all
        // available height.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanelStraighten, GroupLayout.PREFERRED_SIZE, 171, GroupLayout.PREFERRED_SIZE)
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(jPanelStraighten, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    private void tStraightenDilateActionPerformed(ActionEvent evt) {
    }

    private void cbSizeModeItemStateChanged(ItemEvent evt) {
        // A selection change fires DESELECTED for the old item and SELECTED for the new one.
        // Filtering on SELECTED runs refreshControls once per change instead of twice.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            refreshControls();
        }
    }

    private void cbSizeModeActionPerformed(ActionEvent evt) {
    }

    private void tStraightenWidthActionPerformed(ActionEvent evt) {
    }

    private void tStraightenLengthActionPerformed(ActionEvent evt) {
    }

    private void tStraightenFactorActionPerformed(ActionEvent evt) {
    }
}
