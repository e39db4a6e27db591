package com.quatetec.microbeJ;

import ij.gui.Roi;
import ij.plugin.RoiScaler;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.io.Serializable;

/** Restricts the thresholding to the area ROI of the image: masks are cleared outside it. */
public class Location implements Serializable {

    private static final long serialVersionUID = 1L;

    private Roi roi;

    public void setRoi(Roi roi) {
        this.roi = roi;
    }

    /** The bounds of the ROI in image coordinates, null without a ROI. */
    public Rectangle getBounds() {
        return roi != null ? roi.getBounds() : null;
    }

    /** Clears a mask at image scale outside the ROI. */
    public void set(ImageProcessor mask) {
        set(mask, 1);
    }

    /** Clears a mask at the given scale outside the (scaled) ROI. */
    public void set(ImageProcessor mask, int scale) {
        if (roi == null || mask == null) {
            return;
        }
        Roi r = scale > 1 ? RoiScaler.scale(roi, scale, scale, false) : roi;
        mask.setValue(0);
        mask.fillOutside(r);
        mask.resetRoi();
    }

    /** Restricts a freshly thresholded mask (at the given scale) to the ROI. */
    public void setMask(ImageProcessor mask, int scale) {
        set(mask, scale);
    }
}
