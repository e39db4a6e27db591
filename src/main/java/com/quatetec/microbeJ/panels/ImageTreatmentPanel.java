/*
 * Builds and drives the Swing panel that edits thresholding settings. It covers general options,
 * resampling, local-threshold parameters, binary output, a template-matching kernel, a
 * pre-processing macro and an embedded MaskCalculatorPanel. setParameters copies a Property into
 * the controls, and getParameters copies the controls back under the same keys; the kernel is
 * flattened to a double array, and the calculator reads and writes its own keys in the same
 * Property. refreshControls recomputes which controls are enabled from the active flag, the
 * checkboxes, the current image and the threshold method, so setters and checkbox handlers call it
 * after any of these change. The button handlers send the current channel plane, a macro-treated
 * plane, a local-threshold test mask, the kernel or a correlation map to ImProcessor.show.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.ImMask;
import com.quatetec.microbeJ.MJ;
import com.quatetec.resultJ.Geometry;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.JTextFieldListener;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.ThresholdParameter;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.ui.MicrobeJButton;
import com.quatetec.resultJ.ui.MicrobeJCheckBox;
import com.quatetec.resultJ.ui.MicrobeJComboBox;
import com.quatetec.resultJ.ui.MicrobeJTabbedPane;
import com.quatetec.resultJ.ui.MicrobeJTextField;

import ij.IJ;
import ij.ImagePlus;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.io.File;
import java.io.IOException;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;
import javax.swing.SwingConstants;

/**
 * As a ComponentListener, the panel acts only on resize, where it keeps the calculator matched to
 * its scroll pane; the hidden, moved and shown callbacks have empty bodies.
 */
public class ImageTreatmentPanel extends JPanel implements ComponentListener {

    /**
     * Owning parameter panel, which may be null. refreshControlsParent and
     * addButton1ActionPerformed check for null. testButtonActionPerformed calls it without a
     * check, so the local-threshold test needs a parent.
     */
    ParameterPanel parent;
    /**
     * Calculator sub-panel created with this panel as its owner. It is shown inside jScrollPane2,
     * gets the same image in setImage, and loads and saves its keys in the Property this panel
     * uses.
     */
    MaskCalculatorPanel thresholdCalculator;
    /**
     * Image whose slice and frame counts decide whether the stack-histogram and Z-projection
     * controls can be enabled, and whose channel planes the preview buttons show; it is null until
     * setImage is called.
     */
    private ImPlus img;
    /**
     * Threshold method name set through setThresholdMethod. When ImProcessor.isAutoLocal accepts
     * it, or it equals "Local Default", refreshControls makes the radius field, both parameter
     * fields and the test button editable.
     */
    private String method;
    /**
     * Zero-based channel index used to pick the plane from img. Window titles add one, so channel
     * 0 is shown as "Channel 1".
     */
    private int channel;
    /**
     * Last value passed to refreshControls(boolean). The no-argument form reuses it, so enable
     * states keep following it until a caller passes a new value.
     */
    boolean active;
    /**
     * Template kernel indexed [x][y]: its length is the width and each inner array's length is the
     * height, which is the layout FloatProcessor's float[][] constructor reads. It is null until
     * setParameters or a kernel load, and 0 by 0 when no kernel is stored.
     */
    private float[][] templateKernel;
    /**
     * Filter names in combo-box order. addButton1ActionPerformed picks its macro command by the
     * same index, so reordering this array means reordering the switch cases too.
     */
    private static final String[] FILTER_NAME = new String[]{"Substract Background",
        "Median", "Mean", "Minimum", "Maximum", "Gaussian Blur", "LoG"};
    /**
     * Parameter label for each entry of FILTER_NAME at the same index. The two arrays must keep
     * the same length and order, because the index selected in the filter combo reads this array.
     */
    private static final String[] FILTER_PARAMETER_NAME = new String[]{"Radius", "Radius", "Radius", "Radius", "Radius", "Sigma", "Size"};


    /**
     * Components are built first, because every line below configures fields that initComponents
     * creates; touching any of them earlier would hit null.
     */
    public ImageTreatmentPanel(ParameterPanel parent) {
        initComponents();
        this.parent = parent;
        // The calculator is created after the components exist, since it is placed into
        // jScrollPane2 further down.
        this.thresholdCalculator = new MaskCalculatorPanel(this);
        // Both numeric fields get a JTextFieldListener with a pattern. The pattern matches an
        // optional minus, one or more digits, then an optional dot with more digits. For example,
        // "-1.5", "2" and "3." match, while ".5" does not because it has no leading digit.
        this.ThresholdScale.getDocument().addDocumentListener(new JTextFieldListener(this.ThresholdScale, "[-]{0,1}[0-9]+[.]{0,1}[0-9]*"));
        this.outliersFactor.getDocument().addDocumentListener(new JTextFieldListener(this.outliersFactor, "[-]{0,1}[0-9]+[.]{0,1}[0-9]*"));
        // The list from Geometry.getStatList replaces the three placeholder items set in
        // initComponents, so a stored THRESHOLD_PROJECTION_METHOD index refers into this list.
        this.cbThresholdProjection.setModel(new javax.swing.DefaultComboBoxModel(Geometry.getStatList(1, "*none*", "")));
        // FILTER_NAME replaces the three resampling names that initComponents put in the filter
        // combo. Index i then matches FILTER_PARAMETER_NAME[i] and case i of the switch in
        // addButton1ActionPerformed.
        this.cbThresholdFilter.setModel(new javax.swing.DefaultComboBoxModel(FILTER_NAME));
        this.OpenChannel.setIcon(MJ.getIcon("image"));
        this.TestChannel.setIcon(MJ.getIcon("run_1"));
        this.jScrollPane2.setViewportView(thresholdCalculator);
        // The outlier and Z-projection rows, with their labels, are visible only in developer
        // mode. Their values are still loaded and saved in either mode.
        this.jLabel130.setVisible(MJ.isDevMode());
        this.outliersFactor.setVisible(MJ.isDevMode());
        this.jLabel128.setVisible(MJ.isDevMode());
        this.cbThresholdProjection.setVisible(MJ.isDevMode());
        this.bOpenKernel.setIcon(MJ.getIcon("image"));
        this.bTestKernel.setIcon(MJ.getIcon("test"));
        this.testButton.setIcon(MJ.getIcon("test"));

    }

