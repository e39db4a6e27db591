package com.quatetec.resultJ;

import ij.IJ;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.ShapeRoi;
import ij.process.FloatPolygon;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.io.Serializable;

/** A traced contour of a mask particle, in mask coordinates: a polygon, or a shape with holes. */
public class ContourRoi implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Roi roi;

    public ContourRoi(Roi roi) {
        this.roi = roi;
    }

    public Roi getRoi() {
        return roi;
    }

    /**
     * The contour moved onto the ridge of the edge map: each point of the outline (resampled every
     * pixel) goes to the highest edge value along its normal within +/- thickness, when that value
     * beats the one at the point by more than the tolerance (relative); the moves are averaged
     * over filterSize points on each side. Each outline of a shape with holes is moved alike.
     */
    public ContourRoi adjustEdges(ImageProcessor mask, FloatProcessor edge, double thickness, double tolerance,
            double filterSize, boolean debug) {
        if (edge == null || thickness <= 0) {
            return this;
        }
        Roi[] outlines = roi instanceof ShapeRoi ? ((ShapeRoi) roi).getRois() : new Roi[] { roi };
        ShapeRoi shape = null;
        Roi adjusted = null;
        int moved = 0;
        for (Roi outline : outlines) {
            FloatPolygon p = outline.getInterpolatedPolygon(1.0, false);
            int n = p.npoints;
            if (n < 3) {
                return this;
            }
            double[] d = new double[n], nx = new double[n], ny = new double[n];
            for (int i = 0; i < n; i++) {
                int a = (i + n - 1) % n, b = (i + 1) % n;
                double tx = p.xpoints[b] - p.xpoints[a], ty = p.ypoints[b] - p.ypoints[a];
                double len = Math.max(1e-9, Math.hypot(tx, ty));
                nx[i] = ty / len;
                ny[i] = -tx / len;
                // Pixel centres sit at +0.5 of the traced (pixel edge) coordinates.
                double best = edgeAt(edge, p.xpoints[i], p.ypoints[i]), start = best;
                for (double s = -thickness; s <= thickness; s += 0.5) {
                    double v = edgeAt(edge, p.xpoints[i] + s * nx[i], p.ypoints[i] + s * ny[i]);
                    if (v > best) {
                        best = v;
                        d[i] = s;
                    }
                }
                if (best <= start + Math.abs(start) * tolerance) {
                    d[i] = 0;
                }
            }
            int k = (int) Math.round(filterSize);
            FloatPolygon q = new FloatPolygon();
            for (int i = 0; i < n; i++) {
                double sum = 0;
                for (int j = -k; j <= k; j++) {
                    sum += d[(i + j + n) % n];
                }
                double s = sum / (2 * k + 1);
                moved += s != 0 ? 1 : 0;
                q.addPoint(p.xpoints[i] + s * nx[i], p.ypoints[i] + s * ny[i]);
            }
            adjusted = new PolygonRoi(q, Roi.POLYGON);
            shape = outlines.length == 1 ? null : shape == null ? new ShapeRoi(adjusted) : shape.xor(new ShapeRoi(adjusted));
        }
        if (debug) {
            IJ.log("Edge adjustment: " + moved + " contour points moved");
        }
        return new ContourRoi(shape != null ? shape : adjusted);
    }

    private static double edgeAt(FloatProcessor edge, double x, double y) {
        return edge.getInterpolatedValue(x - 0.5, y - 0.5);
    }
}
