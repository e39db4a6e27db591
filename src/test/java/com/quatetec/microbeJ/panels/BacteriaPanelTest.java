/*
 * Checks the BacteriaPanel settings editor without running a detection. Settings are written into
 * a panel, passed through a second panel, then parsed by Parameter and ShapeFilter or read as
 * nested Property sections (SHAPES with FEATURE, SIGNAL, STRAIGHTEN, TYPES). Other tests click the
 * treatment and Types controls, reached by private field name, and check the THRESHOLD_TREATMENT
 * script, the type definition and the categories TypeParameters gives. Tests that open image
 * windows are skipped without a display, and they close the windows they leave open.
 */
package com.quatetec.microbeJ.panels;

import static com.quatetec.resultJ.panels.Components.all;
import static com.quatetec.resultJ.panels.Components.button;
import static com.quatetec.resultJ.panels.Components.field;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quatetec.microbeJ.ImMask;
import com.quatetec.microbeJ.Parameter;
import com.quatetec.microbeJ.ShapeFilter;
import com.quatetec.resultJ.AutoTextField;
import com.quatetec.resultJ.EditListItem;
import com.quatetec.resultJ.EditListTableModel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.TypeParameters;
import com.quatetec.resultJ.value.ColorValue;

import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.Color;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.Assume;
import org.junit.Test;

/** One detection setting: its keys where the readers read them, its sections' keys under their own. */
public class BacteriaPanelTest {

    /**
     * Fills every layer a setting can have: top-level threshold and filter keys, one shape with
     * its own feature, and the SIGNAL, STRAIGHTEN and TYPES sections. Numbers are mostly given as
     * strings, and the readers must parse them.
     */
    private static Property settings() {
        Property feature = new Property();
        feature.set("ACTIVE", true);
        feature.set("KIND", "septum");
        Property shape = new Property();
        shape.set("LENGTH_MIN", "2");
        shape.set("CIRCULARITY_MAX", "0.8");
        shape.set("SEGMENTATION", true);
        shape.set("CHAIN_ACTIVE", true);
        shape.set("FEATURE", feature);
        Property straighten = new Property();
        straighten.set("STRAIGHTEN_MODE", 1);
        straighten.set("STRAIGHTEN_WIDTH", "30");
        Property signal = new Property();
        signal.set("SIGNAL_ZSCORE", "4");
        Property type = new Property();
        type.set("TITLE", new String[]{"long", "short"});
        // Two types that split every length at 3: above it "long", at or below it "short".
        type.set("CRITERIUM", new String[]{"LENGTH>3", "LENGTH<=3"});
        type.set("COLOR", new Color[]{Color.RED, Color.BLUE});
        // No type row shows this key; it must still survive the round trip.
        type.set("COLOR_MODE", 1);
        Property p = new Property();
        p.set("CHANNEL", 1);
        p.set("THRESHOLD_MODE", ImMask.MASK_MODE_DEEPIJ);
        p.set("THRESHOLD_METHOD", "Local Otsu");
        p.set("BACKGROUND", 0);
        p.set("THRESHOLD_DEEPIJ_MODEL", "model.zip");
        p.set("THRESHOLD_DEEPIJ_THRESHOLD", "0.6");
        p.set("AREA_MIN", "5");
        p.set("EXCLUDE_ON_EDGES", false);
        p.set("CUTOFF", "50");
        p.set("CHAIN", true);
        p.set("THRESHOLD_TREATMENT", "run(\"Median...\", \"radius=1\");");
        p.set("SHAPES", new Property[]{shape});
        p.set("SIGNAL", signal);
        p.set("STRAIGHTEN", straighten);
        p.set("TYPES", new Property[]{type});
        return p;
    }

