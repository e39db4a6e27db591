package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPosition;
import ij.process.ImageProcessor;
import java.util.ArrayList;

/**
 * One branch of a skeleton: a polyline (pixel coordinates of the image) with a width profile, and
 * the distances from its ends to the outline (its length runs from outline to outline).
 */
public class Axis implements Serializable {

    final float[] x, y;
    final double[] widths;
    final ImPosition position;
    final ImCalibration calibration;
    private final double start, end;
    private static final int CHORD = 8;
    private static final long serialVersionUID = 1L;

    Axis(float[] x, float[] y, double[] widths, double start, double end, ImPosition position,
            ImCalibration calibration) {
        this.x = x;
        this.y = y;
        this.widths = widths;
        this.start = Math.max(0, start);
        this.end = Math.max(0, end);
        this.position = position;
        this.calibration = calibration;
    }

    /**
     * The length in pixels: the polyline and its two ends to the outline. The polyline is summed in
     * chords of CHORD points, as a pixel staircase between the axes and the diagonals runs up to 8 %
     * longer than the line it follows.
     */
    double getLength() {
        double length = start + end;
        for (int i = 0; i + 1 < x.length; i += CHORD) {
            int j = Math.min(x.length - 1, i + CHORD);
            length += Math.hypot(x[j] - x[i], y[j] - y[i]);
        }
        return length;
    }

    /** The largest width (pixels). */
    double getWidth() {
        double max = 0;
        for (double width : widths) {
            max = Math.max(max, width);
        }
        return max;
    }

    /** The index of the axis point nearest (px, py). */
    int nearest(double px, double py) {
        int k = 0;
        double min = Double.MAX_VALUE;
        for (int i = 0; i < x.length; i++) {
            double d = Math.hypot(x[i] - px, y[i] - py);
            if (d < min) {
                min = d;
                k = i;
            }
        }
        return k;
    }

    /**
     * The points where the polygon's segments (closed when it is an area) cross the axis, at least a
     * pixel apart.
     */
    ArrayList<double[]> getCrossings(DoublePolygon p, boolean closed) {
        ArrayList<double[]> points = new ArrayList<>();
        int m = closed ? p.npoints : p.npoints - 1;
        for (int j = 0; j < m; j++) {
            double qx = p.xpoints[j], qy = p.ypoints[j];
            double sx = p.xpoints[(j + 1) % p.npoints] - qx, sy = p.ypoints[(j + 1) % p.npoints] - qy;
            for (int i = 0; i + 1 < x.length; i++) {
                double rx = x[i + 1] - x[i], ry = y[i + 1] - y[i];
                double d = rx * sy - ry * sx;
                if (d == 0) {
                    continue;
                }
                double t = ((qx - x[i]) * sy - (qy - y[i]) * sx) / d;
                double u = ((qx - x[i]) * ry - (qy - y[i]) * rx) / d;
                if (t >= 0 && t <= 1 && u >= 0 && u <= 1) {
                    double[] c = { x[i] + t * rx, y[i] + t * ry };
                    boolean near = false;
                    for (double[] o : points) {
                        near |= Math.hypot(o[0] - c[0], o[1] - c[1]) < 1;
                    }
                    if (!near) {
                        points.add(c);
                    }
                }
            }
        }
        return points;
    }

    /**
     * The constrictions: local minima of the (3-point averaged) width profile narrower than
     * (1 - depth) times the widest point on each side.
     */
    ArrayList<Integer> getConstrictions(double depth) {
        int n = widths.length;
        double[] w = new double[n];
        for (int i = 0; i < n; i++) {
            w[i] = (widths[Math.max(0, i - 1)] + widths[i] + widths[Math.min(n - 1, i + 1)]) / 3;
        }
        ArrayList<Integer> list = new ArrayList<>();
        for (int i = 1; i + 1 < n; i++) {
            if (w[i] < w[i - 1] && w[i] <= w[i + 1]) {
                double left = 0, right = 0;
                for (int k = 0; k <= i; k++) {
                    left = Math.max(left, w[k]);
                }
                for (int k = i; k < n; k++) {
                    right = Math.max(right, w[k]);
                }
                if (w[i] < (1 - depth) * Math.min(left, right)) {
                    list.add(i);
                }
            }
        }
        return list;
    }

    /**
     * Moves each point along the normal, within radius, onto the middle of the brightest (or
     * darkest) ridge: the centre of the values past half-way between the extremes, weighted by how
     * far past, so that on a ridge wider than a pixel the axis keeps to its middle and does not
     * zig-zag to the noisiest pixel.
     */
    void moveToRidge(ImageProcessor ip, boolean bright, int radius) {
        int n = x.length;
        if (n < 2) {
            return;
        }
        float[] nx = new float[n], ny = new float[n];
        for (int i = 0; i < n; i++) {
            double tx = x[Math.min(n - 1, i + 1)] - x[Math.max(0, i - 1)];
            double ty = y[Math.min(n - 1, i + 1)] - y[Math.max(0, i - 1)];
            double norm = Math.hypot(tx, ty);
            double[] v = new double[4 * radius + 1];
            double max = -Double.MAX_VALUE, min = Double.MAX_VALUE, sum = 0, weight = 0;
            for (int k = 0; norm > 0 && k < v.length; k++) {
                double t = k / 2.0 - radius;
                v[k] = ip.getInterpolatedValue(x[i] - t * ty / norm, y[i] + t * tx / norm);
                max = Math.max(max, v[k]);
                min = Math.min(min, v[k]);
            }
            for (int k = 0; norm > 0 && k < v.length; k++) {
                double w = Math.max(0, bright ? v[k] - (max + min) / 2 : (max + min) / 2 - v[k]);
                sum += w * (k / 2.0 - radius);
                weight += w;
            }
            double bestT = weight > 0 ? sum / weight : 0;
            nx[i] = (float) (x[i] - bestT * (norm > 0 ? ty / norm : 0));
            ny[i] = (float) (y[i] + bestT * (norm > 0 ? tx / norm : 0));
        }
        System.arraycopy(nx, 0, x, 0, n);
        System.arraycopy(ny, 0, y, 0, n);
    }
}
