/*
 * Runs detection end to end on synthetic byte images and checks the result: particle counts per
 * position, accepted flags, the shape filter that took each particle, and measurements. Each test
 * draws its image with Images, builds a setting from Images.setting and Images.shape, calls
 * ListOfBacteria.getParticles, and inspects the result through find or toArray. Two tests instead
 * set a BacteriaPanel's controls and take the setting from panel.getParameters, which also covers
 * how the panel turns its controls into settings.
 */
package com.quatetec.microbeJ;

import static com.quatetec.resultJ.panels.Components.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatetec.microbeJ.panels.BacteriaPanel;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.Property;
import ij.gui.OvalRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import org.junit.Test;

/** Detection from an image to accepted particles, through ListOfBacteria.getParticles. */
public class DetectionTest {

    /** Position 0: a rod, a round cell, a cell on the left edge, a small speck; position 1: a rod. */
    private static ByteProcessor[] cells() {
        // New processors are made on each call, so a test can alter them freely. The probe points
        // used with find sit inside these shapes: (30, 15) in the rod, (77, 17) in the round cell,
        // (5, 56) in the edge cell, (62, 57) in the speck and (35, 34) in position 1's rod.
        ByteProcessor a = Images.blank(120, 80);
        Images.rod(a, 10, 10, 40, 10);
        Images.disk(a, 70, 10, 14);
        Images.disk(a, 0, 50, 12);
        Images.disk(a, 60, 55, 4);
        ByteProcessor b = Images.blank(120, 80);
        Images.rod(b, 20, 30, 30, 8);
        return new ByteProcessor[] { a, b };
    }

    /**
     * Returns the first particle whose ROI contains the point truncated to whole pixels, or null.
     * Callers use the result directly, so a missing particle shows up as a NullPointerException.
     */
    private static Particle find(ListOfParticle list, int position, double x, double y) {
        for (Particle p : list.toArray(position)) {
            if (p.getRoi().contains((int) x, (int) y)) {
                return p;
            }
        }
        return null;
    }

    /** The filters sort rods from round cells, on both positions, with the measurements. */
    @Test
    public void thresholdDetectionSortsByTheFilters() {
        // The rod, about 40 long, passes filter 1 (length ≥ 25) and gets SHAPE 1. The round cell
        // fails filter 1 but passes filter 2 (circularity ≥ 0.8) and gets SHAPE 2. The edge cell
        // gets SHAPE 0 and is refused, and the speck is refused.
        Property setting = Images.setting(Images.shape("LENGTH_MIN", "25"), Images.shape("CIRCULARITY_MIN", "0.8"));
        setting.set("AREA_MIN", "20");
        ListOfParticle list = ListOfBacteria.getParticles(Images.stack(cells()), setting);
        assertEquals(4, list.toArray(0).length);
        assertEquals(1, list.toArray(1).length);
        assertFalse(find(list, 0, 62, 57).isAccepted());
        Property rod = find(list, 0, 30, 15).getProperty();
        assertEquals(1, rod.get("SHAPE"));
        assertEquals(Boolean.TRUE, rod.get("ACCEPTED"));
        assertEquals(380, (Double) rod.get("AREA"), 8);
        assertEquals(40, (Double) rod.get("LENGTH"), 0.5);
        assertEquals(10, (Double) rod.get("WIDTH"), 0.5);
        assertEquals(30, (Double) rod.get("X"), 0.5);
        assertEquals(15, (Double) rod.get("Y"), 0.5);
        // The tolerance of 1e-9 means the rod's ROI may hold only pixels of the drawn value 200.
        assertEquals(200, (Double) rod.get("INTENSITY"), 1e-9);
        // POSITION is 1-based: it is 1 for toArray(0) and 2 for toArray(1).
        assertEquals(1, rod.get("POSITION"));
        assertTrue(((String) rod.get("NAME")).startsWith("b"));
        assertTrue(((DoublePolygon) rod.get("CONTOUR")).npoints > 4);
        assertEquals(2, find(list, 0, 77, 17).getProperty().get("SHAPE"));
        Particle edge = find(list, 0, 5, 56);
        assertEquals(0, edge.getProperty().get("SHAPE"));
        assertEquals(Boolean.FALSE, edge.getProperty().get("ACCEPTED"));
        assertEquals(2, find(list, 1, 35, 34).getProperty().get("POSITION"));
        assertEquals(1, find(list, 1, 35, 34).getProperty().get("SHAPE"));
    }

