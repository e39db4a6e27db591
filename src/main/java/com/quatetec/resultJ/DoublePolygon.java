package com.quatetec.resultJ;

import ij.gui.PointRoi;
import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Polygon with double coordinates built from a ROI. As an item's outline (measurement CONTOUR) it
 * is Scorable: its score against another outline is a shape distance (see getScore).
 */
public class DoublePolygon implements Serializable, Scorable {

	private static final long serialVersionUID = 1L;

	/** Mode for {@link #DoublePolygon(Roi, int)}: the ROI outline resampled at 1-pixel spacing. */
	private static final int INTERPOLATED = 2;
	/** Score mode keeping the size: profiles in pixels instead of relative to their mean radius. */
	private static final int SCORE_WITH_SIZE = 1;
	/** Number of outline points of the radial profile that getScore compares. */
	private static final int PROFILE_SIZE = 64;

	public double[] xpoints;
	public double[] ypoints;
	public int npoints;

	/** Vertices of the ROI's float polygon (roi.getFloatPolygon()); empty for a null ROI. */
	public DoublePolygon(Roi roi) {
		this(roi, 0);
	}

	/**
	 * Vertices of the ROI: mode 2 uses roi.getInterpolatedPolygon() (the outline, including
	 * curved / spline parts, sampled about every pixel); any other mode is the same as
	 * {@link #DoublePolygon(Roi)} (roi.getFloatPolygon()).
	 */
	public DoublePolygon(Roi roi, int mode) {
		FloatPolygon fp = null;
		if (roi != null) {
			fp = mode == INTERPOLATED ? roi.getInterpolatedPolygon() : roi.getFloatPolygon();
		}
		if (fp == null) {
			setPoints(new double[0], new double[0], 0);
		} else {
			double[] x = new double[fp.npoints];
			double[] y = new double[fp.npoints];
			for (int i = 0; i < fp.npoints; i++) {
				x[i] = fp.xpoints[i];
				y[i] = fp.ypoints[i];
			}
			setPoints(x, y, fp.npoints);
		}
	}

	private DoublePolygon(double[] x, double[] y, int n) {
		setPoints(x, y, n);
	}

	private void setPoints(double[] x, double[] y, int n) {
		xpoints = x;
		ypoints = y;
		npoints = n;
	}