    /**
     * Loads every control from prop, using the stated default for each missing key; a null
     * argument acts as an empty Property, so every default applies. Stored combo indexes must lie
     * within the combo's items, because JComboBox.setSelectedIndex throws on an index below -1 or
     * past the end.
     */
    public void setParameters(Property params)
    {
        Property prop = (params == null) ? new Property() : params;
        // Checkbox setSelected does not fire ActionEvents, so the handlers that refresh enable
        // states do not run during loading. The refreshControls call at the end brings the enabled
        // states in line with the loaded values.
        this.cbImageTreatment.setSelected(prop.getB("THRESHOLD_TREATMENT_ACTIVE", false));
        this.jTreatment.setText(prop.getS("THRESHOLD_TREATMENT", ""));
        this.ThresholdScale.setText(prop.getS("THRESHOLD_RESOLUTION", "0.5"));
        this.cbThresholdInterpolation.setSelectedIndex(prop.getI("THRESHOLD_INTERPOLATION_METHOD", 1));
        this.cbStackHistogram.setSelected(prop.getB("THRESHOLD_STACK_HISTOGRAM", false));
        this.cbThresholdProjection.setSelectedIndex(prop.getI("THRESHOLD_PROJECTION_METHOD", 0));
        this.cbThreshold.setSelected(prop.getB("THRESHOLD_CALCULATOR", false));
        this.ThresholdLocalRadius.setText(prop.getS("THRESHOLD_LOCAL_RADIUS", "0"));
        this.ThresholdLocalParameter1.setText(prop.getS("THRESHOLD_LOCAL_PARAMETER1", "0"));
        this.ThresholdLocalParameter2.setText(prop.getS("THRESHOLD_LOCAL_PARAMETER2", "0"));
        this.outliersFactor.setText(prop.getS("THRESHOLD_OUTLIER_FACTOR", "0"));
        this.roiManagerPrefix.setText(prop.getS("THRESHOLD_ROIMANAGER_PREFIX", ""));
        this.cbThresholdRoi.setSelected(prop.getB("THRESHOLD_ROI", true));
        this.cbIncludeHoles.setSelected(prop.getB("INCLUDE_HOLES", true));
        this.cbBinaryShow.setSelected(prop.getB("OUTPUT_BINARY", false));
        this.cbBinaryMode.setSelectedIndex(prop.getI("OUTPUT_BINARY_MODE", 0));
        this.cbBinaryType.setSelectedIndex(prop.getI("OUTPUT_BINARY_TYPE", 0));
        this.tBinaryScale.setText(prop.getS("OUTPUT_BINARY_SCALE", "1"));
        this.ThresholdTemplateTolerance.setText(prop.getS("THRESHOLD_TEMPLATE_TOLERANCE", "0.75"));
        this.ThresholdTemplateMin.setText(prop.getS("THRESHOLD_TEMPLATE_MIN", "0.75"));
        this.ThresholdTemplateCount.setText(prop.getS("THRESHOLD_TEMPLATE_COUNT", "1"));
        // The kernel is stored flat in row-major order: element (x, y) sits at index y*width + x.
        // With width 3 and height 2, element [2][1] reads index 1*3+2 = 5. The stored array must
        // hold at least width*height values. A width or height of 0 gives an empty kernel and
        // skips the copy.
        int w = prop.getI("THRESHOLD_TEMPLATE_KERNEL_WIDTH", 0);
        int h = prop.getI("THRESHOLD_TEMPLATE_KERNEL_HEIGHT", 0);
        double[] d = prop.getArrayD("THRESHOLD_TEMPLATE_KERNEL", new double[]{});
        this.templateKernel = new float[w][h];
        for (int v = 0; v < w; v++) {
            for (int u = 0; u < h; u++) {
                this.templateKernel[v][u] = (float) d[u * w + v];
            }
        }
        // The calculator loads its own keys from the same Property before the refresh, so the
        // refresh sees the loaded state of both panels.
        thresholdCalculator.setParameters(prop);
        refreshControls();
    }
    
    /**
     * Same as the one-argument form with a fresh Property, which is returned.
     */
    public Property getParameters() {
        return getParameters(null);
    }

    /**
     * Writes every control into prop, or into a new Property when prop is null, and returns that
     * object. Text fields are stored as the raw typed strings, not parsed. Keys match those read
     * by setParameters, so a save followed by a load restores the panel.
     */
    public Property getParameters(Property prop) 
    {
        Property params = (prop == null) ? new Property() : prop;
        params.set("THRESHOLD_TREATMENT_ACTIVE", cbImageTreatment.isSelected());
        params.set("THRESHOLD_TREATMENT", jTreatment.getText());
        params.set("THRESHOLD_RESOLUTION", ThresholdScale.getText());
        params.set("THRESHOLD_INTERPOLATION_METHOD", cbThresholdInterpolation.getSelectedIndex());
        params.set("THRESHOLD_STACK_HISTOGRAM", cbStackHistogram.isSelected());
        params.set("THRESHOLD_PROJECTION_METHOD", cbThresholdProjection.getSelectedIndex());
        params.set("THRESHOLD_CALCULATOR", cbThreshold.isSelected());
        params.set("THRESHOLD_LOCAL_RADIUS", ThresholdLocalRadius.getText());
        params.set("THRESHOLD_LOCAL_PARAMETER1", ThresholdLocalParameter1.getText());
        params.set("THRESHOLD_LOCAL_PARAMETER2", ThresholdLocalParameter2.getText());
        params.set("THRESHOLD_OUTLIER_FACTOR", outliersFactor.getText());
        params.set("THRESHOLD_ROIMANAGER_PREFIX", roiManagerPrefix.getText());
        params.set("THRESHOLD_ROI", cbThresholdRoi.isSelected());
        params.set("INCLUDE_HOLES", cbIncludeHoles.isSelected());
        params.set("OUTPUT_BINARY", cbBinaryShow.isSelected());
        params.set("OUTPUT_BINARY_MODE", cbBinaryMode.getSelectedIndex());
        params.set("OUTPUT_BINARY_TYPE", cbBinaryType.getSelectedIndex());
        params.set("OUTPUT_BINARY_SCALE", tBinaryScale.getText());
        params.set("THRESHOLD_TEMPLATE_TOLERANCE", ThresholdTemplateTolerance.getText());
        params.set("THRESHOLD_TEMPLATE_MIN", ThresholdTemplateMin.getText());
        params.set("THRESHOLD_TEMPLATE_COUNT", ThresholdTemplateCount.getText());
        // The height comes from the first column and is 0 for an empty kernel, which keeps w*h at
        // 0. templateKernel must be non-null here, which holds once setParameters or a kernel load
        // has run.
        int w = templateKernel.length;
        int h = (w > 0) ? templateKernel[0].length : 0;
        params.set("THRESHOLD_TEMPLATE_KERNEL_WIDTH", w);
        params.set("THRESHOLD_TEMPLATE_KERNEL_HEIGHT", h);
        // Packs in the same row-major order that setParameters unpacks. For width 2 and height 3,
        // element [1][2] goes to index 2*2+1 = 5, so a later load puts it back at [1][2].
        double[] dt = new double[w * h];
        for (int v = 0; v < w; v++) {
            for (int u = 0; u < h; u++) {
                dt[u * w + v] = templateKernel[v][u];
            }
        }
        params.set("THRESHOLD_TEMPLATE_KERNEL", dt);
        // The calculator adds its keys to the same object before it is returned.
        thresholdCalculator.getParameters(params);
        return params;
    }
    
    /**
     * Only stores the index and does not refresh. The next getCurrentProcessor call, and so every
     * preview button, uses the new channel.
     */
    public void setChannel(int channel) {
        this.channel = channel;
    }

    public final void refreshControls() {
        refreshControls(this.active);        
    }

