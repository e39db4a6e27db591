/*
 * Checks that ThresholdParameter reads threshold settings stored as text, and rebuilds the
 * template kernel from a flat array with its width and height.
 */
package com.quatetec.resultJ;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import ij.process.AutoThresholder;

import org.junit.Test;

public class ThresholdParameterTest {

    /** A Property filled as ImageTreatmentPanel.getParameters fills it: text fields as strings. */
    @Test
    public void readsThePanelStrings() {
        float[][] kernel = { { 1, 2 }, { 3, 4 }, { 5, 6 } };
        // w is the size of the first index (3) and h of the second (2).
        int w = kernel.length, h = kernel[0].length;
        double[] flat = new double[w * h];
        for (int v = 0; v < w; v++) {
            for (int u = 0; u < h; u++) {
                // The array is flattened with v varying fastest: kernel[2][1] = 6 lands at 1 * 3 +
                // 2 = 5. The test expects templateKernel to rebuild the same [w][h] array from
                // this layout.
                flat[u * w + v] = kernel[v][u];
            }
        }
        Property property = new Property();
        property.set("THRESHOLD_METHOD", "Local Otsu");
        // A resolution of "0.5" must come out as scale 2.
        property.set("THRESHOLD_RESOLUTION", "0.5");
        property.set("THRESHOLD_LOCAL_RADIUS", "15");
        property.set("THRESHOLD_TEMPLATE_COUNT", "3");
        property.set("THRESHOLD_TEMPLATE_KERNEL_WIDTH", w);
        property.set("THRESHOLD_TEMPLATE_KERNEL_HEIGHT", h);
        property.set("THRESHOLD_TEMPLATE_KERNEL", flat);

        ThresholdParameter threshold = new ThresholdParameter(property);

        assertEquals(2, threshold.scale);
        assertTrue(threshold.isLocal());
        assertTrue(threshold.isAutoLocal());
        assertEquals(AutoThresholder.Method.Otsu, threshold.method);
        assertEquals(15, threshold.localRadius);
        assertEquals(3, threshold.templateThresholdCount);
        for (int v = 0; v < w; v++) {
            assertArrayEquals(kernel[v], threshold.templateKernel[v], 0f);
        }
        // With no method set, the parameter is not local.
        assertFalse(new ThresholdParameter(new Property()).isLocal());
    }
}
