package com.quatetec.resultJ;

import com.quatetec.resultJ.value.Signal;
import ij.process.ImageProcessor;

/** Statistics of channel processors. */
public class ImStatistics {

    public static Signal[] getSignals(ImageProcessor[] channels, ImageProcessor mask) {
        throw new UnsupportedOperationException("issue 6");
    }
}
