package com.quatetec.microbeJ;

import static com.quatetec.microbeJ.ImMaskTest.areas;
import static com.quatetec.microbeJ.ImMaskTest.image;
import static com.quatetec.microbeJ.ImMaskTest.rois;
import static com.quatetec.microbeJ.ImMaskTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;

import ij.ImagePlus;
import ij.gui.Roi;
import ij.plugin.frame.RoiManager;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

import java.util.Random;

import org.junit.Test;

/** The other mask modes of ImMask: user mask, ROI Manager, manual, template, calculator, DeepIJ. */
public class ImMaskModesTest {

    static Roi[] userRois(ImageProcessor userMask, int type, Property p) {
        ImPlus image = new ImPlus(image(true));
        image.setMask(new ImagePlus("mask", userMask), type);
        Parameter parameter = new Parameter(p);
        return ImMask.getImMask(image, 0, 0, parameter, 0, 0).getRoi(false, false);
    }

    @Test
    public void userMaskAndLabelMap() {
        ImagePlus imp = image(true);
        // A binary mask with two squares; at resolution 0.5 it is resized to 128x128 and mapped back.
        ByteProcessor binary = new ByteProcessor(64, 64);
        binary.setValue(255);
        binary.fillRect(5, 5, 10, 10);
        binary.fillRect(15, 15, 5, 5);
        binary.fillRect(30, 30, 6, 4);
        Property p = settings("THRESHOLD_MODE", 1, "THRESHOLD_RESOLUTION", "0.5");
        // The two touching squares are one particle.
        assertArrayEquals(new double[] { 125, 24 }, areas(imp, userRois(binary, ImMask.MASK_BINARY, p)), 0);
        // A label map: the same shapes, each label its own ROI.
        ShortProcessor labels = new ShortProcessor(64, 64);
        for (int[] r : new int[][] { { 5, 5, 10, 10, 1 }, { 15, 15, 5, 5, 2 }, { 30, 30, 6, 4, 7 } }) {
            labels.setValue(r[4]);
            labels.fillRect(r[0], r[1], r[2], r[3]);
        }
        assertArrayEquals(new double[] { 100, 25, 24 }, areas(imp, userRois(labels, ImMask.MASK_LABELMAP, p)), 0);
        // Its binary mask (at scale 2) holds every label, label 1 included.
        ImPlus image = new ImPlus(imp);
        image.setMask(new ImagePlus("labels", labels), ImMask.MASK_LABELMAP);
        ImageProcessor all = ImMask.getImMask(image, 0, 0, new Parameter(p), 0, 0).getMask();
        assertEquals(149 * 4, all.getStatistics().histogram[255]);
        // Mask mode without a user mask: the channel itself is the mask, a label map or a binary mask.
        assertArrayEquals(new double[] { 100, 25, 24 }, areas(imp, rois(new ImagePlus("labels", labels), p)), 0);
        assertArrayEquals(new double[] { 125, 24 }, areas(imp, rois(new ImagePlus("binary", binary), p)), 0);
    }

    @Test
    public void roiManagerAndManual() {
        ImagePlus imp = image(true);
        RoiManager manager = new RoiManager();
        String[] names = { "cell-1", "cell-2", "spot-1" };
        for (int i = 0; i < names.length; i++) {
            Roi roi = new Roi(5 + 10 * i, 5, 8, 8);
            roi.setName(names[i]);
            manager.addRoi(roi);
        }
        assertEquals(3, rois(imp, settings("THRESHOLD_MODE", 2)).length);
        assertEquals(2, rois(imp, settings("THRESHOLD_MODE", 2, "THRESHOLD_ROIMANAGER_PREFIX", "cell")).length);
        manager.close();
        // No ROI Manager: no ROIs.
        assertEquals(0, rois(imp, settings("THRESHOLD_MODE", 2)).length);
        assertEquals(0, rois(imp, settings("THRESHOLD_MODE", 3)).length);
    }

