package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPosition;
import ij.gui.Roi;
import ij.process.ImageProcessor;

/** A detected contour: a ROI at an image position, with its calibration. */
public class Shape implements Serializable {

    private static final long serialVersionUID = 1L;

    public Shape(Roi roi, ImPosition position, ImCalibration calibration) {
        throw new UnsupportedOperationException("issue 4");
    }

    public double getArea() {
        throw new UnsupportedOperationException("issue 4");
    }

    public double getRawArea() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Roi getRoi() {
        throw new UnsupportedOperationException("issue 4");
    }

    public static Roi getSmoothedRoi(Roi roi, ShapeFilter filter, int iterations, boolean interpolate) {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isOnEdge() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isPolyLine() {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setAncestor(Particle ancestor) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setParentMask(ImageProcessor mask) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void setShapeIndex(int index) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void update(Roi roi) {
        throw new UnsupportedOperationException("issue 4");
    }
}