    /**
     * Sets the enabled state of each managed control from the active flag, the checkboxes that
     * gate sub-options, the image's dimensions and the threshold method. For example, with active
     * true and an image of 1 slice and 5 frames, Stack Histo. is enabled because frames > 1, but Z
     * Projection stays disabled because slices are not > 1.
     */
    public final void refreshControls(boolean active) {
        this.active = active;
        this.ThresholdScale.setEnabled(this.active); 
        this.cbThresholdInterpolation.setEnabled(this.active);
        this.cbIncludeHoles.setEnabled(this.active);
        this.cbBinaryShow.setEnabled(this.active);
        // Without an image, both the stack-histogram and projection controls stay disabled,
        // because img != null is part of each condition.
        this.cbStackHistogram.setEnabled(this.active && img != null && (img.getNSlices() > 1 || img.getNFrames() > 1));
        this.cbThresholdProjection.setEnabled(this.active && img != null && img.getNSlices() > 1);
        this.cbThresholdRoi.setEnabled(this.active);
        // Binary mode, cell type and scale are editable only while the panel is active and Show
        // Binary is checked.
        this.cbBinaryMode.setEnabled(this.active && this.cbBinaryShow.isSelected());
        this.cbBinaryType.setEnabled(this.active && this.cbBinaryShow.isSelected());
        this.tBinaryScale.setEnabled(this.active && this.cbBinaryShow.isSelected());
        this.cbImageTreatment.setEnabled(this.active);
        // The macro text, filter parameter and add button are editable only when the panel is
        // active and pre-processing is checked.
        this.jTreatment.setEnabled(this.active && this.cbImageTreatment.isSelected());
        this.addButton1.setEnabled(this.active && this.cbImageTreatment.isSelected());
        this.jOption1.setEnabled(this.active && this.cbImageTreatment.isSelected());
        // The macro-file button follows the pre-processing checkbox alone, without the active
        // flag.
        this.OpenFileFolder.setEnabled(this.cbImageTreatment.isSelected());
        // "Local Default" is accepted by name in addition to whatever ImProcessor.isAutoLocal
        // reports for the method string. The radius, both parameters and the test button all share
        // this one result.
        boolean isAutoLocal = ImProcessor.isAutoLocal(this.method) || "Local Default".equals(this.method);
        this.ThresholdLocalRadius.setEnabled(this.active && isAutoLocal);
        this.ThresholdLocalParameter1.setEnabled(this.active && isAutoLocal);
        this.ThresholdLocalParameter2.setEnabled(this.active && isAutoLocal);
        this.testButton.setEnabled(this.active && isAutoLocal);
        // The kernel viewer is enabled whenever a non-empty kernel exists, whatever the active
        // flag.
        this.bOpenKernel.setEnabled(this.templateKernel != null && this.templateKernel.length > 0);
        
    }
    
    /**
     * Lets the owner recompute its own controls after a checkbox here changes what it depends on;
     * it does nothing when there is no parent.
     */
    public void refreshControlsParent() {
        if (parent != null) {
            parent.refreshControls();
        }
    }

    /**
     * Returns true when pre-processing is checked and the macro text is non-empty, or when the
     * threshold calculator is checked. A checked pre-processing box with an empty macro counts as
     * no treatment.
     */
    public boolean isTreatmentActive() {
        return (this.cbImageTreatment.isSelected() && jTreatment.getText().length() > 0) || cbThreshold.isSelected();
    }

    /**
     * Returns true only when neither Stack Histo. nor any treatment is on. For example, with
     * pre-processing checked and a macro typed, it returns false.
     */
    public boolean displayThreshold() {
        return !cbStackHistogram.isSelected() && !isTreatmentActive();
    }
    public Dimension getOptimalSize() {
        return getOptimalSize(null);
    }

    /**
     * The height is 337, plus 148 with pre-processing checked, plus 230 with the calculator
     * checked. Both checked gives 337+148+230 = 715, and neither gives 337. The width is the
     * frame's current width when a frame is given, otherwise 600.
     */
    public Dimension getOptimalSize(JFrame frame)
    {
        final int HEIGHT = 337;
        if (frame != null) 
        {
            Dimension d = frame.getSize();
            int h = HEIGHT + (this.cbImageTreatment.isSelected() ? 148 : 0);
            int h1 = (this.cbThreshold.isSelected() ? 230 : 0);
            return new Dimension(d.width, h+h1);
        } else 
        {
            int h = HEIGHT + (this.cbImageTreatment.isSelected() ? 148 : 0);
            int h1 = (this.cbThreshold.isSelected() ? 230 : 0);
            return new Dimension(600, h+h1);
        }
    }
    
    /**
     * Appends the action as a new line ending in CRLF after the existing text, so repeated calls
     * build the macro in call order.
     */
    public void addAction(String action) {
        String act = jTreatment.getText();
        act += action + "\r\n";
        jTreatment.setText(act);
    }
    
    /**
     * Stores the method, then refreshes, so the local-threshold controls follow the new method at
     * once.
     */
    public final void setThresholdMethod(String method) {
        this.method = method;
        refreshControls();
    }

    /**
     * Hands the same image to the calculator, then refreshes, because the stack-histogram and
     * projection controls depend on the image's slice and frame counts.
     */
    public final void setImage(ImPlus img) {
        this.img = img;
        this.thresholdCalculator.setImage(img);
        refreshControls();
    }

    /**
     * The calibration is accepted but not used; the body is empty.
     */
    public final void setCalibration(ImCalibration cal) {
    }

    /**
     * Reads the file line by line and joins the lines with the platform line separator, adding one
     * after the last line too. The file length is only the builder's starting capacity. Scanner
     * throws FileNotFoundException, an IOException, when the file cannot be opened, and the
     * finally block closes the scanner on every exit after it was created.
     */
    private String readFile(String fileName) throws IOException
    {
        File file = new File(fileName);
        StringBuilder text = new StringBuilder((int) file.length());
        Scanner scanner = new Scanner(file);
        String NL = System.getProperty("line.separator");
        try {
            while (scanner.hasNextLine())
            {
                text.append(scanner.nextLine() + NL);
            }
            return text.toString();
        } finally {
            scanner.close();
        }
    }

    /**
     * Turns the resolution text into an integer factor by rounding 1/resolution. "0.5" gives 2,
     * "0.25" gives 4, and "0.3" gives 3.33, which rounds to 3. "2" gives 0.5, which Math.round
     * rounds up to 1.
     */
    public int getScale() {
        return (int) Math.round(1 / Property.toDouble(ThresholdScale.getText()));
    }
    /**
     * Returns the plane for this panel's channel from img, or null when no image is set; each
     * caller here checks for null before showing it.
     */
    public ImageProcessor getCurrentProcessor()
    {
        return (img != null) ? img.getCurrentProcessor(this.channel) : null;
    }

    @Override
    public void componentHidden(ComponentEvent e) {
    }

    @Override
    public void componentMoved(ComponentEvent e) {
    }

    /**
     * On each resize, the calculator panel is set to the scroll pane's current size.
     */
    @Override
    public void componentResized(ComponentEvent e) {
        this.thresholdCalculator.setSize(jScrollPane2.getSize());
    }

    @Override
    public void componentShown(ComponentEvent e) {
    }

    /**
     * Colour updates are accepted and ignored.
     */
    public void updateColor(Color c) {
    }
    
