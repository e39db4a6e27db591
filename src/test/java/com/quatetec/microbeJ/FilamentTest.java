/*
 * Checks filament detection: each test builds a synthetic ImageJ image and a setting Property,
 * then passes both through filaments(), which creates a ListOfFilament from the setting and calls
 * set(image) before toArray reads the particles. The assertions check particle counts, names, and
 * the LENGTH, WIDTH and AREA properties, as well as ROI bounds and skeleton axis coordinates.
 * Several tests run the same image twice with one key changed, so the difference shows the effect
 * of that option alone.
 */
package com.quatetec.microbeJ;

import static com.quatetec.resultJ.panels.Components.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.quatetec.microbeJ.panels.MaximaPanel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.Property;
import ij.ImagePlus;
import ij.gui.Line;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import java.util.Random;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.Test;

/** Filaments through ListOfFilament.set(image), that is ListOfFilament.get(ImMask). */
public class FilamentTest {

    /**
     * The setting is fixed at construction and set(image) then fills the list. The image parameter
     * is an Object so both a plain ImagePlus and the result of Images.stack can be passed.
     */
    private static ListOfFilament filaments(Object image, Property setting) {
        ListOfFilament list = new ListOfFilament(setting);
        list.set(image);
        return list;
    }

    /** From the mask of a binary image; from the extended maxima of a grey one (tolerance > 0); else none. */
    @Test
    public void filamentsFromTheMaskOrTheExtendedMaxima() {
        ByteProcessor grey = Images.blank(100, 60);
        grey.setValue(200);
        grey.fill(new Roi(10, 10, 60, 3));
        grey.setValue(60);
        grey.fill(new Roi(10, 40, 60, 3));
        // Two 60x3 bars, one at 200 and one at 60. With TOLERANCE 30 each is expected as its own
        // filament, and both must measure about 60 long and 3 wide.
        Particle[] found = filaments(Images.stack(grey), Images.setting(Images.shape("TOLERANCE", "30"))).toArray();
        assertEquals(2, found.length);
        for (Particle f : found) {
            assertTrue(f instanceof Filament);
            assertEquals(60, f.getProperty().getD("LENGTH", 0), 0.5);
            assertEquals(3, f.getProperty().getD("WIDTH", 0), 0.5);
        }
        // With the same grey image but no TOLERANCE in the shape setting, no filament is expected.
        assertEquals(0, filaments(Images.stack(grey), Images.setting(Images.shape())).toArray().length);
        ByteProcessor binary = new ByteProcessor(100, 60);
        binary.setValue(255);
        binary.fill(new Roi(10, 30, 40, 1));
        // On a binary processor the 40x1 line is taken from the mask itself, so its length is 40
        // and it is the first name, f1.
        found = filaments(new ImagePlus("b", binary), Images.setting(Images.shape())).toArray();
        assertEquals(1, found.length);
        assertEquals("f1", found[0].getName());
        assertEquals(40, found[0].getProperty().getD("LENGTH", 0), 0.5);
    }

    /** The panel's Dark background: one filament per bright line, with its length. */
    @Test
    public void darkBackgroundFromThePanel() throws ReflectiveOperationException {
        ByteProcessor grey = Images.blank(100, 60);
        grey.setValue(200);
        grey.fill(new Roi(10, 10, 60, 3));
        grey.fill(new Roi(10, 40, 40, 3));
        MaximaPanel panel = new MaximaPanel(() -> null, true);
        // The panel's own components are set by name, as a user would set them, so getParameters
        // builds the setting from the GUI state.
        field(panel, "tTolerance", JTextField.class).setText("30");
        field(panel, "cbBackground", JComboBox.class).setSelectedItem("Dark");
        Particle[] found = filaments(Images.stack(grey), panel.getParameters(null, 0)).toArray();
        assertEquals(2, found.length);
        // The bars are expected in top-to-bottom order, 60 then 40, within 1.5 pixels.
        assertEquals(60, found[0].getProperty().getD("LENGTH", 0), 1.5);
        assertEquals(40, found[1].getProperty().getD("LENGTH", 0), 1.5);
    }

    /** With exclude boundary, the dilated bacteria mask cuts the filaments. */
    @Test
    public void bacteriaMaskCutsFilaments() {
        ByteProcessor binary = new ByteProcessor(100, 60);
        binary.setValue(255);
        binary.fill(new Roi(10, 10, 60, 3));
        ByteProcessor bacteria = new ByteProcessor(100, 60);
        bacteria.setValue(255);
        // The bacteria mask covers x 50 to 79. Dilated by 1 it starts at x 49, so the 60x3
        // filament from x 10 keeps x 10 to 48: 39 columns, 39 * 3 = 117 pixels, and a right edge
        // of 10 + 39 = 49.
        bacteria.fill(new Roi(50, 5, 30, 15));
        Property setting = Images.setting(Images.shape("EXCLUDE_BOUNDARY", true, "EXCLUDE_BOUNDARY_DILATE", "1"));
        setting.set("BACTERIA_MASK", new ImPlus(new ImagePlus("mask", bacteria)));
        Particle f = filaments(new ImagePlus("b", binary), setting).toArray()[0];
        assertEquals(39 * 3, f.getProperty().getD("AREA", 0), 6);
        assertTrue(f.getRoi().getBounds().x + f.getRoi().getBounds().width <= 49);
    }

