package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.ThresholdParameter;

import ij.process.Blitter;
import ij.process.ImageProcessor;

import java.util.Arrays;

/**
 * Combines the channel masks by a list of calculator actions. Each action is a Property with
 * CHANNEL (0-based), OPERATION (one of OPERATIONS; the first action's is ignored) and the threshold
 * keys of that channel's mask (THRESHOLD_METHOD, BACKGROUND, THRESHOLD_OFFSET, ...).
 */
public class ImMaskCalculator {

    /** AND, OR and XOR as named; NOT keeps the mask so far without the action's mask. */
    public static final String[] OPERATIONS = { "AND", "OR", "XOR", "NOT" };
    private static final int[] BLITTER = { Blitter.AND, Blitter.OR, Blitter.XOR, Blitter.SUBTRACT };

    /** The combined mask at the given scale; null when no action applies. */
    public static ImageProcessor getMask(int scale, ImageProcessor[] channels, Property[] actions) {
        ImageProcessor result = null;
        for (Property action : actions) {
            int channel = action.getI("CHANNEL", 0);
            if (channel < 0 || channel >= channels.length || channels[channel] == null) {
                continue;
            }
            ThresholdParameter threshold = new ThresholdParameter(action);
            ImageProcessor ip = channels[channel].duplicate();
            ip.setInterpolationMethod(threshold.interpolationMethod);
            ip = ImProcessor.resize(ip, scale);
            ImageProcessor mask = new ImProcessor(ip).getThresholdedMask(ip, threshold, false);
            if (result == null) {
                result = mask;
            } else {
                int op = Arrays.asList(OPERATIONS).indexOf(action.getS("OPERATION", "AND"));
                result.copyBits(mask, 0, 0, BLITTER[Math.max(0, op)]);
            }
        }
        return result;
    }
}