    /** Rods from 0 to 90 degrees: the length runs from outline to outline, the width is the drawn one. */
    @Test
    public void rodsMeasureTheirDrawnLengthAndWidth() {
        // Three sizes at six angles give 18 detections. The message names the size and angle of
        // any failing case.
        for (int[] rod : new int[][] { { 50, 14 }, { 60, 16 }, { 80, 12 } }) {
            for (int angle : new int[] { 0, 20, 30, 45, 60, 90 }) {
                ByteProcessor ip = Images.blank(120, 120);
                Images.rod(ip, 60, 60, rod[0], rod[1], angle);
                Property p = ListOfBacteria.getParticles(Images.stack(ip), Images.setting(Images.shape())).toArray()[0].getProperty();
                assertEquals(rod[0] + " at " + angle, rod[0], (Double) p.get("LENGTH"), 2);
                assertEquals(rod[1] + " at " + angle, rod[1], (Double) p.get("WIDTH"), 1);
            }
        }
    }

    /** The first active filter that accepts wins; an inactive one is skipped; none accepting refuses. */
    @Test
    public void filterOrder() {
        // Position 1's rod, about 30 long, meets four filters. The inactive one is skipped and
        // LENGTH_MAX 10 refuses it, so the first unrestricted filter accepts it. Its SHAPE is 3,
        // which shows the index also counts the skipped filter.
        ByteProcessor ip = cells()[1];
        Property off = Images.shape("ACTIVE", false);
        ListOfParticle list = ListOfBacteria.getParticles(Images.stack(ip),
                Images.setting(off, Images.shape("LENGTH_MAX", "10"), Images.shape(), Images.shape()));
        assertEquals(3, list.toArray(0)[0].getProperty().get("SHAPE"));
        // The rod is drawn 8 wide, so WIDTH_MIN 20 refuses it, and with no other filter it stays
        // unaccepted.
        list = ListOfBacteria.getParticles(Images.stack(ip), Images.setting(Images.shape("WIDTH_MIN", "20")));
        assertFalse(list.toArray(0)[0].isAccepted());
    }

    /** Edges: excluded when asked, kept when not, and with segmentation on the edge the filters judge them. */
    @Test
    public void edgeHandling() {
        ByteProcessor ip = cells()[0];
        Property setting = Images.setting(Images.shape());
        setting.set("EXCLUDE_ON_EDGES", false);
        assertTrue(find(ListOfBacteria.getParticles(Images.stack(ip), setting), 0, 5, 56).isAccepted());
        setting = Images.setting(Images.shape("AREA_MIN", "50"));
        setting.set("SEGMENTATION_EDGE", true);
        ListOfParticle list = ListOfBacteria.getParticles(Images.stack(ip), setting);
        assertFalse(find(list, 0, 5, 56).isAccepted());
        assertFalse(find(list, 0, 62, 57).isAccepted());
        assertTrue(find(list, 0, 30, 15).isAccepted());
    }

    /** Cut-off warning, slice exclusion and the convex hull. */
    @Test
    public void cutOffSliceExclusionAndConvexHull() {
        Property setting = Images.setting(Images.shape());
        setting.set("CUTOFF", "1");
        // System.out is redirected to catch the cut-off message and restored in finally, so later
        // output is not lost even if detection throws.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log));
        ListOfParticle list;
        try {
            list = ListOfBacteria.getParticles(Images.stack(cells()[0]), setting);
        } finally {
            System.setOut(out);
        }
        assertTrue(log.toString().contains("Cut-off (1)"));
        int accepted = 0;
        for (Particle p : list.toArray()) {
            accepted += p.isAccepted() ? 1 : 0;
        }
        assertEquals(1, accepted);

        setting = Images.setting(Images.shape());
        setting.set("SLICE_EXCLUDE", true);
        // Position 0 holds four particles and position 1 holds one. With a limit of 2, position 0
        // is expected empty and position 1 kept.
        setting.set("SLICE_EXCLUDE_MAX", "2");
        list = ListOfBacteria.getParticles(Images.stack(cells()), setting);
        assertEquals(0, list.toArray(0).length);
        assertEquals(1, list.toArray(1).length);

        // Paints a 10 by 30 bar at 20, the background value that manualAddAndLoad expects, over
        // the disc. This cuts a notch about 10 by 25 into its top. The convex hull bridges the
        // notch, so the area is expected to grow by more than 100 pixels.
        ByteProcessor c = Images.blank(60, 60);
        c.setValue(200);
        c.fill(new OvalRoi(10, 10, 40, 40));
        c.setValue(20);
        c.fill(new Roi(25, 5, 10, 30));
        double raw = ListOfBacteria.getParticles(Images.stack(c), Images.setting(Images.shape())).toArray()[0].getProperty().getD("AREA", 0);
        Particle hull = ListOfBacteria.getParticles(Images.stack(c), Images.setting(Images.shape("CONVEX_HULL", true))).toArray()[0];
        assertTrue(hull.getProperty().getD("AREA", 0) > raw + 100);
    }

