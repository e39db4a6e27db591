package com.quatetec.microbeJ;

import java.io.Serializable;
import ij.gui.Roi;
import ij.process.ImageProcessor;
import java.awt.Rectangle;

/** Restricts the thresholding to the area ROI of the image. */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    public Rectangle getBounds() {
        throw new UnsupportedOperationException("issue 3");
    }

    public void set(ImageProcessor mask) {
        throw new UnsupportedOperationException("issue 3");
    }

    public void set(ImageProcessor mask, int scale) {
        throw new UnsupportedOperationException("issue 3");
    }

    public void setMask(ImageProcessor mask, int scale) {
        throw new UnsupportedOperationException("issue 3");
    }

    public void setRoi(Roi roi) {
        throw new UnsupportedOperationException("issue 3");
    }
}
