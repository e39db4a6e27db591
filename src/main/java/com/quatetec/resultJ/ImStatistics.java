package com.quatetec.resultJ;

import com.quatetec.resultJ.value.Signal;
import ij.measure.Measurements;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

/** Statistics of channel processors. */
public class ImStatistics {

    private static final int OPTIONS = Measurements.MEAN | Measurements.STD_DEV | Measurements.MEDIAN
            | Measurements.MIN_MAX;

    /**
     * The statistics of each channel over the pixels where the mask (same size as the channels)
     * is nonzero, or over the whole channel without a mask.
     */
    public static Signal[] getSignals(ImageProcessor[] channels, ImageProcessor mask) {
        Signal[] signals = new Signal[channels.length];
        for (int c = 0; c < channels.length; c++) {
            ImageProcessor ip = channels[c];
            ip.resetRoi();
            if (mask != null) {
                ip.setMask(mask);
            }
            ImageStatistics s = ImageStatistics.getStatistics(ip, OPTIONS, null);
            ip.resetRoi();
            signals[c] = new Signal(s.mean, s.stdDev, s.median, s.min, s.max, s.pixelCount);
        }
        return signals;
    }
}
