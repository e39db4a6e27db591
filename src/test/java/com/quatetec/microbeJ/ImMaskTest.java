package com.quatetec.microbeJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Roi;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.Random;

import org.junit.Test;

/** Auto mode of ImMask on a synthetic 2-channel image (channel 1: four objects, one with a hole, one on the edge). */
public class ImMaskTest {

    /** Areas, raster order: a 12x12 ring with a 4x4 hole, an 8x8 square, a 6x6 square on the edge, a 10x6 rectangle. */
    static final double[] AREAS = { 128, 64, 36, 60 };

    /** Channel 1 with the four objects (200 on 20, noise +/-10), channel 2 with the square and the rectangle only. */
    static ImagePlus image(boolean dark) {
        ImageStack stack = new ImageStack(64, 64);
        Random random = new Random(1);
        for (int c = 0; c < 2; c++) {
            ByteProcessor ip = new ByteProcessor(64, 64);
            ip.setValue(200);
            if (c == 0) {
                ip.fillRect(30, 8, 12, 12);
                ip.setValue(20);
                ip.fillRect(34, 12, 4, 4);
                ip.setValue(200);
                ip.fillRect(0, 40, 6, 6);
            }
            ip.fillRect(10, 10, 8, 8);
            ip.fillRect(40, 40, 10, 6);
            for (int i = 0; i < 64 * 64; i++) {
                int v = (ip.get(i) == 200 ? 200 : 20) + random.nextInt(21) - 10;
                ip.set(i, dark ? v : 255 - v);
            }
            stack.addSlice(ip);
        }
        ImagePlus imp = new ImagePlus("cells", stack);
        imp.setDimensions(2, 1, 1);
        return imp;
    }

    static Property settings(Object... keyValues) {
        Property p = new Property();
        p.set("BACKGROUND", 0);
        for (int i = 0; i < keyValues.length; i += 2) {
            p.set((String) keyValues[i], keyValues[i + 1]);
        }
        return p;
    }

    /** The ROIs ImMask gives for channel 0, position 0, as detection builds it. */
    static Roi[] rois(ImagePlus imp, Property p) {
        Parameter parameter = new Parameter(p);
        ImMask mask = ImMask.getImMask(new ImPlus(imp), 0, 0, parameter, 0, 0);
        return mask.getRoi(parameter.excludeOnEdges, parameter.includeHoles);
    }

    /** The areas (pixels) of the ROIs on the image. */
    static double[] areas(ImagePlus imp, Roi[] rois) {
        double[] a = new double[rois.length];
        for (int i = 0; i < rois.length; i++) {
            imp.setRoi(rois[i]);
            a[i] = imp.getStatistics().pixelCount;
        }
        imp.deleteRoi();
        return a;
    }

    @Test
    public void everyMethodDarkAndLight() {
        for (boolean dark : new boolean[] { true, false }) {
            ImagePlus imp = image(dark);
            for (String m : AutoThresholder.getMethods()) {
                // Percentile (half the pixels) and Shanbhag do not split this image; Moments not its light form.
                if (!m.equals("Percentile") && !m.equals("Shanbhag") && !(m.equals("Moments") && !dark)) {
                    Roi[] r = rois(imp, settings("THRESHOLD_METHOD", m, "BACKGROUND", dark ? 0 : 1, "EXCLUDE_ON_EDGES", false));
                    assertArrayEquals(m + " dark " + dark, AREAS, areas(imp, r), 0);
                }
            }
            // Auto-local methods (window radius 10) and "Local Default", 30 above the local threshold.
            for (String m : com.quatetec.resultJ.ImProcessor.getMethods()) {
                if (m.startsWith("Local")) {
                    Roi[] r = rois(imp, settings("THRESHOLD_METHOD", m, "BACKGROUND", dark ? 0 : 1, "EXCLUDE_ON_EDGES", false,
                            "THRESHOLD_LOCAL_RADIUS", "10", "THRESHOLD_OFFSET", "30"));
                    assertArrayEquals(m + " dark " + dark, AREAS, areas(imp, r), 0);
                }
            }
        }
    }

    @Test
    public void localParametersOffsetHolesEdges() {
        ImagePlus imp = image(true);
        // Local Mean: object when above the window mean - parameter 1; -30 keeps the objects only.
        assertArrayEquals(AREAS, areas(imp, rois(imp, settings("THRESHOLD_METHOD", "Local Mean", "EXCLUDE_ON_EDGES", false,
                "THRESHOLD_LOCAL_RADIUS", "10", "THRESHOLD_LOCAL_PARAMETER1", "-30"))), 0);
        assertTrue(rois(imp, settings("THRESHOLD_METHOD", "Local Mean", "THRESHOLD_LOCAL_RADIUS", "10")).length > 10);
        // The offset raises the level above every object.
        assertEquals(0, rois(imp, settings("THRESHOLD_OFFSET", "200")).length);
        // Holes included: the ring is 144; edge particles excluded (the default): the 36 goes.
        assertArrayEquals(new double[] { 144, 64, 36, 60 }, areas(imp, rois(imp, settings("INCLUDE_HOLES", true, "EXCLUDE_ON_EDGES", false))), 0);
        assertArrayEquals(new double[] { 128, 64, 60 }, areas(imp, rois(imp, settings())), 0);
    }