    @Test
    public void settingsSurviveAndReachTheReaders() {
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(settings());
        BacteriaPanel again = new BacteriaPanel(() -> null, true);
        // Reading back through a second panel shows the values survive being written out and read
        // in, not just held in the first panel's fields.
        again.setParameters(panel.getParameters(new Property(), 0));
        Property out = again.getParameters(null, 0);

        // Parses the output as a detection run would, so the checks below test the keys the
        // readers actually look up.
        Parameter parameter = new Parameter(out);
        assertEquals(1, parameter.getChannel());
        assertEquals("Local Otsu", parameter.threshold.methodName);
        assertEquals(ImMask.MASK_MODE_DEEPIJ, parameter.threshold.getMode());
        // BACKGROUND 0 reads as a dark background.
        assertTrue(parameter.threshold.darkBackground);
        assertEquals("model.zip", parameter.threshold.deepIJModel);
        // The string "0.6" is read as the number 0.6.
        assertEquals(0.6, parameter.threshold.deepIJThreshold, 0);
        assertEquals(5, parameter.area.min, 0);
        assertFalse(parameter.isExcludeOnEdges());
        assertEquals(50, parameter.getCutOff());
        assertTrue(parameter.isChainActive());
        assertEquals("run(\"Median...\", \"radius=1\");", parameter.threshold.treatment);
        ShapeFilter shape = parameter.getShape();
        assertEquals(2, shape.length.min, 0);
        assertEquals(0.8, shape.circularity.max, 0);
        assertTrue(shape.isSegmentationActive() && shape.isChainActive() && shape.feature.isActive());
        // The feature's KIND has no reader among these calls, so it is checked in the raw nested
        // shape section.
        assertEquals("septum", ((Property) ((Property[]) out.get("SHAPES"))[0].get("FEATURE")).getS("KIND", null));

        assertEquals("4", ((Property) out.get("SIGNAL")).getS("SIGNAL_ZSCORE", null));
        assertEquals(1, ((Property) out.get("STRAIGHTEN")).getI("STRAIGHTEN_MODE", 0));
        assertEquals("30", ((Property) out.get("STRAIGHTEN")).getS("STRAIGHTEN_WIDTH", null));
        Property type = ((Property[]) out.get("TYPES"))[0];
        assertArrayEquals(new String[]{"long", "short"}, (String[]) type.get("TITLE"));
        assertArrayEquals(new String[]{"LENGTH>3", "LENGTH<=3"}, (String[]) type.get("CRITERIUM"));
        assertArrayEquals(new Color[]{Color.RED, Color.BLUE}, (Color[]) type.get("COLOR"));
        assertEquals("a type key the rows do not show is kept", 1, type.getI("COLOR_MODE", 0));
        // Section keys must stay nested; a copy at the top level would mix them with the setting's
        // own keys.
        assertFalse("no section key at the top level", out.getKeys().contains("STRAIGHTEN_MODE")
                || out.getKeys().contains("SIGNAL_ZSCORE") || out.getKeys().contains("TITLE"));
    }

    @Test
    public void oldTypeKeysBecomeTheTypeDefinition() {
        Property p = new Property();
        // Flat TYPE_-prefixed keys are expected to come back as the first entry of TYPES.
        p.set("TYPE_TITLE", new String[]{"a", "b"});
        p.set("TYPE_CRITERIUM", new String[]{"AREA>1", "AREA>9"});
        p.set("TYPE_COLOR", new Color[]{Color.RED, Color.GREEN});
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(p);
        Property type = ((Property[]) panel.getParameters(null, 0).get("TYPES"))[0];
        assertArrayEquals(new String[]{"AREA>1", "AREA>9"}, (String[]) type.get("CRITERIUM"));
    }

