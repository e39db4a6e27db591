/*
 * Builds and runs a Swing options panel for intensity measurement settings: per-channel z-score
 * thresholds, resampling and dilation values, region sections, texture, background treatment and
 * local background. setParameters copies values from a Property into the controls, and
 * getParameters writes the controls back under the same keys, so the two methods must stay in step
 * key by key. refreshControls works out the enabled and visible states from the panel's own
 * enabled flag, the check boxes, the z-score mode combo, the current image's channel count and,
 * when the parent is a SectionContainerPanel, the parent's section flags. Eight of the listeners
 * route back into refreshControls, so a new dependent control needs its rule added there.
 */
package com.quatetec.resultJ.panels;

import com.quatetec.microbeJ.ImSignal;
import com.quatetec.resultJ.ColorSelector;
import com.quatetec.resultJ.GLCMtexture;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.RJ;
import com.quatetec.resultJ.ui.MicrobeJCheckBox;
import com.quatetec.resultJ.ui.MicrobeJComboBox;
import com.quatetec.resultJ.ui.MicrobeJScrollPane;
import com.quatetec.resultJ.ui.MicrobeJTextField;

import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;

/**
 * Holds every control as a field filled by initComponents. The constructor then groups the six
 * threshold fields and their labels into parallel arrays, so loops can reach a channel row by
 * index instead of naming each field.
 */
@SuppressWarnings("serial")
public class IntensityPanel extends AbstractPanel {

    /**
     * The same object as cbColor20, cast once in the constructor after initComponents has created
     * it. Colour reads and writes in setParameters, getParameters and refreshControls all go
     * through this reference.
     */
    private final ColorSelector color;
    /**
     * Element i is the threshold field for channel row i, and element 0 also serves as the single
     * row shown in default mode. The array length of six caps both the rows refreshControls can
     * show and the keys written, SIGNAL_ZSCORE_CH1 to SIGNAL_ZSCORE_CH6.
     */
    private final JTextField[] tThresholdSignal;
    /**
     * Parallel to tThresholdSignal: element i labels field i. jLabel150 is skipped because it
     * labels the resolution field, so the array holds jLabel147 to jLabel149 and then jLabel151 to
     * jLabel153, which carry the texts ch1 to ch6.
     */
    private final JLabel[] tThresholdSignalLabel;
    /**
     * Declared as a JButton but created as a ColorSelector in initComponents, which is what lets
     * the constructor's cast to ColorSelector succeed.
     */
    private JButton cbColor20;
    private JCheckBox cbLocalBackground;
    /**
     * initComponents gives this combo a one-entry model. The constructor then replaces it with
     * ImSignal.LOCAL_BACKGROUND_MODE_LABEL, so the stored SIGNAL_BACKGROUND_LOCAL_MODE index
     * refers to positions in that array.
     */
    private JComboBox<String> cbLocalBackgroundMode;
    private JCheckBox cbLocalBgDebug;
    /**
     * The constructor fills this with Inward at index 0 and Outward at index 1. Only the index is
     * stored, under SIGNAL_REGION_MEMBRANE_MODE, so reordering the entries would change the
     * meaning of saved settings.
     */
    private JComboBox<String> cbMembraneMode;
    /**
     * Master switch for the option check boxes. When it is cleared, refreshControls disables the
     * correlation, raw-pixel, section, texture, treatment and local-background boxes and the
     * fields tied to them. Their selected states are kept, and getParameters still saves them.
     */
    private JCheckBox cbOptions;
    /**
     * The six section boxes map to Poles, Halves, Sides, Peripheral / Internal, Intersection and
     * Body, in that numeric order. cbSection4 is therefore the membrane box and cbSection5 the
     * intersection box, which matches neither the on-screen order nor the order of the keys in
     * setParameters.
     */
    private JCheckBox cbSection1;
    private JCheckBox cbSection2;
    private JCheckBox cbSection3;
    private JCheckBox cbSection4;
    private JCheckBox cbSection5;
    private JCheckBox cbSection6;
    private JCheckBox cbSignalCorrelation;
    private JCheckBox cbSignalPixel;
    /**
     * Hidden by the constructor and always disabled by refreshControls. Its state is still loaded
     * with a default of true and saved under SIGNAL_RATIO.
     */
    private JCheckBox cbSignalRatio;
    /**
     * Its visibility is set only through setPanelSectionVisible. getParameters reports
     * SIGNAL_REGION as true only when the box is both visible and selected.
     */
    private JCheckBox cbSignalSection;
    /**
     * Hidden together with jPanelTexture in the constructor. refreshControls still sets its
     * enabled state, and its value and the texture sub-settings are still loaded and saved.
     */
    private JCheckBox cbTexture;
    private JComboBox<String> cbTextureAngle;
    private JCheckBox cbTextureScaling;
    private JCheckBox cbTextureSymetry;
    private JCheckBox cbTreatment;
    private JCheckBox cbTreatmentDebug;
    private JComboBox<String> cbTreatmentMode;
    /**
     * Index 0 ("default") shows a single threshold row labelled "ch:". Index 1 ("distinct") shows
     * one row per channel, labelled ch1 onwards. refreshControls reads only the index.
     */
    private JComboBox<String> cbZscoreMode;
    private JLabel jLabel1;
    private JLabel jLabel147;
    private JLabel jLabel148;
    private JLabel jLabel149;
    private JLabel jLabel150;
    private JLabel jLabel151;
    private JLabel jLabel152;
    private JLabel jLabel153;
    private JLabel jLabel154;
    private JLabel jLabel170;
    private JLabel jLabel171;
    private JLabel jLabel172;
    private JLabel jLabel173;
    private JLabel jLabel174;
    private JLabel jLabel175;
    private JLabel jLabel176;
    private JLabel jLabel177;
    private JLabel jLabel178;
    private JLabel jLabel179;
    private JLabel jLabel180;
    private JLabel jLabel181;
    private JLabel jLabel182;
    private JLabel jLabel2;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabelArea18;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * Holds the membrane sub-options: thickness, mode and colour. It is hidden at construction and
     * shown by refreshControls only while cbSection4 is selected, subject to the contour rule in
     * setSectionActive.
     */
    private JPanel jPanel3;
    /**
     * Holds the grid size, mode and debug controls for local background, and is shown only while
     * cbLocalBackground is selected.
     */
    private JPanel jPanelLocal;
    /**
     * Holds the section check boxes and jPanel3. refreshControls shows it while cbSignalSection is
     * selected, whether or not the boxes inside are enabled.
     */
    private JPanel jPanelSection;
    private JPanel jPanelSignal1;
    private JPanel jPanelTexture;
    /**
     * Holds the cycle, operation and debug controls for background treatment, and is shown only
     * while cbTreatment is selected.
     */
    private JPanel jPanelTreatment;
    /**
     * Wraps jPanel1 so the option check boxes and their expanding sub-panels can scroll
     * vertically. A horizontal scroll bar is never shown.
     */
    private JScrollPane jScrollPane1;
    /**
     * The text fields here are loaded and saved as raw strings. This class never parses them.
     */
    private JTextField tDilateSignal;
    private JTextField tLocalGridSize;
    private JTextField tMembraneThickness;
    private JTextField tResolutionSignal;
    private JTextField tTextureStep;
    /**
     * Row 0 of the threshold array. It is also the only field whose text is written under the
     * shared SIGNAL_ZSCORE key.
     */
    private JTextField tThresholdSignal0;
    private JTextField tThresholdSignal1;
    private JTextField tThresholdSignal2;
    private JTextField tThresholdSignal3;
    private JTextField tThresholdSignal4;
    private JTextField tThresholdSignal5;
    private JTextField tTreatmentCycle;