    /** A 2-slice stack: slice 1 as image(true) channel 1, slice 2 the same objects at 60 on 20. */
    @Test
    public void stackHistogramAndOutliers() {
        ImagePlus imp = image(true);
        ImageStack stack = new ImageStack(64, 64);
        stack.addSlice(imp.getStack().getProcessor(1));
        ImageProcessor dim = imp.getStack().getProcessor(1).duplicate();
        dim.multiply(0.3);
        dim.add(14);
        stack.addSlice(dim);
        ImagePlus zstack = new ImagePlus("z", stack);
        Parameter parameter = new Parameter(settings("EXCLUDE_ON_EDGES", false));
        assertEquals(4, ImMask.getImMask(new ImPlus(zstack), 0, 1, parameter, 0, 0).getRoi(false, false).length);
        // With the stack's histogram the level lies between 60 and 200: nothing at slice 2.
        parameter = new Parameter(settings("EXCLUDE_ON_EDGES", false, "THRESHOLD_STACK_HISTOGRAM", true));
        assertEquals(0, ImMask.getImMask(new ImPlus(zstack), 0, 1, parameter, 0, 0).getRoi(false, false).length);
        assertEquals(4, ImMask.getImMask(new ImPlus(zstack), 0, 0, parameter, 0, 0).getRoi(false, false).length);
        // 20 bright spikes (20000, 32-bit image) squeeze the histogram: only they come out, unless
        // the outlier factor (mean +/- 2 sd) drops them from the histogram.
        ImageProcessor fp = imp.getStack().getProcessor(1).convertToFloat();
        for (int x = 2; x < 62; x += 3) {
            fp.setf(x, 60, 20000);
        }
        ImagePlus spikes = new ImagePlus("spikes", fp);
        assertEquals(20, rois(spikes, settings("EXCLUDE_ON_EDGES", false)).length);
        assertEquals(24, rois(spikes, settings("EXCLUDE_ON_EDGES", false, "THRESHOLD_OUTLIER_FACTOR", "2")).length);
    }

    /** Z projection (Max) of 3 slices holding one object each; resolution 0.5 with each interpolation. */
    @Test
    public void projectionAndScale() {
        ImageStack stack = new ImageStack(64, 64);
        for (int z = 0; z < 3; z++) {
            ByteProcessor ip = new ByteProcessor(64, 64);
            ip.add(20);
            ip.setValue(200);
            ip.fillRect(10 + 15 * z, 20, 8, 8);
            stack.addSlice(ip);
        }
        ImagePlus imp = new ImagePlus("z", stack);
        assertEquals(1, rois(imp, settings()).length);
        assertEquals(3, rois(imp, settings("THRESHOLD_PROJECTION_METHOD", 2)).length);
        ImagePlus cells = image(true);
        for (int interpolation = 0; interpolation < 3; interpolation++) {
            Roi[] r = rois(cells, settings("THRESHOLD_RESOLUTION", "0.5", "THRESHOLD_INTERPOLATION_METHOD", interpolation));
            assertArrayEquals("interpolation " + interpolation, new double[] { 128, 64, 60 }, areas(cells, r), 3);
        }
    }

    /** "Use ROI": the image's area ROI restricts the mask (statistics from its bounds, or from the whole image). */
    @Test
    public void locationRoi() {
        for (boolean useRoi : new boolean[] { true, false }) {
            ImagePlus imp = image(true);
            imp.setRoi(new Roi(5, 5, 40, 20));
            assertArrayEquals(new double[] { 128, 64 }, areas(imp, rois(imp, settings("THRESHOLD_ROI", useRoi))), 0);
        }
    }

    /** Edge refinement: a blurred 20x20 square thresholded high (mask too small) is moved onto its edge. */
    @Test
    public void edgeRefinement() {
        ByteProcessor ip = new ByteProcessor(64, 64);
        ip.add(20);
        ip.setValue(200);
        ip.fillRect(20, 20, 20, 20);
        ip.blurGaussian(2);
        ImagePlus imp = new ImagePlus("blur", ip);
        Parameter parameter = new Parameter(settings("THRESHOLD_OFFSET", "60"));
        double plain = areas(imp, ImMask.getImMask(new ImPlus(imp), 0, 0, parameter, 0, 0).getRoi(true, false))[0];
        parameter.threshold.edges = true;
        parameter.threshold.edgeSigma = 2;
        parameter.threshold.edgeThickness = 4;
        double refined = areas(imp, ImMask.getImMask(new ImPlus(imp), 0, 0, parameter, 0, 0).getRoi(true, false))[0];
        assertTrue(plain < 330);
        assertEquals(400, refined, 25);
    }
}