	/**
	 * Convex hull of the points (Andrew's monotone chain), counter-clockwise in image
	 * coordinates (y down), without a repeated end point and without collinear vertices.
	 */
	public DoublePolygon getConvexHull() {
		Integer[] idx = new Integer[npoints];
		for (int i = 0; i < npoints; i++) {
			idx[i] = i;
		}
		Arrays.sort(idx, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				int c = Double.compare(xpoints[a], xpoints[b]);
				return c != 0 ? c : Double.compare(ypoints[a], ypoints[b]);
			}
		});
		// drop duplicate points
		int m = 0;
		for (int i = 0; i < idx.length; i++) {
			if (m == 0 || xpoints[idx[i]] != xpoints[idx[m - 1]] || ypoints[idx[i]] != ypoints[idx[m - 1]]) {
				idx[m++] = idx[i];
			}
		}
		if (m < 3) {
			double[] x = new double[m];
			double[] y = new double[m];
			for (int i = 0; i < m; i++) {
				x[i] = xpoints[idx[i]];
				y[i] = ypoints[idx[i]];
			}
			return new DoublePolygon(x, y, m);
		}
		int[] hull = new int[2 * m];
		int k = 0;
		// lower chain
		for (int i = 0; i < m; i++) {
			while (k >= 2 && cross(hull[k - 2], hull[k - 1], idx[i]) <= 0) {
				k--;
			}
			hull[k++] = idx[i];
		}
		// upper chain
		for (int i = m - 2, t = k + 1; i >= 0; i--) {
			while (k >= t && cross(hull[k - 2], hull[k - 1], idx[i]) <= 0) {
				k--;
			}
			hull[k++] = idx[i];
		}
		k--; // last point equals the first
		double[] x = new double[k];
		double[] y = new double[k];
		for (int i = 0; i < k; i++) {
			x[i] = xpoints[hull[i]];
			y[i] = ypoints[hull[i]];
		}
		return new DoublePolygon(x, y, k);
	}

	/** Cross product of (b - a) and (c - a) for point indices a, b, c. */
	private double cross(int a, int b, int c) {
		return (xpoints[b] - xpoints[a]) * (ypoints[c] - ypoints[a])
				- (ypoints[b] - ypoints[a]) * (xpoints[c] - xpoints[a]);
	}

	/**
	 * The points as a ROI: a polygon PolygonRoi for 3 or more points, a polyline PolygonRoi for
	 * 2, a PointRoi for 1, and null when empty.
	 */
	public Roi getRoi() {
		if (npoints <= 0) {
			return null;
		}
		if (npoints == 1) {
			return new PointRoi(xpoints[0], ypoints[0]);
		}
		float[] x = new float[npoints];
		float[] y = new float[npoints];
		for (int i = 0; i < npoints; i++) {
			x[i] = (float) xpoints[i];
			y[i] = (float) ypoints[i];
		}
		return new PolygonRoi(new FloatPolygon(x, y, npoints), npoints >= 3 ? Roi.POLYGON : Roi.POLYLINE);
	}

	/**
	 * Shape distance to another outline, lower = closer: the root mean square difference of the two
	 * radial profiles (distances from the centroid to PROFILE_SIZE points evenly spaced along the
	 * outline) at the best start point and direction, so that position, rotation and mirroring do
	 * not count. Mode 1 compares the profiles in pixels (shape and size); any other mode divides
	 * each by its mean radius (shape only, unitless). Infinite when other is no DoublePolygon or
	 * either outline has fewer than 3 points or no extent.
	 */
	@Override
	public Score getScore(int mode, Scorable other) {
		boolean normalise = mode != SCORE_WITH_SIZE;
		double[] a = getProfile(normalise);
		double[] b = other instanceof DoublePolygon ? ((DoublePolygon) other).getProfile(normalise) : null;
		if (a == null || b == null) {
			return new Score(Double.POSITIVE_INFINITY);
		}
		int n = PROFILE_SIZE;
		double best = Double.POSITIVE_INFINITY;
		for (int direction = -1; direction <= 1; direction += 2) {
			for (int shift = 0; shift < n; shift++) {
				double sum = 0;
				for (int i = 0; i < n; i++) {
					double d = a[i] - b[(shift + direction * i + n) % n];
					sum += d * d;
				}
				best = Math.min(best, sum);
			}
		}
		return new Score(Math.sqrt(best / n));
	}

	/** Centroid distances of PROFILE_SIZE points evenly spaced along the closed outline; null if none. */
	private double[] getProfile(boolean normalise) {
		if (npoints < 3) {
			return null;
		}
		double[] along = new double[npoints + 1];
		for (int i = 0; i < npoints; i++) {
			int j = (i + 1) % npoints;
			along[i + 1] = along[i] + Math.hypot(xpoints[j] - xpoints[i], ypoints[j] - ypoints[i]);
		}
		double length = along[npoints];
		double[] x = new double[PROFILE_SIZE];
		double[] y = new double[PROFILE_SIZE];
		double cx = 0, cy = 0;
		int segment = 0;
		for (int k = 0; k < PROFILE_SIZE; k++) {
			double s = k * length / PROFILE_SIZE;
			while (along[segment + 1] < s) {
				segment++;
			}
			double step = along[segment + 1] - along[segment];
			double t = step > 0 ? (s - along[segment]) / step : 0;
			int j = (segment + 1) % npoints;
			x[k] = xpoints[segment] + t * (xpoints[j] - xpoints[segment]);
			y[k] = ypoints[segment] + t * (ypoints[j] - ypoints[segment]);
			cx += x[k] / PROFILE_SIZE;
			cy += y[k] / PROFILE_SIZE;
		}
		double[] profile = new double[PROFILE_SIZE];
		double mean = 0;
		for (int k = 0; k < PROFILE_SIZE; k++) {
			profile[k] = Math.hypot(x[k] - cx, y[k] - cy);
			mean += profile[k] / PROFILE_SIZE;
		}
		if (mean == 0) {
			return null;
		}
		for (int k = 0; normalise && k < PROFILE_SIZE; k++) {
			profile[k] /= mean;
		}
		return profile;
	}
}