    /**
     * Delegates with sectionVisible set to false, so panels built this way start with the Section
     * check box hidden.
     */
    public IntensityPanel(AbstractPanel panel) {
        this(panel, false);
    }

    /**
     * initComponents must run first, because it creates every control that the arrays, models,
     * icons and the colour cast below refer to. Before it runs, those fields are null.
     */
    public IntensityPanel(ParentPanel panel, boolean sectionVisible) {
        super(panel);
        initComponents();
        // Built only now, because the component fields are null until initComponents has assigned
        // them. The array order fixes which field belongs to which SIGNAL_ZSCORE_CH key.
        tThresholdSignal = new JTextField[]{tThresholdSignal0, tThresholdSignal1,
            tThresholdSignal2, tThresholdSignal3,
            tThresholdSignal4, tThresholdSignal5};
        tThresholdSignalLabel = new JLabel[]{jLabel147, jLabel148, jLabel149,
            jLabel151, jLabel152, jLabel153};

        // Replaces the empty default model. The angle choices come from GLCMtexture.ANGLE_PHI, so
        // a stored SIGNAL_TEXTURE_ANGLE index points into that array.
        cbTextureAngle.setModel(new DefaultComboBoxModel<String>(GLCMtexture.ANGLE_PHI));
        cbMembraneMode.setModel(new DefaultComboBoxModel<String>(new String[]{"Inward", "Outward"}));

        // Overrides the single-entry model set in initComponents. Any stored local-mode index must
        // fall within the length of this label array, or setSelectedIndex throws
        // IllegalArgumentException.
        cbLocalBackgroundMode.setModel(new DefaultComboBoxModel<String>(ImSignal.LOCAL_BACKGROUND_MODE_LABEL));

        // Ratio is hidden but still loaded and saved; Correlation is shown explicitly.
        cbSignalRatio.setVisible(false);
        cbSignalCorrelation.setVisible(true);
        // The three rows of the membrane sub-panel share the same option icon, which sits in a
        // 15-pixel column to the left of each label.
        jLabel2.setIcon(RJ.getIcon("option"));
        jLabel3.setIcon(RJ.getIcon("option"));
        jLabel4.setIcon(RJ.getIcon("option"));
        // Succeeds because initComponents assigned a ColorSelector to the JButton-typed field.
        // Changing that assignment would make this cast throw ClassCastException.
        color = (ColorSelector) cbColor20;

        // Because setPanelSectionVisible is final, calling it from the constructor cannot reach a
        // subclass override that would run against half-built state.
        setPanelSectionVisible(sectionVisible);
        // Starts hidden. The membrane options appear only after refreshControls sees cbSection4
        // selected.
        jPanel3.setVisible(false);

        // GLCM texture analysis: hidden
        cbTexture.setVisible(false);
        // refreshControls never changes these two visibilities, so they stay hidden whatever
        // texture settings are loaded.
        jPanelTexture.setVisible(false);
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setParameters(Property property) {
        // A null argument is swapped for a new Property, so the reads below never dereference
        // null.
        Property props = property == null ? new Property() : property;
        // Field 0 first receives the shared SIGNAL_ZSCORE value. The loop below then overwrites it
        // with SIGNAL_ZSCORE_CH1, whose fallback is that same shared value, so the result differs
        // only when CH1 is stored.
        tThresholdSignal0.setText(props.getS("SIGNAL_ZSCORE", "2"));
        // Read before refreshControls runs at the end, so the threshold rows shown match the
        // stored mode. A stored index of 2 or more throws IllegalArgumentException, since the
        // model holds only two entries.
        cbZscoreMode.setSelectedIndex(props.getI("SIGNAL_ZSCORE_MODE", 0));

        // Worked example: with SIGNAL_ZSCORE "3" and no per-channel keys, all six fields read "3".
        // Adding SIGNAL_ZSCORE_CH2 "5" makes field 1 read "5" while the rest keep "3".
        String defaultZscore = props.getS("SIGNAL_ZSCORE", "2");
        // The key suffix is i + 1, so field 0 pairs with CH1 and field 5 with CH6.
        for (int i = 0; i < tThresholdSignal.length; i++) {
            tThresholdSignal[i].setText(
                    props.getS("SIGNAL_ZSCORE_CH" + (i + 1),defaultZscore));
        }
        tResolutionSignal.setText(props.getS("SIGNAL_RESOLUTION", "1"));
        tDilateSignal.setText(props.getS("SIGNAL_DILATE", "0"));

        // Ratio defaults to true, unlike the other option boxes, which default to false; cbOptions
        // below also defaults to true.
        cbSignalRatio.setSelected(props.getB("SIGNAL_RATIO", true));
        cbSignalCorrelation.setSelected(props.getB("SIGNAL_CORRELATION", false));
        // Loaded regardless of whether the box is visible. The selection survives while hidden,
        // but getParameters masks it to false.
        cbSignalSection.setSelected(props.getB("SIGNAL_REGION", false));
        cbSignalPixel.setSelected(props.getB("SIGNAL_RAW", false));
        cbOptions.setSelected(props.getB("SIGNAL_OPTIONS", true));

        cbSection1.setSelected(props.getB("SIGNAL_REGION_POLE", false));
        cbSection2.setSelected(props.getB("SIGNAL_REGION_HALF", false));
        cbSection3.setSelected(props.getB("SIGNAL_REGION_SIDE", false));
        cbSection5.setSelected(props.getB("SIGNAL_REGION_INTERSECTION", false));
        cbSection4.setSelected(props.getB("SIGNAL_REGION_MEMBRANE", false));
        cbSection6.setSelected(props.getB("SIGNAL_REGION_BODY", false));

        // The default "0.5" here replaces the "1" that initComponents put in the field, so a panel
        // loaded from an empty Property shows 0.5.
        tMembraneThickness.setText(props.getS("SIGNAL_REGION_MEMBRANE_THICKNESS", "0.5"));
        cbMembraneMode.setSelectedIndex(props.getI("SIGNAL_REGION_MEMBRANE_MODE", 0));
        cbTexture.setSelected(props.getB("SIGNAL_TEXTURE", false));
        tTextureStep.setText(props.getS("SIGNAL_TEXTURE_STEP", "1"));
        // The stored index must be below the length of GLCMtexture.ANGLE_PHI, because
        // JComboBox.setSelectedIndex throws IllegalArgumentException for an index at or past the
        // model size.
        cbTextureAngle.setSelectedIndex(props.getI("SIGNAL_TEXTURE_ANGLE", 0));
        cbTextureSymetry.setSelected(props.getB("SIGNAL_TEXTURE_SYMETRY", false));
        cbTextureScaling.setSelected(props.getB("SIGNAL_TEXTURE_SCALING", true));

        // The fallback is black with alpha 0, which is fully transparent, so no membrane colour is
        // drawn unless one was stored.
        color.setColor(props.getC("COLOR_MEMBRANE", new Color(0, 0, 0, 0)));

        //background treatement
        cbTreatment.setSelected(props.getB("SIGNAL_BACKGROUND_TREATEMENT", false));
        // This combo's model has the single entry "Open", so only index 0, or -1 for no selection,
        // is accepted. Any larger stored index throws IllegalArgumentException.
        cbTreatmentMode.setSelectedIndex(props.getI("SIGNAL_BACKGROUND_TREATEMENT_MODE", 0));
        // The default "0" here replaces the "1" set in initComponents.
        tTreatmentCycle.setText(props.getS("SIGNAL_BACKGROUND_TREATEMENT_CYCLE_COUNT", "0"));
        cbTreatmentDebug.setSelected(props.getB("SIGNAL_BACKGROUND_TREATEMENT_DEBUG", false));

        //local background
        cbLocalBackgroundMode.setSelectedIndex(props.getI("SIGNAL_BACKGROUND_LOCAL_MODE", 0));
        cbLocalBackground.setSelected(props.getB("SIGNAL_BACKGROUND_LOCAL_ACTIVE", false));
        // The default "10" here replaces the "1" set in initComponents.
        tLocalGridSize.setText(props.getS("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", "10"));
        cbLocalBgDebug.setSelected(props.getB("SIGNAL_BACKGROUND_LOCAL_DEBUG", false));

        // Runs last so the enabled and visible states reflect all the values just loaded. Calling
        // setSelected on a check box fires no ActionEvent, so the listeners that would otherwise
        // refresh stay silent during loading.
        refreshControls();
    }

    /**
     * Changes only the Section box's visibility and keeps its selection. getParameters saves
     * SIGNAL_REGION as false while the box is hidden. refreshControls never resets this
     * visibility, so it holds until this method is called again.
     */
    public final void setPanelSectionVisible(boolean sectionVisible) {
        cbSignalSection.setVisible(sectionVisible);
    }

    /**
     * Called from refreshControls only when the parent is a SectionContainerPanel. It runs after
     * refreshControls has set jPanel3's visibility, so the contour rule here takes precedence.
     * Hidden boxes keep their selection and are still saved.
     */
    private void setSectionActive(boolean bacteria, boolean association, boolean contour) {
        // The bacteria flag governs Poles, Halves, Sides and Body. The association flag covers
        // only Intersection, and the contour flag covers only the membrane box and its sub-panel.
        cbSection1.setVisible(bacteria);
        cbSection2.setVisible(bacteria);
        cbSection3.setVisible(bacteria);
        cbSection5.setVisible(association);
        cbSection6.setVisible(bacteria);

        // jLabel2 sits inside jPanel3 on the thickness row. It is toggled together with the
        // membrane box.
        jLabel2.setVisible(contour);
        cbSection4.setVisible(contour);
        // Example: with contour true and cbSection4 selected, the membrane sub-panel shows. With
        // contour false it is hidden even if cbSection4 stays selected, which overrides the plain
        // selection test made earlier in refreshControls.
        jPanel3.setVisible(contour && cbSection4.isSelected());
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public void setUnit(String unit) {
        // Example: unit "µm" gives "Thick. [µm]:". The "Thick[p]:" text from initComponents stays
        // until this is called.
        jLabel171.setText("Thick. [" + unit + "]:");
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public Property getParameters(Property property, int index) {
        // Writes into the caller's Property, or a new one when null, and returns that same object.
        Property props = property == null ? new Property() : property;
        // SIGNAL_ZSCORE and SIGNAL_ZSCORE_CH1 are both taken from field 0, so in the written
        // Property the shared value always equals the channel 1 value.
        props.set("SIGNAL_ZSCORE", tThresholdSignal0.getText());

        // All six channel keys are written even when rows are hidden by the mode or the channel
        // count, so hidden values survive a save and reload.
        for(int c=0; c<tThresholdSignal.length;c++)
            props.set("SIGNAL_ZSCORE_CH" + (c+1), tThresholdSignal[c].getText());

        // The index is stored, not the label: 0 for default and 1 for distinct.
        props.set("SIGNAL_ZSCORE_MODE", cbZscoreMode.getSelectedIndex());
        props.set("SIGNAL_RESOLUTION", tResolutionSignal.getText());
        props.set("SIGNAL_DILATE", tDilateSignal.getText());
        props.set("SIGNAL_RATIO", cbSignalRatio.isSelected());
        props.set("SIGNAL_CORRELATION", cbSignalCorrelation.isSelected());
        // Combines selection with visibility. A panel built with the section box hidden therefore
        // always saves false here, whatever setParameters loaded.
        props.set("SIGNAL_REGION", cbSignalSection.isSelected() && cbSignalSection.isVisible());
        props.set("SIGNAL_REGION_POLE", cbSection1.isSelected());
        props.set("SIGNAL_REGION_HALF", cbSection2.isSelected());
        props.set("SIGNAL_REGION_SIDE", cbSection3.isSelected());
        // cbSection4 is the Peripheral / Internal box and maps to the MEMBRANE key; cbSection5
        // maps to INTERSECTION.
        props.set("SIGNAL_REGION_MEMBRANE", cbSection4.isSelected());
        props.set("SIGNAL_REGION_INTERSECTION", cbSection5.isSelected());
        props.set("SIGNAL_REGION_BODY", cbSection6.isSelected());
        props.set("SIGNAL_RAW", cbSignalPixel.isSelected());
        props.set("SIGNAL_OPTIONS", cbOptions.isSelected());
        props.set("SIGNAL_REGION_MEMBRANE_THICKNESS", tMembraneThickness.getText());
        props.set("SIGNAL_REGION_MEMBRANE_MODE", cbMembraneMode.getSelectedIndex());
        // Saves whatever colour the ColorSelector holds, including the transparent default from
        // setParameters.
        props.set("COLOR_MEMBRANE", color.getColor());
        // Saved even though the constructor hides the texture controls, so stored texture settings
        // pass through unchanged.
        props.set("SIGNAL_TEXTURE", cbTexture.isSelected());
        props.set("SIGNAL_TEXTURE_STEP", tTextureStep.getText());
        props.set("SIGNAL_TEXTURE_ANGLE", cbTextureAngle.getSelectedIndex());
        props.set("SIGNAL_TEXTURE_SYMETRY", cbTextureSymetry.isSelected());
        props.set("SIGNAL_TEXTURE_SCALING", cbTextureScaling.isSelected());

        //background treatement
        props.set("SIGNAL_BACKGROUND_TREATEMENT", cbTreatment.isSelected());
        props.set("SIGNAL_BACKGROUND_TREATEMENT_MODE", cbTreatmentMode.getSelectedIndex());
        // Saved as raw text, like the other text fields. Nothing here checks that it is numeric.
        props.set("SIGNAL_BACKGROUND_TREATEMENT_CYCLE_COUNT", tTreatmentCycle.getText());
        props.set("SIGNAL_BACKGROUND_TREATEMENT_DEBUG", cbTreatmentDebug.isSelected());

        //local background
        props.set("SIGNAL_BACKGROUND_LOCAL_ACTIVE", cbLocalBackground.isSelected());
        props.set("SIGNAL_BACKGROUND_LOCAL_DEBUG", cbLocalBgDebug.isSelected());
        props.set("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", tLocalGridSize.getText());
        // Saves the position in ImSignal.LOCAL_BACKGROUND_MODE_LABEL. That is the index
        // setParameters feeds back to setSelectedIndex.
        props.set("SIGNAL_BACKGROUND_LOCAL_MODE", cbLocalBackgroundMode.getSelectedIndex());

        return props;
    }

    /**
     * {@inheritDoc }
     */
    @Override
    public final void refreshControls() {
        // isEnabled is this panel's own Swing enabled flag. It heads every enable chain below:
        // panel, then Options, then Section or Texture, then membrane. Disabling the panel and
        // calling this method greys out every control that is enabled through that chain.
        tThresholdSignal0.setEnabled(isEnabled());
        tResolutionSignal.setEnabled(isEnabled());
        tDilateSignal.setEnabled(isEnabled());
        cbOptions.setEnabled(isEnabled());
        // Always disabled, whatever the panel and Options states are.
        cbSignalRatio.setEnabled(false);
        cbSignalCorrelation.setEnabled(isEnabled() && cbOptions.isSelected());
        cbSignalPixel.setEnabled(isEnabled() && cbOptions.isSelected());
        cbSignalSection.setEnabled(isEnabled() && cbOptions.isSelected());
        // Visibility follows selection only. Clearing Options leaves the section panel shown but
        // disables the boxes inside it.
        jPanelSection.setVisible(cbSignalSection.isSelected());
        // Only cbSection1 to cbSection4 are gated here. cbSection5 and cbSection6 keep whatever
        // enabled state they already had.
        cbSection1.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected());
        cbSection2.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected());
        cbSection3.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected());
        cbSection4.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected());
        // A first pass at the membrane sub-panel's visibility. When the parent is a
        // SectionContainerPanel, setSectionActive below may hide it again.
        jPanel3.setVisible(cbSection4.isSelected());
        // Needs all four conditions. For example, with the panel enabled, Options and Section
        // selected but cbSection4 cleared, the thickness field, mode combo and colour selector are
        // all disabled.
        tMembraneThickness.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected() && cbSection4.isSelected());
        cbMembraneMode.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected() && cbSection4.isSelected());
        color.setEnabled(isEnabled() && cbOptions.isSelected() && cbSignalSection.isSelected() && cbSection4.isSelected());
        cbTexture.setEnabled(isEnabled() && cbOptions.isSelected());

        // True for index 0 ("default"). Any other index, here only 1 ("distinct"), is treated as
        // per-channel mode.
        boolean defaultFlag = (cbZscoreMode.getSelectedIndex() == 0);

        //display default label
        jLabel147.setText(defaultFlag?"ch:":"ch1:");

        //display threshold according to image settings
        ImPlus image=getImage();
        // With no image, six rows are allowed, the array length. Example: a 3-channel image limits
        // rows to 0 through 2, and an image with more than six channels still shows at most six,
        // because the loop stops at the array length.
        int channelCount=(image!=null)?image.getNChannels():tThresholdSignal.length;

        // Row 0 shows in both modes (in default mode as "ch:", the shared threshold); rows 1 to 5
        // only in distinct mode. Only tThresholdSignal0 has its enabled state set in this
        // method; rows 1 to 5 keep whatever enabled state they had.
        for(int ch=0; ch<tThresholdSignal.length; ch++){
            // Example: in distinct mode with 3 channels, rows 0, 1 and 2 show and rows 3 to 5
            // hide. In default mode only row 0 shows. If channelCount is 0, no row shows at all,
            // because 0 < 0 fails.
            tThresholdSignal[ch].setVisible((ch==0 || !defaultFlag) && ch<channelCount);
            tThresholdSignalLabel[ch].setVisible((ch==0 || !defaultFlag) && ch<channelCount);
        }

        // Texture sub-controls also need cbTexture selected, on top of the panel and Options
        // conditions.
        tTextureStep.setEnabled(isEnabled() && cbOptions.isSelected() && cbTexture.isSelected());
        cbTextureAngle.setEnabled(isEnabled() && cbOptions.isSelected() && cbTexture.isSelected());
        cbTextureSymetry.setEnabled(isEnabled() && cbOptions.isSelected() && cbTexture.isSelected());
        cbTextureScaling.setEnabled(isEnabled() && cbOptions.isSelected() && cbTexture.isSelected());

        // When the parent is not a SectionContainerPanel, the section boxes' visibility is left as
        // it was, and jPanel3 follows cbSection4's selection alone.
        if (parent instanceof SectionContainerPanel) {
            setSectionActive(((SectionContainerPanel) parent).isSectionBacteriaActive(),
                    ((SectionContainerPanel) parent).isSectionAssociationActive(),
                    ((SectionContainerPanel) parent).isSectionContourActive());
        }

        //background treatment
        cbTreatment.setEnabled(isEnabled() && cbOptions.isSelected());
        // Only visibility is set. The cycle, operation and debug controls inside get no enable
        // rule here.
        jPanelTreatment.setVisible(cbTreatment.isSelected());

        //local background
        cbLocalBackground.setEnabled(isEnabled() && cbOptions.isSelected());
        // Shown whenever the box is selected, even if Options is cleared and the box itself is
        // disabled.
        jPanelLocal.setVisible(cbLocalBackground.isSelected());
    }

    /**
     * Creates every control, then sets fonts, texts, tooltips and listeners, then nests the
     * GroupLayouts from the inside out: the sub-panels first, then jPanel1 inside the scroll pane,
     * then this panel. The texts set here are only starting values, and setParameters replaces
     * most of them.
     */
    private void initComponents() {
        jLabel1 = new JLabel();
        jPanelSignal1 = new JPanel();
        jLabel150 = new JLabel();
        // The pattern matches an optional leading minus, one or more digits, then an optional dot
        // and digits. For example, "-2" and "1.5" match, but ".5" does not, because a digit must
        // come before the dot.
        tResolutionSignal = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        jLabel170 = new JLabel();
        tDilateSignal = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        jPanel2 = new JPanel();
        jLabel147 = new JLabel();
        tThresholdSignal0 = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        tThresholdSignal1 = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        jLabel148 = new JLabel();
        jLabel149 = new JLabel();
        tThresholdSignal2 = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        tThresholdSignal3 = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        jLabel151 = new JLabel();
        jLabel152 = new JLabel();
        tThresholdSignal4 = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        jLabel153 = new JLabel();
        tThresholdSignal5 = new MicrobeJTextField("[-]{0,1}[0-9]+[.]{0,1}[0-9]*");
        jLabel154 = new JLabel();
        cbZscoreMode = new MicrobeJComboBox<String>();
        jScrollPane1 = new MicrobeJScrollPane();
        jPanel1 = new JPanel();
        cbOptions = new MicrobeJCheckBox();
        cbSignalSection = new MicrobeJCheckBox();
        cbSignalPixel = new MicrobeJCheckBox();
        cbSignalCorrelation = new MicrobeJCheckBox();
        cbSignalRatio = new MicrobeJCheckBox();
        jPanelSection = new JPanel();
        cbSection1 = new MicrobeJCheckBox();
        cbSection2 = new MicrobeJCheckBox();
        cbSection3 = new MicrobeJCheckBox();
        cbSection5 = new MicrobeJCheckBox();
        cbSection4 = new MicrobeJCheckBox();
        jPanel3 = new JPanel();
        jLabel2 = new JLabel();
        jLabel171 = new JLabel();
        // Created without a pattern, unlike the resolution, dilate and threshold fields. The same
        // holds for tTextureStep, tTreatmentCycle and tLocalGridSize.
        tMembraneThickness = new MicrobeJTextField();
        jLabel3 = new JLabel();
        jLabel172 = new JLabel();
        cbMembraneMode = new MicrobeJComboBox<String>();
        // Assigned to a JButton-typed field. The constructor relies on this being a ColorSelector
        // when it casts.
        cbColor20 = new ColorSelector();
        jLabelArea18 = new JLabel();
        jLabel4 = new JLabel();
        cbSection6 = new MicrobeJCheckBox();
        cbTexture = new MicrobeJCheckBox();
        jPanelTexture = new JPanel();
        jLabel173 = new JLabel();
        tTextureStep = new MicrobeJTextField();
        jLabel174 = new JLabel();
        cbTextureAngle = new MicrobeJComboBox<String>();
        jLabel175 = new JLabel();
        cbTextureSymetry = new MicrobeJCheckBox();
        jLabel176 = new JLabel();
        cbTextureScaling = new MicrobeJCheckBox();
        cbTreatment = new MicrobeJCheckBox();
        jPanelTreatment = new JPanel();
        jLabel177 = new JLabel();
        tTreatmentCycle = new MicrobeJTextField();
        jLabel178 = new JLabel();
        cbTreatmentMode = new MicrobeJComboBox<String>();
        jLabel179 = new JLabel();
        cbTreatmentDebug = new MicrobeJCheckBox();
        cbLocalBackground = new MicrobeJCheckBox();
        jPanelLocal = new JPanel();
        jLabel180 = new JLabel();
        tLocalGridSize = new MicrobeJTextField();
        jLabel182 = new JLabel();
        cbLocalBgDebug = new MicrobeJCheckBox();
        jLabel181 = new JLabel();
        cbLocalBackgroundMode = new MicrobeJComboBox<String>();

        // In the Font constructor, style 1 is Font.BOLD and 0 is Font.PLAIN, so this title is
        // bold, 14-point text.
        jLabel1.setFont(new Font("Tahoma", 1, 14));
        jLabel1.setText("Intensity");

        jPanelSignal1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel150.setFont(new Font("Tahoma", 0, 10));
        jLabel150.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel150.setText("Resolution [p]:");

        tResolutionSignal.setFont(new Font("Tahoma", 0, 10));
        tResolutionSignal.setHorizontalAlignment(JTextField.RIGHT);
        tResolutionSignal.setText("1");
        tResolutionSignal.setToolTipText("The resolution in pixels (1/scale factor) used to resample the selected image before measuring the gray values of all the pixels inside the particle contour (see Figure 8). Note that a value of 1 will keep the actual resolution of the selected image");

        jLabel170.setFont(new Font("Tahoma", 0, 10));
        jLabel170.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel170.setText("Dilate [p]:");

        tDilateSignal.setFont(new Font("Tahoma", 0, 10));
        tDilateSignal.setHorizontalAlignment(JTextField.RIGHT);
        tDilateSignal.setText("0");
        tDilateSignal.setToolTipText("");

        // Two rows, each a 70-pixel label, a 4-pixel gap and a 70-pixel field, 20 pixels high with
        // 2-pixel gaps. Vertically, resolution sits above dilate.
        GroupLayout layout = new GroupLayout(jPanelSignal1);
        jPanelSignal1.setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel170, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tDilateSignal, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout.createSequentialGroup()
                .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tResolutionSignal, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5))
        );
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel150, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tResolutionSignal, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tDilateSignal, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel170, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        jPanel2.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel147.setFont(new Font("Tahoma", 0, 10));
        jLabel147.setHorizontalAlignment(SwingConstants.RIGHT);
        // Starting text only. refreshControls switches it to "ch:" in default mode and back to
        // "ch1:" in distinct mode.
        jLabel147.setText("ch1:");

        tThresholdSignal0.setFont(new Font("Tahoma", 0, 10));
        tThresholdSignal0.setHorizontalAlignment(JTextField.RIGHT);
        // Starting text "0". setParameters replaces it, falling back to "2" when no key is stored.
        tThresholdSignal0.setText("0");
        tThresholdSignal0.setToolTipText("Defines if the average gray value measured within the particle boundary is "
                +"significantly different (or not) from the background signal. "
                +"Becomes true when the unsigned sigma distance (z=|(µ_particle-µ_background)/?_background |  "
                +") is higher than the value specified is this field. The background signal is measured with "
                +"the reciprocal binary mask used to detect the particles");

        tThresholdSignal1.setFont(new Font("Tahoma", 0, 10));
        tThresholdSignal1.setHorizontalAlignment(JTextField.RIGHT);
        tThresholdSignal1.setText("0");
        tThresholdSignal1.setToolTipText("Defines if the average gray value measured within the particle boundary is "
                +"significantly different (or not) from the background signal. "
                +"Becomes true when the unsigned sigma distance (z=|(µ_particle-µ_background)/?_background |  "
                +") is higher than the value specified is this field. The background signal is measured with "
                +"the reciprocal binary mask used to detect the particles");

        jLabel148.setFont(new Font("Tahoma", 0, 10));
        jLabel148.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel148.setText("ch2:");

        jLabel149.setFont(new Font("Tahoma", 0, 10));
        jLabel149.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel149.setText("ch3:");

        tThresholdSignal2.setFont(new Font("Tahoma", 0, 10));
        tThresholdSignal2.setHorizontalAlignment(JTextField.RIGHT);
        tThresholdSignal2.setText("0");
        tThresholdSignal2.setToolTipText("Defines if the average gray value measured within the particle boundary is "
                +"significantly different (or not) from the background signal. "
                +"Becomes true when the unsigned sigma distance (z=|(µ_particle-µ_background)/?_background |  "
                +") is higher than the value specified is this field. The background signal is measured with "
                +"the reciprocal binary mask used to detect the particles");

        tThresholdSignal3.setFont(new Font("Tahoma", 0, 10));
        tThresholdSignal3.setHorizontalAlignment(JTextField.RIGHT);
        tThresholdSignal3.setText("0");
        tThresholdSignal3.setToolTipText("Defines if the average gray value measured within the particle boundary is "
                +"significantly different (or not) from the background signal. "
                +"Becomes true when the unsigned sigma distance (z=|(µ_particle-µ_background)/?_background |  "
                +") is higher than the value specified is this field. The background signal is measured with "
                +"the reciprocal binary mask used to detect the particles");

        jLabel151.setFont(new Font("Tahoma", 0, 10));
        jLabel151.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel151.setText("ch4:");

        jLabel152.setFont(new Font("Tahoma", 0, 10));
        jLabel152.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel152.setText("ch5:");

        tThresholdSignal4.setFont(new Font("Tahoma", 0, 10));
        tThresholdSignal4.setHorizontalAlignment(JTextField.RIGHT);
        tThresholdSignal4.setText("0");
        tThresholdSignal4.setToolTipText("Defines if the average gray value measured within the particle boundary is "
                +"significantly different (or not) from the background signal. "
                +"Becomes true when the unsigned sigma distance (z=|(µ_particle-µ_background)/?_background |  "
                +") is higher than the value specified is this field. The background signal is measured with "
                +"the reciprocal binary mask used to detect the particles");

        jLabel153.setFont(new Font("Tahoma", 0, 10));
        jLabel153.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel153.setText("ch6:");

        tThresholdSignal5.setFont(new Font("Tahoma", 0, 10));
        tThresholdSignal5.setHorizontalAlignment(JTextField.RIGHT);
        tThresholdSignal5.setText("0");
        tThresholdSignal5.setToolTipText("Defines if the average gray value measured within the particle boundary is "
                +"significantly different (or not) from the background signal. "
                +"Becomes true when the unsigned sigma distance (z=|(µ_particle-µ_background)/?_background |  "
                +") is higher than the value specified is this field. The background signal is measured with "
                +"the reciprocal binary mask used to detect the particles");

        jLabel154.setFont(new Font("Tahoma", 0, 10));
        jLabel154.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel154.setText("Signal [zscore]:");

        cbZscoreMode.setFont(new Font("Tahoma", 0, 10));
        // The entry order defines the meaning of the stored SIGNAL_ZSCORE_MODE index, and
        // refreshControls tests for index 0.
        cbZscoreMode.setModel(new DefaultComboBoxModel<String>(new String[]{"default", "distinct"}));
        // Switching mode has to re-run refreshControls, so that rows 1 to 5 and the row 0 label
        // update straight away.
        cbZscoreMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbZscoreModeActionPerformed(event);
            }
        });

        // The parallel group is created with resizable set to false, so every row keeps its 70 + 4
        // + 70 pixel width. Because GroupLayout honours visibility by default, threshold rows
        // hidden by refreshControls take up no space.
        GroupLayout layout1 = new GroupLayout(jPanel2);
        jPanel2.setLayout(layout1);
        layout1.setHorizontalGroup(
                layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout1.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel148, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tThresholdSignal1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel149, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tThresholdSignal2, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel151, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tThresholdSignal3, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel152, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tThresholdSignal4, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel153, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tThresholdSignal5, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel154, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbZscoreMode, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout1.createSequentialGroup()
                .addComponent(jLabel147, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tThresholdSignal0, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        // Vertical order: the mode row first, then threshold rows 0 to 5, each 20 pixels high with
        // 2-pixel gaps. A trailing container gap absorbs the remaining height.
        layout1.setVerticalGroup(
                layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout1.createSequentialGroup()
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbZscoreMode, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel154, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tThresholdSignal0, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel147, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel148, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tThresholdSignal1, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel149, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tThresholdSignal2, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel151, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tThresholdSignal3, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel152, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tThresholdSignal4, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel153, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tThresholdSignal5, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane1.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
        jScrollPane1.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        cbOptions.setFont(new Font("Tahoma", 1, 12));
        cbOptions.setText("Options");
        cbOptions.setToolTipText("If checked, sets the options to be applied on the detected particles");
        cbOptions.setMargin(new Insets(0, 0, 0, 0));
        // Toggling Options re-runs refreshControls, which enables or disables every box gated on
        // it.
        cbOptions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbOptionsActionPerformed(event);
            }
        });

        cbSignalSection.setFont(new Font("Tahoma", 1, 11));
        cbSignalSection.setForeground(new Color(102, 102, 102));
        cbSignalSection.setText("Section");
        cbSignalSection.setToolTipText("");
        cbSignalSection.setMargin(new Insets(0, 0, 0, 0));
        // Selecting Section re-runs refreshControls, which shows jPanelSection and enables the
        // section boxes.
        cbSignalSection.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbSignalSectionActionPerformed(event);
            }
        });

        cbSignalPixel.setFont(new Font("Tahoma", 1, 11));
        cbSignalPixel.setForeground(new Color(102, 102, 102));
        cbSignalPixel.setText("Raw Pixels");
        cbSignalPixel.setToolTipText("If checked, pixel values measured within the particle boundary are recorded in the Results table ");
        cbSignalPixel.setMargin(new Insets(0, 0, 0, 0));

        cbSignalCorrelation.setFont(new Font("Tahoma", 1, 11));
        cbSignalCorrelation.setForeground(new Color(102, 102, 102));
        cbSignalCorrelation.setText("Correlation");
        cbSignalCorrelation.setToolTipText("If checked, pixel values measured within the particle boundary are recorded in the Results table ");
        cbSignalCorrelation.setMargin(new Insets(0, 0, 0, 0));

        cbSignalRatio.setFont(new Font("Tahoma", 1, 11));
        cbSignalRatio.setForeground(new Color(102, 102, 102));
        cbSignalRatio.setText("Ratio");
        cbSignalRatio.setToolTipText("If checked, pixel values measured within the particle boundary are recorded in the Results table ");
        cbSignalRatio.setMargin(new Insets(0, 0, 0, 0));

        jPanelSection.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        cbSection1.setFont(new Font("Tahoma", 0, 10));
        cbSection1.setForeground(new Color(102, 102, 102));
        cbSection1.setText("Poles");
        cbSection1.setToolTipText("");
        cbSection1.setMargin(new Insets(0, 0, 0, 0));
        cbSection1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbSection1ActionPerformed(event);
            }
        });

        cbSection2.setFont(new Font("Tahoma", 0, 10));
        cbSection2.setForeground(new Color(102, 102, 102));
        cbSection2.setText("Halves");
        cbSection2.setToolTipText("");
        cbSection2.setMargin(new Insets(0, 0, 0, 0));

        cbSection3.setFont(new Font("Tahoma", 0, 10));
        cbSection3.setForeground(new Color(102, 102, 102));
        cbSection3.setText("Sides");
        cbSection3.setToolTipText("");
        cbSection3.setMargin(new Insets(0, 0, 0, 0));

        cbSection5.setFont(new Font("Tahoma", 0, 10));
        cbSection5.setForeground(new Color(102, 102, 102));
        cbSection5.setText("Intersection");
        cbSection5.setToolTipText("");
        cbSection5.setMargin(new Insets(0, 0, 0, 0));

        cbSection4.setFont(new Font("Tahoma", 0, 10));
        cbSection4.setForeground(new Color(102, 102, 102));
        // Labelled Peripheral / Internal, but saved and loaded under the SIGNAL_REGION_MEMBRANE
        // keys.
        cbSection4.setText("Peripheral / Internal");
        cbSection4.setToolTipText("");
        cbSection4.setMargin(new Insets(0, 0, 0, 0));
        // Re-runs refreshControls so the membrane sub-panel jPanel3 appears or disappears, and its
        // fields are enabled, as this box changes.
        cbSection4.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbSection4ActionPerformed(event);
            }
        });

        jLabel171.setFont(new Font("Tahoma", 0, 10));
        jLabel171.setHorizontalAlignment(SwingConstants.LEFT);
        // Replaced with the unit-bearing text whenever setUnit is called.
        jLabel171.setText("Thick[p]:");

        tMembraneThickness.setFont(new Font("Tahoma", 0, 10));
        tMembraneThickness.setHorizontalAlignment(JTextField.RIGHT);
        // Starting text "1". setParameters replaces it, falling back to "0.5".
        tMembraneThickness.setText("1");
        tMembraneThickness.setToolTipText("The resolution in pixels (1/scale factor) used to resample the selected image before measuring the gray values of all the pixels inside the particle contour (see Figure 8). Note that a value of 1 will keep the actual resolution of the selected image");

        jLabel172.setFont(new Font("Tahoma", 0, 10));
        jLabel172.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel172.setText("Mode:");

        cbMembraneMode.setFont(new Font("Tahoma", 0, 10));
        // A change of mode re-runs refreshControls, even though no enable rule reads the mode
        // index.
        cbMembraneMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbMembraneModeActionPerformed(event);
            }
        });

        cbColor20.setMargin(new Insets(0, 0, 0, 0));

        jLabelArea18.setFont(new Font("Tahoma", 0, 10));
        jLabelArea18.setHorizontalAlignment(SwingConstants.LEFT);
        jLabelArea18.setText("Color:");

        // Three rows: thickness, mode and colour. Each has a 15-pixel icon column and a 60-pixel
        // label. The thickness field and mode combo are both 60 pixels wide, and the colour
        // selector is 25.
        GroupLayout layout2 = new GroupLayout(jPanel3);
        jPanel3.setLayout(layout2);
        layout2.setHorizontalGroup(
                layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup()
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup()
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jLabel171, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jLabel172, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addGap(2, 2, 2)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbMembraneMode, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addComponent(tMembraneThickness, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addGroup(layout2.createSequentialGroup()
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jLabelArea18, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(cbColor20, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE))
        );
        layout2.setVerticalGroup(
                layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout2.createSequentialGroup()
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel171, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(tMembraneThickness, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel172, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbMembraneMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabelArea18, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbColor20, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2))
        );

        cbSection6.setFont(new Font("Tahoma", 0, 10));
        cbSection6.setForeground(new Color(102, 102, 102));
        cbSection6.setText("Body");
        cbSection6.setToolTipText("");
        cbSection6.setMargin(new Insets(0, 0, 0, 0));

        // jPanel3 is indented 10 pixels under the section boxes. Vertically the boxes run Poles,
        // Halves, Sides, Body, Intersection, Peripheral / Internal, so the membrane sub-panel sits
        // directly under its own box.
        GroupLayout layout3 = new GroupLayout(jPanelSection);
        jPanelSection.setLayout(layout3);
        layout3.setHorizontalGroup(
                layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout3.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbSection3, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbSection1, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbSection2, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addGroup(layout3.createSequentialGroup()
                .addGap(10, 10, 10)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addComponent(cbSection5, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbSection4, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE)
                .addComponent(cbSection6, GroupLayout.PREFERRED_SIZE, 150, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout3.setVerticalGroup(
                layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout3.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(cbSection1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSection2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSection3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSection6, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSection5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSection4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        cbTexture.setFont(new Font("Tahoma", 1, 11));
        cbTexture.setForeground(new Color(102, 102, 102));
        cbTexture.setText("Texture");
        cbTexture.setToolTipText("");
        cbTexture.setMargin(new Insets(0, 0, 0, 0));
        // Re-runs refreshControls so the step, angle, symmetry and scaling controls follow this
        // box's selection.
        cbTexture.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTextureActionPerformed(event);
            }
        });

        jPanelTexture.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel173.setFont(new Font("Tahoma", 0, 10));
        jLabel173.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel173.setText("Step [p]:");

        tTextureStep.setFont(new Font("Tahoma", 0, 10));
        tTextureStep.setHorizontalAlignment(JTextField.RIGHT);
        tTextureStep.setText("1");
        tTextureStep.setToolTipText("The resolution in pixels (1/scale factor) used to resample the selected image before measuring the gray values of all the pixels inside the particle contour (see Figure 8). Note that a value of 1 will keep the actual resolution of the selected image");

        jLabel174.setFont(new Font("Tahoma", 0, 10));
        jLabel174.setHorizontalAlignment(SwingConstants.LEFT);
        // The Unicode escape is the degree sign, so the label reads "Angle [°]:".
        jLabel174.setText("Angle [\u00B0]:");

        cbTextureAngle.setFont(new Font("Tahoma", 0, 10));
        cbTextureAngle.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTextureAngleActionPerformed(event);
            }
        });

        jLabel175.setFont(new Font("Tahoma", 0, 10));
        jLabel175.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel175.setText("Symetry:");

        cbTextureSymetry.setFont(new Font("Tahoma", 0, 10));
        cbTextureSymetry.setForeground(new Color(102, 102, 102));
        cbTextureSymetry.setToolTipText("");
        cbTextureSymetry.setMargin(new Insets(0, 0, 0, 0));
        cbTextureSymetry.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTextureSymetryActionPerformed(event);
            }
        });

        jLabel176.setFont(new Font("Tahoma", 0, 10));
        jLabel176.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel176.setText("Scaling:");

        cbTextureScaling.setFont(new Font("Tahoma", 0, 10));
        cbTextureScaling.setForeground(new Color(102, 102, 102));
        cbTextureScaling.setToolTipText("");
        cbTextureScaling.setMargin(new Insets(0, 0, 0, 0));
        cbTextureScaling.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTextureScalingActionPerformed(event);
            }
        });

        // The trailing container gap has a minimum of 62 pixels, which leaves room to the right of
        // the 60-pixel label and 60- or 64-pixel control columns.
        GroupLayout layout4 = new GroupLayout(jPanelTexture);
        jPanelTexture.setLayout(layout4);
        layout4.setHorizontalGroup(
                layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout4.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout4.createSequentialGroup()
                .addComponent(jLabel175, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbTextureSymetry, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout4.createSequentialGroup()
                .addComponent(jLabel174, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbTextureAngle, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout4.createSequentialGroup()
                .addComponent(jLabel173, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tTextureStep, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout4.createSequentialGroup()
                .addComponent(jLabel176, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbTextureScaling, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(62, Short.MAX_VALUE))
        );
        layout4.setVerticalGroup(
                layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout4.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tTextureStep, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel173, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbTextureAngle, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel174, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbTextureSymetry, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel175, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbTextureScaling, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel176, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        cbTreatment.setFont(new Font("Tahoma", 1, 11));
        cbTreatment.setForeground(new Color(102, 102, 102));
        cbTreatment.setText("Background Treatment");

        cbTreatment.setToolTipText("");
        cbTreatment.setMargin(new Insets(0, 0, 0, 0));
        // Re-runs refreshControls, which shows or hides jPanelTreatment to match this box.
        cbTreatment.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTreatmentActionPerformed(event);
            }
        });

        jPanelTreatment.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel177.setFont(new Font("Tahoma", 0, 10));
        jLabel177.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel177.setText("Cycle:");

        tTreatmentCycle.setFont(new Font("Tahoma", 0, 10));
        tTreatmentCycle.setHorizontalAlignment(JTextField.RIGHT);
        tTreatmentCycle.setText("1");
        tTreatmentCycle.setToolTipText("The resolution in pixels (1/scale factor) used to resample the selected image before measuring the gray values of all the pixels inside the particle contour (see Figure 8). Note that a value of 1 will keep the actual resolution of the selected image");

        jLabel178.setFont(new Font("Tahoma", 0, 10));
        jLabel178.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel178.setText("Operation:");

        cbTreatmentMode.setFont(new Font("Tahoma", 0, 10));
        // A single entry, so index 0 is the only valid non-negative stored value for
        // SIGNAL_BACKGROUND_TREATEMENT_MODE.
        cbTreatmentMode.setModel(new DefaultComboBoxModel<String>(new String[]{"Open"}));
        cbTreatmentMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTreatmentModeActionPerformed(event);
            }
        });

        jLabel179.setFont(new Font("Tahoma", 0, 10));
        jLabel179.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel179.setText("Debug:");

        cbTreatmentDebug.setFont(new Font("Tahoma", 0, 10));
        cbTreatmentDebug.setForeground(new Color(102, 102, 102));
        cbTreatmentDebug.setToolTipText("");
        cbTreatmentDebug.setMargin(new Insets(0, 0, 0, 0));
        cbTreatmentDebug.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbTreatmentDebugActionPerformed(event);
            }
        });

        GroupLayout layout5 = new GroupLayout(jPanelTreatment);
        jPanelTreatment.setLayout(layout5);
        layout5.setHorizontalGroup(
                layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout5.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout5.createSequentialGroup()
                .addComponent(jLabel179, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbTreatmentDebug, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout5.createSequentialGroup()
                .addComponent(jLabel178, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbTreatmentMode, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout5.createSequentialGroup()
                .addComponent(jLabel177, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tTreatmentCycle, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout5.setVerticalGroup(
                layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout5.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbTreatmentMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel178, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tTreatmentCycle, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel177, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout5.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbTreatmentDebug, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel179, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        cbLocalBackground.setFont(new Font("Tahoma", 1, 11));
        cbLocalBackground.setForeground(new Color(102, 102, 102));
        cbLocalBackground.setText("Local Background");
        cbLocalBackground.setToolTipText("");
        cbLocalBackground.setMargin(new Insets(0, 0, 0, 0));
        // Re-runs refreshControls, which shows or hides jPanelLocal to match this box.
        cbLocalBackground.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbLocalBackgroundActionPerformed(event);
            }
        });

        jPanelLocal.setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));

        jLabel180.setFont(new Font("Tahoma", 0, 10));
        jLabel180.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel180.setText("Grid size:");

        tLocalGridSize.setFont(new Font("Tahoma", 0, 10));
        tLocalGridSize.setHorizontalAlignment(JTextField.RIGHT);
        tLocalGridSize.setText("1");
        tLocalGridSize.setToolTipText("The resolution in pixels (1/scale factor) used to resample the selected image before measuring the gray values of all the pixels inside the particle contour (see Figure 8). Note that a value of 1 will keep the actual resolution of the selected image");

        jLabel182.setFont(new Font("Tahoma", 0, 10));
        jLabel182.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel182.setText("Debug:");

        cbLocalBgDebug.setFont(new Font("Tahoma", 0, 10));
        cbLocalBgDebug.setForeground(new Color(102, 102, 102));
        cbLocalBgDebug.setToolTipText("");
        cbLocalBgDebug.setMargin(new Insets(0, 0, 0, 0));
        cbLocalBgDebug.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbLocalBgDebugActionPerformed(event);
            }
        });

        jLabel181.setFont(new Font("Tahoma", 0, 10));
        jLabel181.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel181.setText("Mode:");

        cbLocalBackgroundMode.setFont(new Font("Tahoma", 0, 10));
        // Temporary model: the constructor replaces it with ImSignal.LOCAL_BACKGROUND_MODE_LABEL
        // before the panel is used.
        cbLocalBackgroundMode.setModel(new DefaultComboBoxModel<String>(new String[]{"Open"}));
        cbLocalBackgroundMode.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent event) {
                cbLocalBackgroundModeActionPerformed(event);
            }
        });

        GroupLayout layout6 = new GroupLayout(jPanelLocal);
        jPanelLocal.setLayout(layout6);
        layout6.setHorizontalGroup(
                layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout6.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout6.createSequentialGroup()
                .addComponent(jLabel181, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbLocalBackgroundMode, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout6.createSequentialGroup()
                .addComponent(jLabel182, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(cbLocalBgDebug, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
                .addGroup(layout6.createSequentialGroup()
                .addComponent(jLabel180, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(tLocalGridSize, GroupLayout.PREFERRED_SIZE, 60, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout6.setVerticalGroup(
                layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout6.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(tLocalGridSize, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel180, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbLocalBackgroundMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel181, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(layout6.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(cbLocalBgDebug, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addComponent(jLabel182, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        // One column inside the scroll pane, whose parallel group is not resizable. The boxes and
        // sub-panels stretch to a common width, with cbOptions given a preferred width of 197
        // pixels.
        GroupLayout layout7 = new GroupLayout(jPanel1);
        jPanel1.setLayout(layout7);
        layout7.setHorizontalGroup(
                layout7.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout7.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout7.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout7.createSequentialGroup()
                .addComponent(cbTreatment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
                .addGroup(layout7.createSequentialGroup()
                .addGroup(layout7.createParallelGroup(GroupLayout.Alignment.TRAILING, false)
                .addComponent(jPanelTreatment, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbTexture, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelSection, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbOptions, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 197, Short.MAX_VALUE)
                .addComponent(cbSignalPixel, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbSignalCorrelation, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbSignalRatio, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(cbSignalSection, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanelTexture, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(GroupLayout.Alignment.LEADING, layout7.createSequentialGroup()
                .addComponent(cbLocalBackground, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 3, GroupLayout.PREFERRED_SIZE))
                .addComponent(jPanelLocal, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5)))
        ));
        // Vertical order is Options, Raw Pixels, Correlation, Ratio, Section, the section panel,
        // Texture and its panel, Treatment and its panel, then Local Background and its panel. The
        // gaps are zero, so hidden items collapse without leaving holes.
        layout7.setVerticalGroup(
                layout7.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout7.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(cbOptions, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSignalPixel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSignalCorrelation, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSignalRatio, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbSignalSection, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelSection, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbTexture, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelTexture, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(cbTreatment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelTreatment, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(cbLocalBackground, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0)
                .addComponent(jPanelLocal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // Makes jPanel1 the scrolled content. It must come after jPanel1's layout is set, so that
        // its preferred size reflects its children.
        jScrollPane1.setViewportView(jPanel1);

        // The title runs across the top. Below it, jPanelSignal1 sits above jPanel2 on the left,
        // and the scroll pane takes the right side with a preferred width of 205 pixels.
        GroupLayout layout8 = new GroupLayout(this);
        setLayout(layout8);
        layout8.setHorizontalGroup(
                layout8.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout8.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(layout8.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGroup(layout8.createSequentialGroup()
                .addGroup(layout8.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                .addComponent(jPanelSignal1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(2, 2, 2)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 205, Short.MAX_VALUE)))
                .addGap(5, 5, 5))
        );
        // The scroll pane's minimum height of 0 lets it shrink below its content and scroll, while
        // jPanel2 absorbs the extra height on the left.
        layout8.setVerticalGroup(
                layout8.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(GroupLayout.Alignment.TRAILING, layout8.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(layout8.createParallelGroup(GroupLayout.Alignment.LEADING)
                .addGroup(layout8.createSequentialGroup()
                .addComponent(jPanelSignal1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE))
                .addContainerGap())
        );
    }

    /**
     * Options gates most other controls, so its enabled states have to be worked out again.
     */
    private void cbOptionsActionPerformed(ActionEvent event) {
        refreshControls();
    }

    /**
     * Membrane selection drives both jPanel3's visibility and the enabled state of the thickness,
     * mode and colour controls.
     */
    private void cbSection4ActionPerformed(ActionEvent event) {
        refreshControls();
    }

    private void cbSection1ActionPerformed(ActionEvent event) {
    }

    /**
     * Section selection drives jPanelSection's visibility and the enabled state of section boxes 1
     * to 4.
     */
    private void cbSignalSectionActionPerformed(ActionEvent event) {
        refreshControls();
    }

    private void cbMembraneModeActionPerformed(ActionEvent event) {
        refreshControls();
    }

    /**
     * Texture selection enables or disables the four texture sub-controls.
     */
    private void cbTextureActionPerformed(ActionEvent event) {
        refreshControls();
    }

    private void cbTextureAngleActionPerformed(ActionEvent event) {
    }

    private void cbTextureSymetryActionPerformed(ActionEvent event) {
    }

    private void cbTextureScalingActionPerformed(ActionEvent event) {
    }

    /**
     * Treatment selection shows or hides jPanelTreatment.
     */
    private void cbTreatmentActionPerformed(ActionEvent event) {
        refreshControls();
    }

    private void cbTreatmentModeActionPerformed(ActionEvent event) {
    }

    private void cbTreatmentDebugActionPerformed(ActionEvent event) {
    }

    /**
     * The mode change alters which threshold rows show and how row 0 is labelled.
     */
    private void cbZscoreModeActionPerformed(ActionEvent event) {
        refreshControls();
    }

    /**
     * Local background selection shows or hides jPanelLocal.
     */
    private void cbLocalBackgroundActionPerformed(ActionEvent event) {
        refreshControls();
    }

    private void cbLocalBgDebugActionPerformed(ActionEvent event) {
    }

    private void cbLocalBackgroundModeActionPerformed(ActionEvent event) {
    }

}
