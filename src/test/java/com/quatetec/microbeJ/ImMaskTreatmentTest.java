package com.quatetec.microbeJ;

import static com.quatetec.microbeJ.ImMaskTest.areas;
import static com.quatetec.microbeJ.ImMaskTest.image;
import static com.quatetec.microbeJ.ImMaskTest.rois;
import static com.quatetec.microbeJ.ImMaskTest.settings;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.quatetec.resultJ.ImPlus;

import ij.ImagePlus;
import ij.process.ImageProcessor;

import java.awt.GraphicsEnvironment;

import org.junit.Assume;
import org.junit.Test;

/** The treatment macro (the lines ImageTreatmentPanel adds) runs on the processor before thresholding. */
public class ImMaskTreatmentTest {

    static double[] treated(ImagePlus imp, String macro) {
        return areas(imp, rois(imp, settings("THRESHOLD_TREATMENT_ACTIVE", true, "THRESHOLD_TREATMENT", macro)));
    }

    /** Each line alone on image(true) (edge particle excluded): the ring, the square, the rectangle. */
    @Test
    public void treatmentLines() {
        ImagePlus imp = image(true);
        assertArrayEquals(new double[] { 128, 60, 56 }, treated(imp, "run(\"Median...\", \"radius=1\");\r\n"), 0);
        assertArrayEquals(new double[] { 131, 64, 60 }, treated(imp, "run(\"Mean...\", \"radius=1\");\r\n"), 0);
        assertArrayEquals(new double[] { 64, 36, 32 }, treated(imp, "run(\"Minimum...\", \"radius=1\");\r\n"), 0);
        assertArrayEquals(new double[] { 192, 100, 96 }, treated(imp, "run(\"Maximum...\", \"radius=1\");\r\n"), 0);
        assertArrayEquals(new double[] { 132, 64, 60 }, treated(imp, "run(\"Gaussian Blur...\", \"sigma=1\");\r\n"), 0);
        assertArrayEquals(new double[] { 176, 96, 90 }, treated(imp, "run(\"LoG...\", \"size=2\",\"kernel=false\");\r\n"), 0);
        // Lines run in order: median, then minimum.
        assertArrayEquals(new double[] { 64, 32, 28 },
                treated(imp, "run(\"Median...\", \"radius=1\");\r\nrun(\"Minimum...\", \"radius=1\");\r\n"), 0);
        // A background ramp (0..126 along x) spoils the plain threshold; the rolling ball removes it.
        ImageProcessor ramp = imp.getStack().getProcessor(1);
        for (int x = 0; x < 64; x++) {
            for (int y = 0; y < 64; y++) {
                ramp.set(x, y, Math.min(255, ramp.get(x, y) + 2 * x));
            }
        }
        ImagePlus ramped = new ImagePlus("ramp", ramp);
        assertNotEquals(3, rois(ramped, settings()).length);
        assertArrayEquals(new double[] { 128, 64, 60 }, treated(ramped, "run(\"Subtract Background...\", \"rolling=10 \");\r\n"), 0);
    }

    /** With another image in front, the lines work on the copy: the rows are this image's, the front keeps its pixels. */
    @Test
    public void treatmentWorksOnItsOwnCopy() {
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
        ImagePlus front = image(false);
        front.show();
        try {
            double mean = front.getStatistics().mean;
            assertArrayEquals(new double[] { 64, 36, 32 }, treated(image(true), "run(\"Minimum...\", \"radius=1\");\r\n"), 0);
            assertEquals(mean, front.getStatistics().mean, 0);
        } finally {
            front.changes = false;
            front.close();
        }
    }

    @Test
    public void failingMacroIsReported() {
        ImagePlus imp = image(true);
        Parameter parameter = new Parameter(settings("THRESHOLD_TREATMENT_ACTIVE", true, "THRESHOLD_TREATMENT", "run(\"No Such Filter...\");"));
        ImMask mask = ImMask.getImMask(new ImPlus(imp), 0, 0, parameter, 0, 0);
        assertNull(mask.getMask());
        assertEquals(0, mask.getRoi(true, false).length);
    }
}