    /** Three copies of a pattern (a 7x7 ring) on noise (20 +/- 5), one near the bottom-right corner; the kernel is cut around the first. */
    @Test
    public void templateMatching() {
        ImageProcessor ip = new ByteProcessor(64, 64);
        Random random = new Random(2);
        for (int i = 0; i < 64 * 64; i++) {
            ip.set(i, 20 + random.nextInt(11) - 5);
        }
        for (int[] c : new int[][] { { 12, 12 }, { 40, 20 }, { 58, 58 } }) {
            ip.setValue(200);
            ip.fillOval(c[0] - 3, c[1] - 3, 7, 7);
            ip.setValue(20);
            ip.fillOval(c[0] - 1, c[1] - 1, 3, 3);
        }
        ImagePlus pattern = new ImagePlus("pattern", ip);
        pattern.setRoi(new Roi(9, 9, 7, 7));
        float[][] kernel = ImMask.getKernelFromImagePlus(pattern);
        pattern.deleteRoi();
        double[] flat = new double[kernel.length * kernel[0].length];
        for (int i = 0; i < kernel.length; i++) {
            for (int j = 0; j < kernel[0].length; j++) {
                flat[i + j * kernel.length] = kernel[i][j];
            }
        }
        // At most 2; at most 10 (the three copies); none above a minimum score of 1.01; the three at resolution 0.5.
        int[] expected = { 2, 3, 0, 3 }, counts = { 2, 10, 0, 10 };
        for (int k = 0; k < 4; k++) {
            int count = counts[k];
            Roi[] r = rois(pattern, settings("THRESHOLD_MODE", 5, "THRESHOLD_TEMPLATE_KERNEL_WIDTH", kernel.length,
                    "THRESHOLD_TEMPLATE_KERNEL_HEIGHT", kernel[0].length, "THRESHOLD_TEMPLATE_KERNEL", flat,
                    "THRESHOLD_TEMPLATE_MIN", count == 0 ? "1.01" : "0.8", "THRESHOLD_TEMPLATE_TOLERANCE", "0.5",
                    "THRESHOLD_TEMPLATE_COUNT", count, "THRESHOLD_RESOLUTION", k == 3 ? "0.5" : "1"));
            assertEquals(expected[k], r.length);
            if (k % 2 == 1) {
                // Each peak is a 1-pixel ROI at the centre of a copy.
                assertArrayEquals(new double[] { 1, 1, 1 }, areas(pattern, r), 0);
                for (int i = 0; i < 3; i++) {
                    assertEquals(new int[] { 12, 40, 58 }[i], r[i].getBounds().x);
                    assertEquals(new int[] { 12, 20, 58 }[i], r[i].getBounds().y);
                }
            }
        }
        // Without a ROI the whole image is the kernel.
        assertEquals(64, ImMask.getKernelFromImagePlus(pattern).length);
    }

    /** Calculator: channel 1 AND channel 2 keeps the square and the rectangle; channel 1 NOT channel 2 the others. */
    @Test
    public void calculator() {
        ImagePlus imp = image(true);
        for (String op : new String[] { "AND", "NOT" }) {
            Property first = settings("CHANNEL", 0), second = settings("CHANNEL", 1, "OPERATION", op);
            Roi[] r = rois(imp, settings("THRESHOLD_CALCULATOR", true, "EXCLUDE_ON_EDGES", false,
                    AdvancedThresholdParameter.ACTIONS, new Property[] { first, second }));
            assertArrayEquals(op.equals("AND") ? new double[] { 64, 60 } : new double[] { 128, 36 }, areas(imp, r), 0);
        }
    }

    /** DeepIJ with the stand-in model: patches of 32 (overlap 8) at resolution 0.5, probability >= 0.5. */
    @Test
    public void deepIJ() {
        for (boolean dark : new boolean[] { true, false }) {
            ImagePlus imp = image(dark);
            Roi[] r = rois(imp, settings("THRESHOLD_MODE", 4, "THRESHOLD_DEEPIJ_MODEL", "stand-in", "THRESHOLD_DEEPIJ_PATCH", "32,8",
                    "THRESHOLD_DEEPIJ_THRESHOLD", "0.5", "THRESHOLD_RESOLUTION", "0.5",
                    "THRESHOLD_DEEPIJ_PREPROCESSING", dark ? "" : "run(\"Invert\");"));
            // Objects of the edge-free image: the model's map is blurred, so the areas are within a pixel or so.
            assertArrayEquals(new double[] { 128, 64, 60 }, areas(imp, r), 1.5);
        }
    }
}
