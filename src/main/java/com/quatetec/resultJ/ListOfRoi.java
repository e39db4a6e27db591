package com.quatetec.resultJ;

import ij.gui.Roi;
import ij.process.ImageProcessor;

/** Traces the particles of a binary mask and maps their contours back to the image. */
public class ListOfRoi {

    public static ContourRoi[] getContourRoi(ImageProcessor mask, boolean excludeOnEdges, boolean includeHoles) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static Roi[] translate(ContourRoi[] contours, int deltaX, int deltaY, double scale, ImPosition position) {
        throw new UnsupportedOperationException("issue 3");
    }
}
