package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.ShapeRoi;
import ij.gui.Wand;
import ij.plugin.filter.ThresholdToSelection;
import ij.process.FloatPolygon;
import ij.process.ImageProcessor;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;

/**
 * A detected contour: a ROI at an image position, with its calibration, its raw (pixel) and
 * calibrated area, its centroid and whether it touches the image edge.
 */
public class Shape implements Serializable {

    Roi roi;
    final ImPosition position;
    final ImCalibration calibration;
    double rawArea, xCentroid, yCentroid;
    boolean onEdge;
    Particle ancestor;
    int shapeIndex;
    private static final long serialVersionUID = 1L;

    public Shape(Roi roi, ImPosition position, ImCalibration calibration) {
        this.position = position;
        this.calibration = calibration != null ? calibration : new ImCalibration(1, 1, "pixel");
        update(roi);
    }

    public double getArea() {
        return calibration.getArea(rawArea);
    }

    /** The number of pixels inside (0 for a line or point). */
    public double getRawArea() {
        return rawArea;
    }

    public Roi getRoi() {
        return roi;
    }

    /** The ROI's outline smoothed by a 3-point moving average, iterations times. */
    public static Roi getSmoothedRoi(Roi roi, ShapeFilter filter, int iterations, boolean interpolate) {
        FloatPolygon p = interpolate ? roi.getInterpolatedPolygon() : roi.getFloatPolygon();
        int n = p.npoints;
        float[] x = p.xpoints.clone(), y = p.ypoints.clone();
        for (int k = 0; k < iterations && n > 2; k++) {
            float[] x2 = new float[n], y2 = new float[n];
            for (int i = 0; i < n; i++) {
                x2[i] = (x[(i + n - 1) % n] + x[i] + x[(i + 1) % n]) / 3;
                y2[i] = (y[(i + n - 1) % n] + y[i] + y[(i + 1) % n]) / 3;
            }
            x = x2;
            y = y2;
        }
        return new PolygonRoi(new FloatPolygon(x, y, n), Roi.POLYGON);
    }

    public boolean isOnEdge() {
        return onEdge;
    }

    public boolean isPolyLine() {
        return roi.isLine();
    }

    public void setAncestor(Particle ancestor) {
        this.ancestor = ancestor;
    }

    /**
     * Cuts off the part of the ROI inside a mask (255 inside): the largest piece left stays; a ROI
     * wholly inside the mask is kept as it is. A null mask cuts nothing.
     */
    public void setParentMask(ImageProcessor mask) {
        if (mask == null || !roi.isArea()) {
            return;
        }
        ImageProcessor m = mask.duplicate();
        m.setThreshold(255, 255, ImageProcessor.NO_LUT_UPDATE);
        Roi inside = new ThresholdToSelection().convert(m);
        if (inside == null) {
            return;
        }
        Roi best = null;
        double max = 0;
        for (Roi piece : new ShapeRoi(roi).not(new ShapeRoi(inside)).getRois()) {
            double n = piece.getContainedPoints().length;
            if (n > max) {
                max = n;
                best = piece;
            }
        }
        if (best != null) {
            update(best);
        }
    }

    public void setShapeIndex(int index) {
        this.shapeIndex = index;
    }

    /** A new ROI (e.g. the convex hull): the measurements follow it. */
    public void update(Roi roi) {
        this.roi = roi;
        Point[] points = roi.getContainedPoints();
        double sx = 0, sy = 0;
        for (Point p : points) {
            sx += p.x;
            sy += p.y;
        }
        rawArea = roi.isArea() ? points.length : 0;
        xCentroid = points.length > 0 ? sx / points.length + 0.5 : 0;
        yCentroid = points.length > 0 ? sy / points.length + 0.5 : 0;
        ImPlus image = position != null ? position.getImage() : null;
        Rectangle b = roi.getBounds();
        onEdge = image != null && (b.x <= 0 || b.y <= 0 || b.x + b.width >= image.getWidth()
                || b.y + b.height >= image.getHeight());
    }

    /** The 8-connected particles of a mask (255 inside) as traced ROIs, shifted by (dx, dy). */
    static ArrayList<Roi> trace(ImageProcessor mask, int dx, int dy) {
        ImageProcessor ip = mask.duplicate();
        ip.setValue(0);
        Wand wand = new Wand(ip);
        ArrayList<Roi> rois = new ArrayList<>();
        for (int y = 0; y < ip.getHeight(); y++) {
            for (int x = 0; x < ip.getWidth(); x++) {
                if (ip.get(x, y) == 255) {
                    wand.autoOutline(x, y, 255, 255, Wand.EIGHT_CONNECTED);
                    Roi roi = new PolygonRoi(wand.xpoints.clone(), wand.ypoints.clone(), wand.npoints, Roi.TRACED_ROI);
                    ip.fill(roi);
                    roi.setLocation(roi.getXBase() + dx, roi.getYBase() + dy);
                    rois.add(roi);
                }
            }
        }
        return rois;
    }
}
