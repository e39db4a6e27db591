package com.quatetec.resultJ;

import java.io.Serializable;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

/** A traced contour of a mask particle, in mask coordinates. */
public class ContourRoi implements Serializable {

    private static final long serialVersionUID = 1L;

    public ContourRoi adjustEdges(ImageProcessor mask, FloatProcessor edge, double thickness, double tolerance, double filterSize, boolean debug) {
        throw new UnsupportedOperationException("issue 3");
    }
}
