package com.quatetec.microbeJ;

import com.quatetec.resultJ.Property;
import ij.process.ImageProcessor;

/** Combines the channel masks by a list of calculator actions. */
public class ImMaskCalculator {

    public static ImageProcessor getMask(int scale, ImageProcessor[] channels, Property[] actions) {
        throw new UnsupportedOperationException("issue 3");
    }
}