    @Test
    public void buttonsDoTheirWork() throws ReflectiveOperationException {
        Property p = new Property();
        p.set("THRESHOLD_TREATMENT_ACTIVE", true);
        p.set("BACKGROUND", 1);
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(p);
        ImageTreatmentPanel treatment = all(panel, ImageTreatmentPanel.class).get(0);
        JComboBox<?> filter = field(treatment, "cbThresholdFilter", JComboBox.class);
        // Each "+" adds one script line for the filter selected in the combo box, and every line
        // ends in \r\n. The default choice gave Subtract Background, and index 5 gave Gaussian
        // Blur.
        JButton plus = button(treatment, JButton.class, "+");
        plus.doClick();
        filter.setSelectedIndex(5);
        plus.doClick();
        assertEquals("run(\"Subtract Background...\", \"rolling=2 light\");\r\nrun(\"Gaussian Blur...\", \"sigma=2\");\r\n",
                panel.getParameters(null, 0).getS("THRESHOLD_TREATMENT", null));

        JComboBox<?> binaryMode = field(treatment, "cbBinaryMode", JComboBox.class);
        // The binary mode choice stays disabled until showing the binary output is switched on.
        assertFalse(binaryMode.isEnabled());
        field(treatment, "cbBinaryShow", JCheckBox.class).doClick();
        assertTrue(binaryMode.isEnabled());

        EventPanel events = all(panel, EventPanel.class).get(0);
        button(events, JToggleButton.class, "+").doClick();
        button(events, JToggleButton.class, "+").doClick();
        button(events, JToggleButton.class, "-").doClick();
        // Two additions and one removal leave two type titles.
        assertEquals(2, ((String[]) ((Property[]) panel.getParameters(null, 0).get("TYPES"))[0].get("TITLE")).length);

        // The word list for auto-completion must reach every criteria field in the Types tab.
        panel.setAutoTextField(new ArrayList<>(Arrays.asList("AREA", "LENGTH")));
        for (AutoTextField criteria : all(events, AutoTextField.class)) {
            assertTrue(field(criteria, "words", ArrayList.class).contains("LENGTH"));
        }
    }

    /** The Types tab's mode, colour mode, bin and seed settings go into the type definition and back. */
    @Test
    public void typesTabModesTypeAndColourTheItems() throws ReflectiveOperationException {
        Property type = new Property();
        type.set("TITLE", new String[]{"Short", "Long"});
        type.set("CRITERIUM", new String[]{"", ""});
        type.set("COLOR", new Color[]{Color.BLUE, Color.RED});
        Property p = new Property();
        p.set("TYPES", new Property[]{type});
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(p);
        EventPanel events = all(panel, EventPanel.class).get(0);
        // The first combo box sets the mode, the second the colour mode.
        all(events, JComboBox.class).get(0).setSelectedItem("Bin");
        all(events, JComboBox.class).get(1).setSelectedItem("Outline");
        field(events, "tBinProperty", JTextField.class).setText("AREA");
        field(events, "tBinMin", JTextField.class).setText("0");
        // Criteria are empty, so the bins on AREA from 0 to 2000 decide the types. The asserts
        // expect area 640 in the first type and 1600 in the second.
        field(events, "tBinMax", JTextField.class).setText("2000");
        field(events, "tSeedProperty", JTextField.class).setText("CONTOUR");
        field(events, "tSeedThreshold", JTextField.class).setText("0.3");
        BacteriaPanel again = new BacteriaPanel(() -> null, true);
        // A round trip through a second panel, so the asserts read only what was written into the
        // type definition.
        again.setParameters(panel.getParameters(null, 0));
        Property out = ((Property[]) again.getParameters(null, 0).get("TYPES"))[0];

        EditListItem small = new EditListItem(null, new Property()), big = new EditListItem(null, new Property());
        small.set("AREA", 640);
        big.set("AREA", 1600);
        new TypeParameters(out).categories(new EditListTableModel(Arrays.asList(small, big)), 0);
        // The category is stored on the item as a ColorValue, whose title names the type.
        assertEquals("Long", ((ColorValue) big.getProperty().get("CATEGORY")).title);
        // With the colour mode set, each item takes its type's colour: blue for Short, red for
        // Long.
        assertEquals(Color.BLUE, small.getItemColor());
        assertEquals(Color.RED, big.getItemColor());
        assertEquals("CONTOUR", out.getS("SEED_PROPERTY", null));
        assertEquals(0.3, out.getD("SEED_THRESHOLD", 0), 0);
    }