    /** With Z projection (Max) a 3-slice stack is detected once: each cell is listed once. */
    @Test
    public void projectionDetectsOncePerFrame() {
        Property setting = Images.setting(Images.shape());
        // The same slice three times must yield the four cells of one slice, not twelve.
        setting.set("THRESHOLD_PROJECTION_METHOD", 2);
        ByteProcessor a = cells()[0];
        assertEquals(4, ListOfBacteria.getParticles(Images.stack(a, a, a), setting).toArray().length);
    }

    /** The depth rule: two touching cells too big together are split into two accepted cells. */
    @Test
    public void segmentationSplitsRefusedParticlesToTheDepth() {
        ByteProcessor ip = Images.blank(100, 60);
        // Two 16-wide discs 14 apart overlap into one blob. Each disc is about π·8² ≈ 201 pixels,
        // so the blob exceeds AREA_MAX 300 and is refused. Segmentation is expected to split it
        // into two accepted parts of about 200, each with an ancestor.
        Images.disk(ip, 30, 20, 16);
        Images.disk(ip, 44, 20, 16);
        Property setting = Images.setting(Images.shape("AREA_MAX", "300", "SEGMENTATION", true));
        Particle[] found = ListOfBacteria.getParticles(Images.stack(ip), setting).toArray();
        assertEquals(2, found.length);
        for (Particle p : found) {
            assertTrue(p.isAccepted());
            assertEquals(200, p.getProperty().getD("AREA", 0), 15);
            assertNotNull(p.ancestor);
        }
        // Depth 0 allows no split, so the blob stays one refused particle.
        setting.set("SEGMENTATION_DEPTH", 0);
        found = ListOfBacteria.getParticles(Images.stack(ip), setting).toArray();
        assertEquals(1, found.length);
        assertFalse(found[0].isAccepted());
    }

    /** Chains and the result mode: a chain holds its cells, or (mode 1) its cells replace it. */
    @Test
    public void chainsAndResultMode() {
        ByteProcessor ip = Images.blank(100, 40);
        // x takes the values 10, 23 and 36, giving three 14-wide discs that touch. Each is about
        // π·7² ≈ 154 pixels.
        for (int x = 10; x < 45; x += 13) {
            Images.disk(ip, x, 10, 14);
        }
        Property chain = new Property();
        Property setting = Images.setting(Images.shape("CHAIN_ACTIVE", true, "CHAIN", chain));
        Particle[] found = ListOfBacteria.getParticles(Images.stack(ip), setting).toArray();
        assertEquals(1, found.length);
        assertTrue(found[0] instanceof Chain);
        ArrayList<Particle> cells = found[0].affiliation.getList(2);
        assertEquals(3, cells.size());
        for (Particle cell : cells) {
            assertEquals(150, cell.getProperty().getD("AREA", 0), 15);
            assertEquals(1, cell.getProperty().get("SHAPE"));
        }
        // The setting holds this same chain Property, so changing it affects the next run.
        // AREA_MIN 1000 is above the roughly 450 pixels of the chain, so the chain is refused.
        chain.set("AREA_MIN", "1000");
        assertFalse(ListOfBacteria.getParticles(Images.stack(ip), setting).toArray()[0].isAccepted());
        chain.set("AREA_MIN", "0");
        // AREA_MIN is reset first so the chain is not refused. Mode 1 then lists the three cells
        // in its place, named in order.
        chain.set("ASSOCIATION_RESULT_MODE", 1);
        found = ListOfBacteria.getParticles(Images.stack(ip), setting).toArray();
        assertEquals(3, found.length);
        assertFalse(found[0] instanceof Chain);
        assertEquals(Arrays.asList("b1", "b2", "b3"), Arrays.asList(found[0].getName(), found[1].getName(), found[2].getName()));
    }

    /** The Shape tab's chain result: the chain as one row, or its three cells. */
    @Test
    public void chainResultFromThePanel() throws ReflectiveOperationException {
        ByteProcessor ip = Images.blank(100, 40);
        for (int x = 10; x < 45; x += 13) {
            Images.disk(ip, x, 10, 14);
        }
        // The parent returns no image. Components.field reaches the panel's private controls by
        // reflection, hence the throws clause.
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(Images.setting());
        field(panel, "cbChainActive", JCheckBox.class).setSelected(true);
        assertEquals(1, ListOfBacteria.getParticles(Images.stack(ip), panel.getParameters(null, 0)).toArray().length);
        field(panel, "cbChainResult", JComboBox.class).setSelectedItem("Cells");
        assertEquals(3, ListOfBacteria.getParticles(Images.stack(ip), panel.getParameters(null, 0)).toArray().length);
    }

