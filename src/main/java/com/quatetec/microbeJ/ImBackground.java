package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.value.Signal;

import ij.gui.Roi;
import ij.process.ImageProcessor;

/** The background statistics of one channel, optionally with a local background map. */
public class ImBackground implements Serializable {

    private static final long serialVersionUID = 1L;

    public ImBackground(ImageProcessor channel, Signal signal) {
        throw new UnsupportedOperationException("issue 6");
    }

    /**
     * Measures a particle's ROI in this channel (0-based) against the background, into the
     * particle's measurements.
     */
    public void measure(Roi roi, int channel, SignalParameter parameter, Property measurements) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void setLocalProcessor(ImageProcessor localMap) {
        throw new UnsupportedOperationException("issue 6");
    }
}
