package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPosition;
import ij.gui.Roi;
import ij.plugin.filter.EDM;
import ij.process.BinaryProcessor;
import ij.process.ByteProcessor;
import ij.process.FloatPolygon;
import ij.process.FloatProcessor;
import java.awt.Rectangle;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The medial axis of a particle: for an area, the longest path through ImageJ's skeleton of its
 * mask, with the width profile from the distance map; for a line, the line itself.
 */
public class Skeleton implements Serializable {

    private final ArrayList<Axis> axes = new ArrayList<>();
    private static final long serialVersionUID = 1L;

    /** The skeleton of a ROI; null for a point or an empty mask. */
    static Skeleton get(Roi roi, ImPosition position, ImCalibration calibration) {
        if (roi == null) {
            return null;
        }
        Skeleton skeleton = new Skeleton();
        if (roi.isLine()) {
            FloatPolygon p = roi.getInterpolatedPolygon(1, false);
            if (p.npoints == 0) {
                return null;
            }
            skeleton.axes.add(new Axis(p.xpoints, p.ypoints, new double[p.npoints], 0, 0, position, calibration));
            return skeleton;
        }
        if (!roi.isArea()) {
            return null;
        }
        Rectangle b = roi.getBounds();
        int w = b.width + 2, h = b.height + 2;
        ByteProcessor mask = new ByteProcessor(w, h);
        Roi r = (Roi) roi.clone();
        r.setLocation(r.getXBase() - b.x + 1, r.getYBase() - b.y + 1);
        mask.setValue(255);
        mask.fill(r);
        mask.resetRoi();
        FloatProcessor edm = new EDM().makeFloatEDM(mask, 0, false);
        BinaryProcessor bp = new BinaryProcessor((ByteProcessor) mask.duplicate());
        bp.skeletonize(255);
        int[] path = longestPath(bp, w, h);
        if (path.length == 0) {
            return null;
        }
        int n = path.length;
        float[] x = new float[n], y = new float[n];
        double[] widths = new double[n];
        for (int i = 0; i < n; i++) {
            int px = path[i] % w, py = path[i] / w;
            x[i] = px - 1 + b.x;
            y[i] = py - 1 + b.y;
            widths[i] = width(edm, path, i, w);
        }
        int k0 = Math.max(2, (int) edm.getf(path[0] % w, path[0] / w));
        int k1 = Math.max(2, (int) edm.getf(path[n - 1] % w, path[n - 1] / w));
        double start = toOutline(mask, w, path[0], path[Math.min(n - 1, k0)]);
        double end = toOutline(mask, w, path[n - 1], path[Math.max(0, n - 1 - k1)]);
        skeleton.axes.add(new Axis(x, y, widths, start, end, position, calibration));
        return skeleton;
    }

    /** The main axis. */
    Axis getAxis() {
        return axes.isEmpty() ? null : axes.get(0);
    }

    /** The axis nearest the polygon's points, null when there is none. */
    public Axis getNearestAxis(DoublePolygon polygon) {
        Axis nearest = null;
        double min = Double.MAX_VALUE;
        for (Axis axis : axes) {
            for (int i = 0; i < polygon.npoints; i++) {
                int k = axis.nearest(polygon.xpoints[i], polygon.ypoints[i]);
                double d = Math.hypot(axis.x[k] - polygon.xpoints[i], axis.y[k] - polygon.ypoints[i]);
                if (d < min) {
                    min = d;
                    nearest = axis;
                }
            }
        }
        return nearest;
    }

    /**
     * The width at axis pixel i: its distance map value, plus the larger one of its two neighbours
     * across the axis (square to the axis from i - 2 to i + 2) and their step from it, less a
     * pixel, so that the middle of the width may fall on the pixel (odd widths) or between two
     * (even widths). A one-pixel axis has no neighbour across: twice its value less a pixel.
     */
    private static double width(FloatProcessor edm, int[] path, int i, int w) {
        int a = path[Math.max(0, i - 2)], c = path[Math.min(path.length - 1, i + 2)];
        int px = path[i] % w, py = path[i] / w;
        double tx = c % w - a % w, ty = c / w - a / w, norm = Math.hypot(tx, ty);
        int qx = (int) Math.round(-ty / norm), qy = (int) Math.round(tx / norm);
        double across = Math.max(edm.getf(px + qx, py + qy), edm.getf(px - qx, py - qy));
        return edm.getf(px, py) + across + Math.hypot(qx, qy) - 1;
    }

    /**
     * The distance from the centre of the end pixel to the outline of the mask, on the line from
     * the axis pixel a half width (at least two pixels, past a one-pixel spur) back through it
     * (along x for a one-pixel axis).
     */
    private static double toOutline(ByteProcessor mask, int w, int end, int back) {
        double dx = end % w - back % w, dy = end / w - back / w, norm = Math.hypot(dx, dy), d = 0;
        dx = norm > 0 ? dx / norm : 1;
        dy = norm > 0 ? dy / norm : 0;
        while (mask.get((int) (end % w + 0.5 + d * dx), (int) (end / w + 0.5 + d * dy)) != 0) {
            d += 0.1;
        }
        return d;
    }

    /** The pixel indices of the longest 8-connected path through the 255 pixels (two searches). */
    private static int[] longestPath(ByteProcessor bp, int w, int h) {
        int start = -1;
        for (int i = 0; i < w * h && start < 0; i++) {
            if (bp.get(i) == 255) {
                start = i;
            }
        }
        if (start < 0) {
            return new int[0];
        }
        int[] parent = new int[w * h];
        int far = search(bp, w, h, start, parent);
        int end = search(bp, w, h, far, parent);
        ArrayList<Integer> path = new ArrayList<>();
        for (int i = end; i != -1; i = parent[i]) {
            path.add(i);
        }
        int[] result = new int[path.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = path.get(i);
        }
        return result;
    }

    /** Breadth-first search from start; returns the last pixel reached, parents filled. */
    private static int search(ByteProcessor bp, int w, int h, int start, int[] parent) {
        Arrays.fill(parent, -2);
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(start);
        parent[start] = -1;
        int last = start;
        while (!queue.isEmpty()) {
            last = queue.poll();
            int x = last % w, y = last / w;
            for (int dy = -1; dy <= 1; dy++) {
                for (int dx = -1; dx <= 1; dx++) {
                    int nx = x + dx, ny = y + dy;
                    if (nx >= 0 && ny >= 0 && nx < w && ny < h) {
                        int k = ny * w + nx;
                        if (parent[k] == -2 && bp.get(k) == 255) {
                            parent[k] = last;
                            queue.add(k);
                        }
                    }
                }
            }
        }
        return last;
    }
}