    /** Without threshold, a particle per maximum, and the mask is set from them. */
    @Test
    public void maximaDetection() {
        ByteProcessor ip = Images.blank(100, 60);
        Images.disk(ip, 20, 20, 12);
        Images.disk(ip, 60, 20, 12);
        // The pixel lies inside the second disc and is raised above the cell value 200. The second
        // particle is expected to be just this pixel.
        ip.set(65, 25, 250);
        Property setting = Images.setting(Images.shape("TOLERANCE", "40"));
        setting.set("THRESHOLD", false);
        Particle[] found = ListOfBacteria.getParticles(Images.stack(ip), setting).toArray();
        assertEquals(2, found.length);
        assertTrue(found[0].isAccepted());
        assertEquals(1, found[1].getRoi().getContainedPoints().length);
        ImPlus image = new ImPlus(Images.stack(ip));
        Parameter parameters = new Parameter(setting);
        parameters.setImage(image);
        // The mask is expected to be 255 inside the first cell and on the single maximum pixel,
        // and 0 one pixel to its right.
        ImMask mask = ImMask.getImMask(image, 0, 0, parameters, 0, 0);
        ListOfBacteria.get(mask);
        ImageProcessor m = mask.getMaskProcessor();
        assertEquals(255, m.get(25, 25));
        assertEquals(255, m.get(65, 25));
        assertEquals(0, m.get(66, 25));
    }

    /** The Detection tab's maxima tolerance: the two noisy cells, not the noise. */
    @Test
    public void maximaToleranceFromThePanel() throws ReflectiveOperationException {
        ByteProcessor ip = Images.blank(100, 60);
        Images.disk(ip, 20, 20, 12);
        Images.disk(ip, 60, 20, 12);
        // Seed 1 gives the same noise on every run. Adding 0 to 19 keeps the background within
        // 20..39, and a tolerance of 60 exceeds that range, so only the two cells give maxima.
        Random random = new Random(1);
        for (int i = 0; i < ip.getPixelCount(); i++) {
            ip.set(i, ip.get(i) + random.nextInt(20));
        }
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(Images.setting());
        field(panel, "cbDetection", JComboBox.class).setSelectedItem("Maxima");
        field(panel, "tTolerance", JTextField.class).setText("60");
        assertEquals(2, ListOfBacteria.getParticles(Images.stack(ip), panel.getParameters(null, 0)).toArray().length);
    }

    /** The manual add from a ROI, and a list loaded from a file (a missing file gives null). */
    @Test
    public void manualAddAndLoad() throws Exception {
        ListOfBacteria list = new ListOfBacteria(Images.setting(Images.shape()));
        ImPlus image = new ImPlus(Images.stack(cells()));
        list.set(image);
        int before = list.toArray(1).length;
        // The oval lies on background at index 1, so its intensity is 20. The expected name
        // subtracts 1 because the increment has already moved past the name just given.
        ArrayList<Particle> added = list.add(new ImPosition(image, 0, 1, 2, 1), new OvalRoi(80, 50, 10, 10));
        assertEquals(1, added.size());
        Property p = added.get(0).getProperty();
        assertEquals("b" + (list.getIncrement() - 1), p.get("NAME"));
        assertEquals(2, p.get("POSITION"));
        assertEquals(20, p.getD("INTENSITY", 0), 1e-9);
        assertEquals(Boolean.TRUE, p.get("ACCEPTED"));
        assertEquals(before + 1, list.toArray(1).length);

        // The list is written with Java serialization and read back by load, and the temporary
        // file is removed when the JVM exits. A path that does not exist is expected to give null
        // rather than an exception.
        File file = File.createTempFile("bacteria", ".ser");
        file.deleteOnExit();
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
        out.writeObject(list);
        out.close();
        ListOfBacteria loaded = ListOfBacteria.load(file.getPath());
        assertEquals(list.toArray().length, loaded.toArray().length);
        assertEquals(list.toArray(1)[0].getName(), loaded.toArray(1)[0].getName());
        assertEquals(380, loaded.toArray(0)[0].getProperty().getD("AREA", 0), 8);
        assertNull(ListOfBacteria.load(new File(file.getParent(), "missing.ser").getPath()));
    }
}