    /** The 15 px wide "+" of the Types tab keeps its zero margin inside its outline, so "+" fits. */
    @Test
    public void typesPlusButtonKeepsItsMargin() {
        EventPanel events = new EventPanel(() -> null);
        assertEquals(new Insets(1, 1, 1, 1), button(events, JToggleButton.class, "+").getInsets());
    }

    @Test
    public void kernelAndChannelButtonsWorkOnTheImage() throws ReflectiveOperationException {
        // The image has to be shown in a window, which needs a display.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ByteProcessor ip = new ByteProcessor(20, 20);
        ip.setValue(200);
        // A 4 × 4 square at (5, 5); the 5 × 5 selection at (4, 4) holds it with a one-pixel
        // margin.
        ip.fill(new Roi(5, 5, 4, 4));
        ImagePlus imp = new ImagePlus("kernel source", ip);
        imp.show();
        try {
            imp.setRoi(new Roi(4, 4, 5, 5));
            BacteriaPanel panel = new BacteriaPanel(() -> new ImPlus(imp), true);
            ImageTreatmentPanel treatment = all(panel, ImageTreatmentPanel.class).get(0);
            field(treatment, "bLoadKernel", JButton.class).doClick();
            Property p = panel.getParameters(null, 0);
            // The kernel takes the selection's size, 5 × 5, not the square's 4 × 4.
            assertEquals(5, p.getI("THRESHOLD_TEMPLATE_KERNEL_WIDTH", 0));
            assertEquals(5, p.getI("THRESHOLD_TEMPLATE_KERNEL_HEIGHT", 0));

            int windows = WindowManager.getImageCount();
            field(treatment, "bOpenKernel", JButton.class).doClick();
            field(treatment, "bTestKernel", JButton.class).doClick();
            field(treatment, "OpenChannel", JButton.class).doClick();
            // Each of the three buttons is expected to open one new image window.
            assertEquals(windows + 3, WindowManager.getImageCount());
            assertNotNull(WindowManager.getImage("Kernel"));
            assertNotNull(WindowManager.getImage("Correlation>"));
        } finally {
            for (int id : WindowManager.getIDList()) {
                // Clearing the changes flag lets close() go through without ImageJ asking to save.
                WindowManager.getImage(id).changes = false;
                WindowManager.getImage(id).close();
            }
        }
    }

    /** "Local Bernsen", radius 15: Test shows the mask of the current plane, the rods white. */
    @Test
    public void localThresholdTestShowsTheMask() throws ReflectiveOperationException {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ByteProcessor ip = new ByteProcessor(60, 40);
        // Raises the background to 20, so it is not zero; the rods are 200.
        ip.add(20);
        ip.setValue(200);
        // Rounded rods 30 × 8 and 35 × 8 with an arc of 8, far enough apart for a 15-pixel local
        // window.
        ip.fill(new Roi(5, 5, 30, 8, 8));
        ip.fill(new Roi(20, 25, 35, 8, 8));
        Property p = new Property();
        p.set("THRESHOLD_METHOD", "Local Bernsen");
        p.set("THRESHOLD_LOCAL_RADIUS", "15");
        p.set("BACKGROUND", 0);
        BacteriaPanel panel = new BacteriaPanel(() -> new ImPlus(new ImagePlus("rods", ip)), true);
        panel.setParameters(p);
        field(all(panel, ImageTreatmentPanel.class).get(0), "testButton", JButton.class).doClick();
        // The mask window is named after the channel it was computed from.
        ImagePlus mask = WindowManager.getImage("Mask of channel 1");
        assertNotNull(mask);
        try {
            // A binary mask with a normal LUT, so the rods are 255 and the background 0.
            assertTrue(mask.getProcessor().isBinary() && !mask.isInvertedLut());
            // Every rod pixel (200) and no other pixel becomes white in the mask.
            assertEquals(ip.getStats().histogram[200], mask.getProcessor().getStats().histogram[255]);
        } finally {
            mask.changes = false;
            mask.close();
        }
    }
}