    /**
     * Creates the components of the panel and lays them out.
     */
    @SuppressWarnings("unchecked")
    private void initComponents() {

        // Every component is created before any is configured, because the group layouts below
        // refer to many of them at once.
        jLabel6 = new JLabel();
        jTabbedPane1 = new MicrobeJTabbedPane();
        jPanel2 = new JPanel();
        jPanel10 = new JPanel();
        jLabel131 = new JLabel();
        cbThresholdRoi = new MicrobeJCheckBox();
        jLabel129 = new JLabel();
        cbStackHistogram = new MicrobeJCheckBox();
        jLabel130 = new JLabel();
        outliersFactor = new MicrobeJTextField();
        cbThresholdProjection = new MicrobeJComboBox<String>();
        jLabel128 = new JLabel();
        jLabel132 = new JLabel();
        cbIncludeHoles = new MicrobeJCheckBox();
        jLabel139 = new JLabel();
        jLabel140 = new JLabel();
        jLabel123 = new JLabel();
        jLabel126 = new JLabel();
        cbThresholdInterpolation = new MicrobeJComboBox<String>();
        ThresholdScale = new MicrobeJTextField();
        jLabel142 = new JLabel();
        roiManagerPrefix = new MicrobeJTextField();
        jPanel13 = new JPanel();
        jLabel141 = new JLabel();
        jLabel127 = new JLabel();
        ThresholdLocalRadius = new MicrobeJTextField();
        ThresholdLocalParameter1 = new MicrobeJTextField();
        jLabel125 = new JLabel();
        jLabel124 = new JLabel();
        ThresholdLocalParameter2 = new MicrobeJTextField();
        testButton = new MicrobeJButton();
        jPanel15 = new JPanel();
        jPanel16 = new JPanel();
        jLabel133 = new JLabel();
        cbBinaryShow = new MicrobeJCheckBox();
        jLabel134 = new JLabel();
        cbBinaryMode = new MicrobeJComboBox<String>();
        jLabel135 = new JLabel();
        cbBinaryType = new MicrobeJComboBox<String>();
        jLabel136 = new JLabel();
        tBinaryScale = new MicrobeJTextField();
        jPanel17 = new JPanel();
        jPanel18 = new JPanel();
        jPanel19 = new JPanel();
        jLabel137 = new JLabel();
        ThresholdTemplateTolerance = new MicrobeJTextField();
        jLabel138 = new JLabel();
        bLoadKernel = new MicrobeJButton();
        bOpenKernel = new MicrobeJButton();
        bTestKernel = new MicrobeJButton();
        jLabel143 = new JLabel();
        ThresholdTemplateCount = new MicrobeJTextField();
        jLabel144 = new JLabel();
        ThresholdTemplateMin = new MicrobeJTextField();
        jPanel20 = new JPanel();
        jPanel4 = new JPanel();
        jPreProcessing = new JPanel();
        cbImageTreatment = new MicrobeJCheckBox();
        OpenFileFolder = new MicrobeJButton();
        jPanel6 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTreatment = new JTextArea();
        jPanel3 = new JPanel();
        jOption1 = new JTextField();
        jLabel3 = new JLabel();
        cbThresholdFilter = new JComboBox<String>();
        addButton1 = new MicrobeJButton();
        jLabel8 = new JLabel();
        OpenChannel = new MicrobeJButton();
        TestChannel = new MicrobeJButton();
        jLabel4 = new JLabel();
        jPanel1 = new JPanel();
        jPanel5 = new JPanel();
        cbThreshold = new MicrobeJCheckBox();
        jLabel5 = new JLabel();
        jScrollPane2 = new JScrollPane();

        // A bold 14-point title sits above the tab pane; the other labels use 10-point plain or
        // 12-point bold headers.
        jLabel6.setFont(new java.awt.Font("Tahoma", 1, 14)); // NOI18N
        jLabel6.setText("Thresholding Options");

        jPanel10.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel131.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel131.setText("Use Roi:");

        // A single-space text leaves the checkbox with no visible caption, since its caption is
        // the JLabel beside it. A zero margin keeps the checkbox inside the 20-pixel rows.
        cbThresholdRoi.setText(" ");
        cbThresholdRoi.setMargin(new Insets(0, 0, 0, 0));
        cbThresholdRoi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbThresholdRoiActionPerformed(evt);
            }
        });

        jLabel129.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel129.setText("Stack Histo.:");

        cbStackHistogram.setText(" ");
        cbStackHistogram.setMargin(new Insets(0, 0, 0, 0));
        cbStackHistogram.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbStackHistogramActionPerformed(evt);
            }
        });

        jLabel130.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel130.setText("Outliers:");

        outliersFactor.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        outliersFactor.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        outliersFactor.setText("0");
        outliersFactor.setToolTipText("");

        // This three-item model is a placeholder that the constructor replaces with the Geometry
        // statistics list.
        cbThresholdProjection.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cbThresholdProjection.setModel(new DefaultComboBoxModel<String>(new String[]{"None", "Bilinear", "Bicubic"
        }));
        cbThresholdProjection.setToolTipText("Select the method used to resample the selected Image");
        cbThresholdProjection.setOpaque(false);
        cbThresholdProjection.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbThresholdProjectionActionPerformed(evt);
            }
        });

        jLabel128.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel128.setText("Z Projection:");

        jLabel132.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel132.setText("Include Holes:");

        cbIncludeHoles.setText(" ");
        cbIncludeHoles.setMargin(new Insets(0, 0, 0, 0));
        cbIncludeHoles.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbIncludeHolesActionPerformed(evt);
            }
        });

        jLabel139.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel139.setText("General :");

        jLabel140.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel140.setText("Resampling :");

        jLabel123.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel123.setText("Resolution [p]:");

        jLabel126.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel126.setText("Method:");

        cbThresholdInterpolation.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        cbThresholdInterpolation.setModel(new DefaultComboBoxModel<String>(new String[]{"None", "Bilinear", "Bicubic"
        }));
        cbThresholdInterpolation.setToolTipText("Select the method used to resample the selected Image");
        cbThresholdInterpolation.setOpaque(false);
        cbThresholdInterpolation.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbThresholdInterpolationActionPerformed(evt);
            }
        });

        // The default "1" here only shows until setParameters runs, and setParameters falls back
        // to "0.5" when the key is missing.
        ThresholdScale.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdScale.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdScale.setText("1");
        ThresholdScale.setToolTipText("");

        jLabel142.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel142.setText("Prefix Roi man.:");

        roiManagerPrefix.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        roiManagerPrefix.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        roiManagerPrefix.setToolTipText("");

        // In the General panel, each row is an 80-pixel label, a 4-pixel gap and a 70-pixel
        // control. Stack Histo. and Use Roi use the preferred related gap instead of 4 pixels.
        GroupLayout jPanel10Layout = new GroupLayout(jPanel10);
        jPanel10.setLayout(jPanel10Layout);
        jPanel10Layout.setHorizontalGroup(
            jPanel10Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel142, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(roiManagerPrefix, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addComponent(jLabel140, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel139, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbIncludeHoles, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel128, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbThresholdProjection, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel130, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(outliersFactor, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel129, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cbStackHistogram, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel10Layout.createSequentialGroup()
                        .addComponent(jLabel131, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(cbThresholdRoi, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                        .addGroup(jPanel10Layout.createSequentialGroup()
                            .addComponent(jLabel123, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addGap(4, 4, 4)
                            .addComponent(ThresholdScale, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        .addGroup(Alignment.TRAILING, jPanel10Layout.createSequentialGroup()
                            .addComponent(jLabel126, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                            .addGap(4, 4, 4)
                            .addComponent(cbThresholdInterpolation, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))))
                .addGap(5, 5, 5))
        );
        // Rows are 20 pixels tall with 2-pixel gaps. A 5-pixel gap comes before the Resampling
        // header, and at least 95 pixels of stretchable space come after the last row.
        jPanel10Layout.setVerticalGroup(
            jPanel10Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel10Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel139, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbThresholdRoi, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel131, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbStackHistogram, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel129, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(outliersFactor, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel130, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbThresholdProjection, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel128, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbIncludeHoles, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel132, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel142, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(roiManagerPrefix, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jLabel140, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ThresholdScale, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel123, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel10Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbThresholdInterpolation, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel126, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(95, Short.MAX_VALUE))
        );

        // The AutoLocal box holds the radius and the two parameters that refreshControls enables
        // only for local methods.
        jPanel13.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel141.setFont(new java.awt.Font("Tahoma", 1, 12)); // NOI18N
        jLabel141.setText("AutoLocal :");

        jLabel127.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel127.setText("Radius [p]:");

        ThresholdLocalRadius.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdLocalRadius.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdLocalRadius.setText("1");
        ThresholdLocalRadius.setToolTipText("");

        ThresholdLocalParameter1.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdLocalParameter1.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdLocalParameter1.setText("1");
        ThresholdLocalParameter1.setToolTipText("");

        jLabel125.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel125.setText("Parameter 1:");

        jLabel124.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel124.setText("Parameter 2:");

        ThresholdLocalParameter2.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdLocalParameter2.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdLocalParameter2.setText("1");
        ThresholdLocalParameter2.setToolTipText("");
        ThresholdLocalParameter2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                ThresholdLocalParameter2ActionPerformed(evt);
            }
        });

        // The test button starts disabled; refreshControls enables it only when the panel is
        // active and a local method is selected.
        testButton.setEnabled(false);
        testButton.setMargin(new Insets(0, 0, 0, 0));
        testButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                testButtonActionPerformed(evt);
            }
        });

        GroupLayout jPanel13Layout = new GroupLayout(jPanel13);
        jPanel13.setLayout(jPanel13Layout);
        // The Parameter 2 field is 48 pixels wide, so that it, a 2-pixel gap and the 20-pixel test
        // button together fill the 70-pixel column (48+2+20 = 70).
        jPanel13Layout.setHorizontalGroup(
            jPanel13Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel141, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addGroup(jPanel13Layout.createSequentialGroup()
                        .addGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel125, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel124, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(jLabel127, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                        .addGap(4, 4, 4)
                        .addGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING)
                            .addComponent(ThresholdLocalRadius, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addComponent(ThresholdLocalParameter1, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                            .addGroup(jPanel13Layout.createSequentialGroup()
                                .addComponent(ThresholdLocalParameter2, GroupLayout.PREFERRED_SIZE, 48, GroupLayout.PREFERRED_SIZE)
                                .addGap(2, 2, 2)
                                .addComponent(testButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)))))
                .addContainerGap(211, Short.MAX_VALUE))
        );
        jPanel13Layout.setVerticalGroup(
            jPanel13Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel13Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel141, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ThresholdLocalRadius, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel127, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ThresholdLocalParameter1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel125, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel13Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(testButton, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ThresholdLocalParameter2, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel124, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        // The General box keeps its preferred width, while the AutoLocal box stretches to take the
        // remaining width, with 5-pixel outer margins and a 2-pixel gap between them.
        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel10, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel2Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel13, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel10, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );

        // Tabs are added in the order Thresholding, Binary, Template Matching, Pre-Processing,
        // Calculator, each after its content is laid out.
        jTabbedPane1.addTab("Thresholding", jPanel2);

        jPanel16.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel133.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel133.setText("Show Binary:");

        // Toggling Show Binary refreshes the controls, so the mode, type and scale controls follow
        // it.
        cbBinaryShow.setText(" ");
        cbBinaryShow.setMargin(new Insets(0, 0, 0, 0));
        cbBinaryShow.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBinaryShowActionPerformed(evt);
            }
        });

        jLabel134.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel134.setText("Mode:");

        cbBinaryMode.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // The mode index is saved as OUTPUT_BINARY_MODE: 0 for "default", 1 for "Label map".
        cbBinaryMode.setModel(new DefaultComboBoxModel<String>(new String[]{"default", "Label map"}));
        cbBinaryMode.setToolTipText("");
        cbBinaryMode.setOpaque(false);
        cbBinaryMode.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBinaryModeActionPerformed(evt);
            }
        });

        jLabel135.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel135.setText("Cell type:");

        cbBinaryType.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // The type index is saved as OUTPUT_BINARY_TYPE: 0 Accepted, 1 Refused, 2 Both.
        cbBinaryType.setModel(new DefaultComboBoxModel<String>(new String[]{"Accepted", "Refused", "Both"}));
        cbBinaryType.setToolTipText("");
        cbBinaryType.setOpaque(false);
        cbBinaryType.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbBinaryTypeActionPerformed(evt);
            }
        });

        jLabel136.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel136.setText("Scale:");

        tBinaryScale.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        tBinaryScale.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        tBinaryScale.setText("1");
        tBinaryScale.setToolTipText("");

        GroupLayout jPanel16Layout = new GroupLayout(jPanel16);
        jPanel16.setLayout(jPanel16Layout);
        // The binary rows use 70-pixel labels and 70-pixel controls, narrower than the 80-pixel
        // labels of the General box.
        jPanel16Layout.setHorizontalGroup(
            jPanel16Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addComponent(jLabel134, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbBinaryMode, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addComponent(jLabel133, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbBinaryShow, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addComponent(jLabel135, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(cbBinaryType, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel16Layout.createSequentialGroup()
                        .addComponent(jLabel136, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED)
                        .addComponent(tBinaryScale, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5))
        );
        jPanel16Layout.setVerticalGroup(
            jPanel16Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel16Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbBinaryShow, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel133, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbBinaryMode, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel134, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbBinaryType, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel135, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel16Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(tBinaryScale, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel136, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(230, Short.MAX_VALUE))
        );

        // jPanel17 is an empty bordered box at least 370 pixels wide that stretches to fill the
        // space right of the binary options.
        jPanel17.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        GroupLayout jPanel17Layout = new GroupLayout(jPanel17);
        jPanel17.setLayout(jPanel17Layout);
        jPanel17Layout.setHorizontalGroup(
            jPanel17Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 370, Short.MAX_VALUE)
        );
        jPanel17Layout.setVerticalGroup(
            jPanel17Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel15Layout = new GroupLayout(jPanel15);
        jPanel15.setLayout(jPanel15Layout);
        jPanel15Layout.setHorizontalGroup(
            jPanel15Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel15Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel16, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        jPanel15Layout.setVerticalGroup(
            jPanel15Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel15Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel15Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel17, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel16, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );

        jTabbedPane1.addTab("Binary", jPanel15);

        jPanel19.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        jLabel137.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel137.setText("Tolerance:");

        // The default "1" is replaced when setParameters runs, which falls back to "0.75" for
        // tolerance and minimum.
        ThresholdTemplateTolerance.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdTemplateTolerance.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdTemplateTolerance.setText("1");
        ThresholdTemplateTolerance.setToolTipText("");

        jLabel138.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel138.setText("Template:");

        // The three kernel buttons are load (builds the kernel from the current ImageJ image),
        // open (shows the kernel) and test (shows the correlation map). The constructor sets icons
        // for the open and test buttons.
        bLoadKernel.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        bLoadKernel.setToolTipText("loads a duplicated version of the current image processor");
        bLoadKernel.setMargin(new Insets(0, 0, 0, 0));
        bLoadKernel.setMaximumSize(new Dimension(45, 21));
        bLoadKernel.setMinimumSize(new Dimension(45, 21));
        bLoadKernel.setPreferredSize(new Dimension(45, 21));
        bLoadKernel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bLoadKernelActionPerformed(evt);
            }
        });

        bOpenKernel.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        bOpenKernel.setToolTipText("Displays the current kernel");
        bOpenKernel.setMargin(new Insets(0, 0, 0, 0));
        bOpenKernel.setMaximumSize(new Dimension(45, 21));
        bOpenKernel.setMinimumSize(new Dimension(45, 21));
        bOpenKernel.setPreferredSize(new Dimension(45, 21));
        bOpenKernel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bOpenKernelActionPerformed(evt);
            }
        });

        bTestKernel.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        bTestKernel.setToolTipText("generate the correlation matrix from the selected image using the specified kernel");
        bTestKernel.setMargin(new Insets(0, 0, 0, 0));
        bTestKernel.setMaximumSize(new Dimension(45, 21));
        bTestKernel.setMinimumSize(new Dimension(45, 21));
        bTestKernel.setPreferredSize(new Dimension(45, 21));
        bTestKernel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                bTestKernelActionPerformed(evt);
            }
        });

        jLabel143.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // Of the template fields, only Tolerance is read by a handler here, as the lower bound in
        // bTestKernelActionPerformed; Count and Thres are only saved and loaded.
        jLabel143.setText("Count [max]:");

        ThresholdTemplateCount.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdTemplateCount.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdTemplateCount.setText("1");
        ThresholdTemplateCount.setToolTipText("");

        jLabel144.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        jLabel144.setText("Thres [0-1]:");

        ThresholdTemplateMin.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        ThresholdTemplateMin.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        ThresholdTemplateMin.setText("1");
        ThresholdTemplateMin.setToolTipText("");

        GroupLayout jPanel19Layout = new GroupLayout(jPanel19);
        jPanel19.setLayout(jPanel19Layout);
        // Template rows follow the 70-pixel label plus 70-pixel field pattern, except the kernel
        // row, which puts three 20-pixel buttons after the label with 2-pixel gaps.
        jPanel19Layout.setHorizontalGroup(
            jPanel19Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel19Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel19Layout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPanel19Layout.createSequentialGroup()
                        .addComponent(jLabel144, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(ThresholdTemplateMin, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel19Layout.createSequentialGroup()
                        .addComponent(jLabel143, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(ThresholdTemplateCount, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel19Layout.createSequentialGroup()
                        .addComponent(jLabel138, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(bLoadKernel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(bOpenKernel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(bTestKernel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                    .addGroup(jPanel19Layout.createSequentialGroup()
                        .addComponent(jLabel137, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                        .addGap(4, 4, 4)
                        .addComponent(ThresholdTemplateTolerance, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)))
                .addContainerGap())
        );
        jPanel19Layout.setVerticalGroup(
            jPanel19Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel19Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel19Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ThresholdTemplateTolerance, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel137, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel19Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(ThresholdTemplateMin, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel144, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel19Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jLabel143, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(ThresholdTemplateCount, Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(2, 2, 2)
                .addGroup(jPanel19Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(bTestKernel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bOpenKernel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(bLoadKernel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel138, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addContainerGap(230, Short.MAX_VALUE))
        );

        // jPanel20 is an empty bordered box at least 365 pixels wide that fills the space right of
        // the template options.
        jPanel20.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        GroupLayout jPanel20Layout = new GroupLayout(jPanel20);
        jPanel20.setLayout(jPanel20Layout);
        jPanel20Layout.setHorizontalGroup(
            jPanel20Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 365, Short.MAX_VALUE)
        );
        jPanel20Layout.setVerticalGroup(
            jPanel20Layout.createParallelGroup(Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        GroupLayout jPanel18Layout = new GroupLayout(jPanel18);
        jPanel18.setLayout(jPanel18Layout);
        jPanel18Layout.setHorizontalGroup(
            jPanel18Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel18Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel19, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(2, 2, 2)
                .addComponent(jPanel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        jPanel18Layout.setVerticalGroup(
            jPanel18Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPanel18Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel18Layout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel20, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel19, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(5, 5, 5))
        );

        jTabbedPane1.addTab("Template Matching", jPanel18);

        jPreProcessing.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // The pre-processing checkbox has no caption of its own; the Pre-Processing label placed
        // before it names it.
        cbImageTreatment.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cbImageTreatment.setHorizontalAlignment(SwingConstants.LEFT);
        cbImageTreatment.setHorizontalTextPosition(SwingConstants.LEFT);
        cbImageTreatment.setMargin(new Insets(0, 0, 0, 0));
        cbImageTreatment.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbImageTreatmentActionPerformed(evt);
            }
        });

        OpenFileFolder.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        OpenFileFolder.setText("...");
        OpenFileFolder.setToolTipText("");
        OpenFileFolder.setMaximumSize(new Dimension(45, 21));
        OpenFileFolder.setMinimumSize(new Dimension(45, 21));
        OpenFileFolder.setPreferredSize(new Dimension(45, 21));
        OpenFileFolder.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OpenFileFolderActionPerformed(evt);
            }
        });

        jScrollPane1.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        // The macro text area is monospaced and starts at 20 columns by 5 rows. Each line is one
        // macro command, as added by addAction or loaded from a file.
        jTreatment.setColumns(20);
        jTreatment.setFont(new java.awt.Font("Monospaced", 0, 12)); // NOI18N
        jTreatment.setRows(5);
        jScrollPane1.setViewportView(jTreatment);

        // The filter parameter defaults to "2" and is pasted into the macro command as typed,
        // without parsing.
        jOption1.setHorizontalAlignment(MicrobeJTextField.RIGHT);
        jOption1.setText("2");

        jLabel3.setHorizontalAlignment(SwingConstants.RIGHT);
        jLabel3.setText("Radius:");

        cbThresholdFilter.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        // This placeholder model is replaced in the constructor by FILTER_NAME. The listener is
        // added after this model is set.
        cbThresholdFilter.setModel(new DefaultComboBoxModel<String>(new String[]{"None", "Bilinear", "Bicubic"}));
        cbThresholdFilter.setToolTipText("Select the method used to resample the selected Image");
        cbThresholdFilter.setOpaque(false);
        cbThresholdFilter.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbThresholdFilterActionPerformed(evt);
            }
        });

        addButton1.setText("+");
        addButton1.setMargin(new Insets(0, 0, 0, 0));
        addButton1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                addButton1ActionPerformed(evt);
            }
        });

        jLabel8.setText("Filter:");

        GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
        jPanel3.setLayout(jPanel3Layout);
        // The filter row has a 30-pixel label, a combo that stretches from 337 pixels, a 50-pixel
        // parameter label, a 50-pixel field and a 20-pixel add button.
        jPanel3Layout.setHorizontalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 30, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(cbThresholdFilter, 0, 337, Short.MAX_VALUE)
                .addGap(4, 4, 4)
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(ComponentPlacement.RELATED)
                .addComponent(jOption1, GroupLayout.PREFERRED_SIZE, 50, GroupLayout.PREFERRED_SIZE)
                .addGap(4, 4, 4)
                .addComponent(addButton1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                .addGap(0, 0, 0))
        );
        jPanel3Layout.setVerticalGroup(
            jPanel3Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel3Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel3Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jOption1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(addButton1, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(cbThresholdFilter, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel8, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5))
        );

        GroupLayout jPanel6Layout = new GroupLayout(jPanel6);
        jPanel6.setLayout(jPanel6Layout);
        // The macro scroll pane fills the full width, at least 518 pixels, while the filter row
        // sits with 5-pixel side margins.
        jPanel6Layout.setHorizontalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 518, Short.MAX_VALUE)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        // The macro area is at least 253 pixels tall and takes the extra height, while the filter
        // row keeps its preferred height underneath.
        jPanel6Layout.setVerticalGroup(
            jPanel6Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel6Layout.createSequentialGroup()
                .addGap(2, 2, 2)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 253, Short.MAX_VALUE)
                .addGap(2, 2, 2)
                .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(5, 5, 5))
        );

        // OpenChannel shows the channel plane as it is, and TestChannel shows it after the macro
        // runs; the constructor sets both buttons' icons.
        OpenChannel.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        OpenChannel.setToolTipText("loads a duplicated version of the current image processor");
        OpenChannel.setMargin(new Insets(0, 0, 0, 0));
        OpenChannel.setMaximumSize(new Dimension(45, 21));
        OpenChannel.setMinimumSize(new Dimension(45, 21));
        OpenChannel.setPreferredSize(new Dimension(45, 21));
        OpenChannel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                OpenChannelActionPerformed(evt);
            }
        });

        TestChannel.setFont(new java.awt.Font("Tahoma", 0, 10)); // NOI18N
        TestChannel.setToolTipText("applies the current image treatment on a transient version of the current image processor");
        TestChannel.setMargin(new Insets(0, 0, 0, 0));
        TestChannel.setMaximumSize(new Dimension(45, 21));
        TestChannel.setMinimumSize(new Dimension(45, 21));
        TestChannel.setPreferredSize(new Dimension(45, 21));
        TestChannel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                TestChannelActionPerformed(evt);
            }
        });

        jLabel4.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel4.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel4.setText("Pre-processing:");

        GroupLayout jPreProcessingLayout = new GroupLayout(jPreProcessing);
        jPreProcessing.setLayout(jPreProcessingLayout);
        // The header row has a 100-pixel label, the 20-pixel checkbox, an 83-pixel gap and the
        // open-channel button, then a stretching gap before the test button and the 26-pixel file
        // button.
        jPreProcessingLayout.setHorizontalGroup(
            jPreProcessingLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(Alignment.TRAILING, jPreProcessingLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPreProcessingLayout.createParallelGroup(Alignment.TRAILING)
                    .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addGroup(jPreProcessingLayout.createSequentialGroup()
                        .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 100, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(cbImageTreatment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGap(83, 83, 83)
                        .addComponent(OpenChannel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(TestChannel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(OpenFileFolder, GroupLayout.PREFERRED_SIZE, 26, GroupLayout.PREFERRED_SIZE)))
                .addGap(5, 5, 5))
        );
        // The buttons' column and the label, checkbox and macro column are placed in parallel, so
        // the buttons stay on the top row while the macro panel grows below.
        jPreProcessingLayout.setVerticalGroup(
            jPreProcessingLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPreProcessingLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPreProcessingLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(jPreProcessingLayout.createSequentialGroup()
                        .addGroup(jPreProcessingLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(jLabel4, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(cbImageTreatment, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addGap(2, 2, 2)
                        .addComponent(jPanel6, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGap(2, 2, 2))
                    .addGroup(jPreProcessingLayout.createSequentialGroup()
                        .addGroup(jPreProcessingLayout.createParallelGroup(Alignment.LEADING)
                            .addComponent(OpenFileFolder, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(TestChannel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                            .addComponent(OpenChannel, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
        );

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPreProcessing, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel4Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPreProcessing, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );

        // The Pre-Processing tab wraps the bordered box with 5-pixel margins on every side.
        jTabbedPane1.addTab("Pre-Processing", jPanel4);

        jPanel5.setBorder(BorderFactory.createLineBorder(new java.awt.Color(204, 204, 204)));

        cbThreshold.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        cbThreshold.setMargin(new Insets(0, 0, 0, 0));
        cbThreshold.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                cbThresholdActionPerformed(evt);
            }
        });

        jLabel5.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabel5.setHorizontalAlignment(SwingConstants.LEFT);
        jLabel5.setText("Threshold Calculator :");

        // No border on this scroll pane, so the calculator panel fills the area inside jPanel5.
        jScrollPane2.setBorder(null);

        GroupLayout jPanel5Layout = new GroupLayout(jPanel5);
        jPanel5.setLayout(jPanel5Layout);
        // The header is a 130-pixel label, the 20-pixel checkbox and a gap of at least 366 pixels.
        // The scroll pane spans the full width below the header.
        jPanel5Layout.setHorizontalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(jScrollPane2)
                    .addGroup(jPanel5Layout.createSequentialGroup()
                        .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 130, GroupLayout.PREFERRED_SIZE)
                        .addGap(2, 2, 2)
                        .addComponent(cbThreshold, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                        .addGap(0, 366, Short.MAX_VALUE)))
                .addGap(5, 5, 5))
        );
        // The calculator scroll pane is at least 286 pixels tall and takes any extra height.
        jPanel5Layout.setVerticalGroup(
            jPanel5Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel5Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(jPanel5Layout.createParallelGroup(Alignment.LEADING)
                    .addComponent(cbThreshold, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE)
                    .addComponent(jLabel5, GroupLayout.PREFERRED_SIZE, 20, GroupLayout.PREFERRED_SIZE))
                .addGap(5, 5, 5)
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 286, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jPanel5, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(5, 5, 5))
        );

        jTabbedPane1.addTab("Calculator", jPanel1);

        GroupLayout thisLayout = new GroupLayout(this);
        setLayout(thisLayout);
        // The title sits on its own row, and the tab pane fills the width beneath it with 5-pixel
        // margins.
        thisLayout.setHorizontalGroup(
            thisLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(thisLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addGroup(thisLayout.createParallelGroup(Alignment.LEADING)
                    .addGroup(thisLayout.createSequentialGroup()
                        .addComponent(jLabel6)
                        .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                    .addGroup(Alignment.TRAILING, thisLayout.createSequentialGroup()
                        .addComponent(jTabbedPane1)
                        .addGap(5, 5, 5))))
        );
        thisLayout.setVerticalGroup(
            thisLayout.createParallelGroup(Alignment.LEADING)
            .addGroup(thisLayout.createSequentialGroup()
                .addGap(5, 5, 5)
                .addComponent(jLabel6)
                .addGap(5, 5, 5)
                .addComponent(jTabbedPane1)
                .addGap(5, 5, 5))
        );
    }

    /**
     * The calculator checkbox changes isTreatmentActive, displayThreshold and the optimal height,
     * so both this panel and the owner refresh.
     */
    private void cbThresholdActionPerformed(ActionEvent evt) {
        refreshControls();
        refreshControlsParent();
    }

    /**
     * Runs the macro text through ImProcessor.applyTreatment on the channel plane and shows the
     * result, titled with the one-based channel number. Nothing is shown when there is no image or
     * the treatment returns null.
     */
    private void TestChannelActionPerformed(ActionEvent evt) {
        ImageProcessor ip = getCurrentProcessor();
        if (ip != null) {
            ip = ImProcessor.applyTreatment(ip, jTreatment.getText());
            if (ip != null) {
                ImProcessor.show("Channel " + (channel + 1), ip);
            }
        }
    }

    /**
     * Shows the channel plane unchanged, under the same title the test button uses.
     */
    private void OpenChannelActionPerformed(ActionEvent evt) {
        ImageProcessor ip = getCurrentProcessor();
        if (ip != null) {
            ImProcessor.show("Channel " + (channel + 1), ip);
        }
    }

    private void addButton1ActionPerformed(ActionEvent evt) {
        // Without a parent or with a dark background, the option is empty; otherwise "light" is
        // appended to the Subtract Background options. For example, with "50" typed and a light
        // background, the result is run("Subtract Background...", "rolling=50 light"); on a dark
        // background, the options read "rolling=50 " with a trailing space.
        String b = (parent == null || parent.isDarkBackground()) ? "" : "light";
        // Cases follow FILTER_NAME order. For example, index 1 with "2" typed appends
        // run("Median...", "radius=2"); and index 5 appends a sigma option instead of a radius.
        switch (cbThresholdFilter.getSelectedIndex()) {
            case 0:// Rolling Ball
                addAction("run(\"Subtract Background...\", \"rolling=" + jOption1.getText() + " " + b + "\");");
                break;
            case 1:// Median
                addAction("run(\"Median...\", \"radius=" + jOption1.getText() + "\");");
                break;
            case 2:// Mean
                addAction("run(\"Mean...\", \"radius=" + jOption1.getText() + "\");");
                break;
            case 3:// Minimum
                addAction("run(\"Minimum...\", \"radius=" + jOption1.getText() + "\");");
                break;
            case 4:// Maximum
                addAction("run(\"Maximum...\", \"radius=" + jOption1.getText() + "\");");
                break;
            case 5:// Gaussian
                addAction("run(\"Gaussian Blur...\", \"sigma=" + jOption1.getText() + "\");");
                break;
            case 6:// LoG
                addAction("run(\"LoG...\", \"size=" + jOption1.getText() + "\",\"kernel=false\");");
                break;
        }
    }

    /**
     * Keeps the parameter label in step with the chosen filter. For example, Gaussian Blur (index
     * 5) shows "Sigma:" and LoG (index 6) shows "Size:".
     */
    private void cbThresholdFilterActionPerformed(ActionEvent evt) {
        jLabel3.setText(FILTER_PARAMETER_NAME[cbThresholdFilter.getSelectedIndex()] + ":");
    }

    private void OpenFileFolderActionPerformed(ActionEvent evt) {
        // A modal file dialog owned by ImageJ's main window. Its getFile returns null on cancel,
        // which leaves the macro text as it was.
        FileDialog fd = new FileDialog(IJ.getInstance(), "Open a Macro", FileDialog.LOAD);
        fd.setVisible(true);
        if (fd.getFile() != null) {
            String path = fd.getDirectory() + fd.getFile();
            // A path with no dot anywhere gets ".ijm" appended before it is read.
            if (!path.contains(".")) {
                path += ".ijm";
            }
            // act stays empty when reading fails, so after the error message the macro text is
            // cleared.
            String act = "";
            try {
                act = readFile(path);
            } catch (IOException e) {
                MJ.showError("Macro.load: " + e, e);
            }
            jTreatment.setText(act);
        }
        // The refresh runs whether the dialog was confirmed or cancelled.
        refreshControls();
    }

    /**
     * Pre-processing changes isTreatmentActive and the optimal height, so both this panel and the
     * owner refresh.
     */
    private void cbImageTreatmentActionPerformed(ActionEvent evt) {
        refreshControls();
        refreshControlsParent();
    }

    /**
     * Runs only when the image has an ImagePlus and the kernel is non-empty in both dimensions. It
     * correlates the ImagePlus's current processor, read as a float[x][y] array, with the kernel.
     * That processor comes from imp.getProcessor(), not from this panel's channel plane.
     */
    private void bTestKernelActionPerformed(ActionEvent evt) {
        if (img != null) {
            ImagePlus imp = img.getImagePlus();
            if (imp != null && this.templateKernel != null && this.templateKernel.length > 0 && this.templateKernel[0].length > 0) {
                float[][] correlation = ImMask.statsCorrelation(imp.getProcessor().getFloatArray(), this.templateKernel);
                ImageProcessor im = new FloatProcessor(correlation);
                // Pixels at or above the tolerance are marked, with no upper limit, and the
                // thresholded area shows in red.
                im.setThreshold(Property.toFloat(ThresholdTemplateTolerance.getText()), Float.MAX_VALUE, ImageProcessor.RED_LUT);
                ImProcessor.show("Correlation>", im);
            }
        }
    }

    /**
     * Shows the kernel as a FloatProcessor whose width is the kernel's outer length and height its
     * inner length.
     */
    private void bOpenKernelActionPerformed(ActionEvent evt) {
        if (this.templateKernel != null && this.templateKernel.length > 0 && this.templateKernel[0].length > 0) {
            ImProcessor.show("Kernel", new FloatProcessor(this.templateKernel));
        }
    }

    /**
     * Replaces the kernel with one built from the image that ImPlus.getCurrentImagePlus returns,
     * not the panel's img; nothing changes when there is none. The refresh then enables the kernel
     * viewer when the new kernel is non-empty.
     */
    private void bLoadKernelActionPerformed(ActionEvent evt) {
        ImagePlus imp = ImPlus.getCurrentImagePlus();
        if (imp != null) {
            this.templateKernel = ImMask.getKernelFromImagePlus(imp);
            refreshControls();
        }
    }

    private void cbBinaryTypeActionPerformed(ActionEvent evt) {
    }

    private void cbBinaryModeActionPerformed(ActionEvent evt) {
    }

    /**
     * Only refreshes, so the binary mode, type and scale follow the checkbox.
     */
    private void cbBinaryShowActionPerformed(ActionEvent evt) {
        refreshControls();
    }

    /**
     * Shows the mask (objects white) that the selected local method, radius and parameters make of
     * the selected channel's current plane.
     */
    private void testButtonActionPerformed(ActionEvent evt) {
        // Thresholds the channel plane with a ThresholdParameter built from the owner's current
        // parameters, fetched with a fresh Property and the argument 0. invertLut changes only the
        // lookup table, not the pixel values, so the mask's data stays as getThresholdedMask
        // returned it.
        ImageProcessor ip = getCurrentProcessor();
        if (ip != null) {
            ImageProcessor mask = new ImProcessor(ip).getThresholdedMask(ip,
                    new ThresholdParameter(parent.getParameters(new Property(), 0)), false);
            mask.invertLut();
            ImProcessor.show("Mask of channel " + (channel + 1), mask);
        }
    }

    private void ThresholdLocalParameter2ActionPerformed(ActionEvent evt) {
    }

    private void cbThresholdInterpolationActionPerformed(ActionEvent evt) {
    }

    private void cbIncludeHolesActionPerformed(ActionEvent evt) {
    }

    private void cbThresholdProjectionActionPerformed(ActionEvent evt) {
    }

    /**
     * Stack Histo. changes displayThreshold, so the owner refreshes; this panel's own enable
     * states do not depend on it.
     */
    private void cbStackHistogramActionPerformed(ActionEvent evt) {
        refreshControlsParent();
    }

    private void cbThresholdRoiActionPerformed(ActionEvent evt) {
    }


    private JButton OpenChannel;
    private JButton OpenFileFolder;
    private JButton TestChannel;
    private JTextField ThresholdLocalParameter1;
    private JTextField ThresholdLocalParameter2;
    private JTextField ThresholdLocalRadius;
    /**
     * Resolution text that getScale turns into an integer factor; it is saved as
     * THRESHOLD_RESOLUTION.
     */
    private JTextField ThresholdScale;
    private JTextField ThresholdTemplateCount;
    private JTextField ThresholdTemplateMin;
    private JTextField ThresholdTemplateTolerance;
    private JButton addButton1;
    private JButton bLoadKernel;
    private JButton bOpenKernel;
    private JButton bTestKernel;
    /**
     * Combo boxes are held as raw JComboBox types; the code uses only their selected indexes and
     * models.
     */
    private JComboBox cbBinaryMode;
    private JCheckBox cbBinaryShow;
    private JComboBox cbBinaryType;
    private JCheckBox cbImageTreatment;
    private JCheckBox cbIncludeHoles;
    private JCheckBox cbStackHistogram;
    private JCheckBox cbThreshold;
    private JComboBox cbThresholdFilter;
    private JComboBox cbThresholdInterpolation;
    private JComboBox cbThresholdProjection;
    private JCheckBox cbThresholdRoi;
    private JLabel jLabel123;
    private JLabel jLabel124;
    private JLabel jLabel125;
    private JLabel jLabel126;
    private JLabel jLabel127;
    private JLabel jLabel128;
    private JLabel jLabel129;
    private JLabel jLabel130;
    private JLabel jLabel131;
    private JLabel jLabel132;
    private JLabel jLabel133;
    private JLabel jLabel134;
    private JLabel jLabel135;
    private JLabel jLabel136;
    private JLabel jLabel137;
    private JLabel jLabel138;
    private JLabel jLabel139;
    private JLabel jLabel140;
    private JLabel jLabel141;
    private JLabel jLabel142;
    private JLabel jLabel143;
    private JLabel jLabel144;
    private JLabel jLabel3;
    private JLabel jLabel4;
    private JLabel jLabel5;
    private JLabel jLabel6;
    private JLabel jLabel8;
    /**
     * Parameter value for the selected filter, copied as text into each macro command
     * addButton1ActionPerformed builds.
     */
    private JTextField jOption1;
    private JPanel jPanel1;
    private JPanel jPanel10;
    private JPanel jPanel13;
    private JPanel jPanel15;
    private JPanel jPanel16;
    private JPanel jPanel17;
    private JPanel jPanel18;
    private JPanel jPanel19;
    private JPanel jPanel2;
    private JPanel jPanel20;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JPanel jPanel5;
    private JPanel jPanel6;
    private JPanel jPreProcessing;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    private JTabbedPane jTabbedPane1;
    /**
     * Macro text saved as THRESHOLD_TREATMENT. isTreatmentActive treats any non-empty text as a
     * treatment, and TestChannel runs it through ImProcessor.applyTreatment.
     */
    private JTextArea jTreatment;
    private JTextField outliersFactor;
    private JTextField roiManagerPrefix;
    private JTextField tBinaryScale;
    private JButton testButton;
 
}