    /** Axis correction moves the axis of a filament onto its intensity ridge. */
    @Test
    public void axisCorrectionFollowsTheRidge() {
        ByteProcessor ip = Images.blank(100, 60);
        ip.setValue(100);
        // A 9-row band, y 20 to 28, whose centre row is y 24; the brighter ridge row is y 26, so
        // only axis correction should move the mean axis y from 24 to 26.
        ip.fill(new Roi(10, 20, 60, 9));
        ip.setValue(200);
        ip.fill(new Roi(10, 26, 60, 1));
        assertEquals(24, meanAxisY(filaments(Images.stack(ip), Images.setting(Images.shape("TOLERANCE", "150")))), 0.5);
        assertEquals(26, meanAxisY(filaments(Images.stack(ip),
                Images.setting(Images.shape("TOLERANCE", "150", "AXIS_CORRECTION", true)))), 0.5);
    }

    /** Light background, axis correction on: noisy lines keep their length, a bent one's axis stays on it. */
    @Test
    public void axisCorrectionKeepsNoisyLinesOnTheirRidge() {
        int[] lengths = { 203, 123, 43 };
        Random random = new Random(1);
        ByteProcessor ip = new ByteProcessor(260, 150);
        for (int y = 0; y < 150; y++) {
            for (int x = 0; x < 260; x++) {
                // Rows 10-12, 30-32 and 50-52 hold dark lines from x 20 with the lengths above. A
                // 3-pixel-wide ring of radius 60 centred at (130, 140) is kept above y 140, all on
                // 200 with Gaussian noise of sd 10 from a fixed seed.
                boolean line = y < 60 && y % 20 >= 10 && y % 20 < 13 && x >= 20 && x < 20 + lengths[y / 20];
                boolean arc = y < 140 && Math.abs(Math.hypot(x + 0.5 - 130, y + 0.5 - 140) - 60) <= 1.5;
                ip.set(x, y, (line || arc ? 60 : 200) + (int) (10 * random.nextGaussian()));
            }
        }
        Property setting = Images.setting(Images.shape("TOLERANCE", "50", "AXIS_CORRECTION", true));
        // 1 selects a light background, as in the ImMask tests.
        setting.set("BACKGROUND", 1);
        Particle[] found = filaments(Images.stack(ip), setting).toArray();
        // Three straight lines plus the arc.
        assertEquals(4, found.length);
        for (Particle f : found) {
            int y = f.getRoi().getBounds().y;
            // The arc's bounds start near y 80, so y below 60 means a straight line, and y / 20
            // picks its length: 3% of 203 is about 6 pixels.
            if (y < 60) {
                assertEquals(lengths[y / 20], f.getProperty().getD("LENGTH", 0), 0.03 * lengths[y / 20]);
            } else {
                Axis axis = f.getSkeleton().getAxis();
                for (int i = 0; i < axis.x.length; i++) {
                    // Pixel centres, +0.5, are compared as they were drawn; each axis point must
                    // lie within 1 pixel of radius 60.
                    assertEquals(60, Math.hypot(axis.x[i] + 0.5 - 130, axis.y[i] + 0.5 - 140), 1);
                }
            }
        }
    }

    private static double meanAxisY(ListOfParticle list) {
        // Reads only the first particle, so the list must not be empty.
        Axis axis = list.toArray()[0].getSkeleton().getAxis();
        double sum = 0;
        for (float y : axis.y) {
            sum += y;
        }
        return sum / axis.y.length;
    }

    /** duplicate() is an independent copy; a manual filament from a line. */
    @Test
    public void duplicateAndManualFilament() {
        ByteProcessor binary = new ByteProcessor(100, 60);
        binary.setValue(255);
        binary.fill(new Roi(10, 30, 40, 1));
        ListOfFilament list = filaments(new ImagePlus("b", binary), Images.setting(Images.shape()));
        // The copy must hold new particle objects, and adding to it must leave the original with
        // its single filament.
        ListOfFilament copy = list.duplicate();
        assertNotSame(list.toArray()[0], copy.toArray()[0]);
        // A horizontal line from x 5 to x 45 is exactly 40 long; the manual filament takes the
        // next name, f2.
        copy.add(new ImPosition(null, 0, 0, 1, 1), new Line(5, 50, 45, 50));
        assertEquals(1, list.toArray().length);
        Particle manual = copy.toArray(0)[1];
        assertTrue(manual instanceof Filament);
        assertEquals("f2", manual.getName());
        assertEquals(40, manual.getProperty().getD("LENGTH", 0), 1e-6);
    }
}
