package com.quatetec.microbeJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;

import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.Roi;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.util.Arrays;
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
    public void scratch() {
        for (boolean dark : new boolean[] { true, false }) {
            ImagePlus imp = image(dark);
            for (String m : AutoThresholder.getMethods()) {
                Roi[] r = rois(imp, settings("THRESHOLD_METHOD", m, "BACKGROUND", dark ? 0 : 1, "EXCLUDE_ON_EDGES", false));
                System.out.println(dark + " " + m + " " + Arrays.toString(areas(imp, r)));
            }
            for (String m : com.quatetec.resultJ.ImProcessor.getMethods()) {
                if (!m.startsWith("Local")) continue;
                Roi[] r = rois(imp, settings("THRESHOLD_METHOD", m, "BACKGROUND", dark ? 0 : 1, "EXCLUDE_ON_EDGES", false, "THRESHOLD_LOCAL_RADIUS", 15));
                System.out.println(dark + " " + m + " " + Arrays.toString(areas(imp, r)));
            }
        }
    }
}
