package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.value.Signal;

import ij.gui.Roi;
import ij.measure.Measurements;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

/** The background statistics of one channel, optionally with a local background map. */
public class ImBackground implements Serializable {

    private final transient ImageProcessor processor;
    private final Signal signal;
    private transient ImageProcessor localMap;
    private static final long serialVersionUID = 1L;

    public ImBackground(ImageProcessor processor, Signal signal) {
        this.processor = processor;
        this.signal = signal;
    }

    /**
     * Measures a particle's ROI in this channel (0-based) against the background, into the
     * particle's measurements: INTENSITY_CHn (mean in the ROI), ZSCORE_CHn ((mean - background) /
     * background sd; the background is the global mean, or the local map's mean under the ROI)
     * and SIGNIFICANT_CHn (z-score above the channel's threshold), with n = channel + 1.
     */
    public void measure(Roi roi, int channel, SignalParameter parameter, Property measurements) {
        double mean = getMean(processor, roi);
        double background = localMap != null ? getMean(localMap, roi) : signal.mean;
        double zscore = (mean - background) / signal.sd;
        int n = channel + 1;
        measurements.set("INTENSITY_CH" + n, mean);
        measurements.set("ZSCORE_CH" + n, zscore);
        measurements.set("SIGNIFICANT_CH" + n, zscore > parameter.getZscore(channel));
    }

    public void setLocalProcessor(ImageProcessor localMap) {
        this.localMap = localMap;
    }

    /** The mean of a processor inside a ROI (the whole processor without one). */
    private static double getMean(ImageProcessor ip, Roi roi) {
        ip.setRoi(roi);
        double mean = ImageStatistics.getStatistics(ip, Measurements.MEAN, null).mean;
        ip.resetRoi();
        return mean;
    }
}
