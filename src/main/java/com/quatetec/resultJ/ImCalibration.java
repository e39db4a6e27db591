package com.quatetec.resultJ;

import ij.ImagePlus;
import ij.measure.Calibration;

import java.io.Serializable;

/** Spatial calibration of an image: the size of one pixel and its unit. */
public class ImCalibration implements Serializable {

    public final double pixelWidth;
    public final double pixelHeight;
    public final String unit;
    private static final long serialVersionUID = 1L;

    public ImCalibration(double pixelWidth, double pixelHeight, String unit) {
        this.pixelWidth = pixelWidth;
        this.pixelHeight = pixelHeight;
        this.unit = unit;
    }

    /** The calibration of an ImageJ image; one pixel per unit when the image is null. */
    public ImCalibration(ImagePlus imp) {
        this(imp != null ? imp.getCalibration() : new Calibration());
    }

    private ImCalibration(Calibration cal) {
        this(cal.pixelWidth, cal.pixelHeight, cal.getUnit());
    }

    /** A calibrated area of the given number of pixels. */
    public double getArea(double pixels) {
        return pixels * pixelWidth * pixelHeight;
    }

    /** A calibrated length of the given number of pixels. */
    public double getLength(double pixels) {
        return pixels * pixelWidth;
    }
}
