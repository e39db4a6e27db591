package com.quatetec.resultJ;

import java.util.ArrayList;

/** Static numeric helpers. */
public class Geometry {

	/** Projection method names, in the order of ij.plugin.ZProjector METHODS (AVG_METHOD=0 .. MEDIAN_METHOD=5). */
	private static final String[] PROJECTIONS = {"Average", "Max", "Min", "Sum", "SD", "Median"};

	private Geometry() {
	}

	/**
	 * Statistics names for a combo box. type 1 = Z-projection methods: "Average", "Max", "Min",
	 * "Sum", "SD", "Median" (each + suffix), in the order of ij.plugin.ZProjector METHODS. When
	 * first is not empty it is put in front, so list index i > 0 means ZProjector method i - 1
	 * (and index 0 means no projection); otherwise index i is ZProjector method i. Other types
	 * give the same list.
	 */
	public static String[] getStatList(int type, String first, String suffix) {
		String sfx = suffix != null ? suffix : "";
		ArrayList<String> list = new ArrayList<String>();
		if (first != null && !first.isEmpty()) {
			list.add(first);
		}
		for (String s : PROJECTIONS) {
			list.add(s + sfx);
		}
		return list.toArray(new String[0]);
	}

	/** Maximum ignoring NaN; NaN when null, empty or all NaN. */
	public static double max(double[] a) {
		double m = Double.NaN;
		if (a != null) {
			for (double v : a) {
				if (!Double.isNaN(v) && (Double.isNaN(m) || v > m)) {
					m = v;
				}
			}
		}
		return m;
	}

	/** Maximum ignoring NaN; NaN when null, empty or all NaN. */
	public static float max(float[][] a) {
		return extreme(a, 1);
	}

	/** Minimum ignoring NaN; NaN when null, empty or all NaN. */
	public static float min(float[][] a) {
		return extreme(a, -1);
	}

	/** The largest of sign * v over a, returned as v. */
	private static float extreme(float[][] a, int sign) {
		float m = Float.NaN;
		if (a != null) {
			for (float[] row : a) {
				if (row == null) {
					continue;
				}
				for (float v : row) {
					if (!Float.isNaN(v) && (Float.isNaN(m) || sign * v > sign * m)) {
						m = v;
					}
				}
			}
		}
		return m;
	}

	public static float sqr(float v) {
		return v * v;
	}

	public static double sqrt(double v) {
		return Math.sqrt(v);
	}
}
