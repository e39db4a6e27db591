package com.quatetec.resultJ;

import java.io.Serializable;
import java.util.Comparator;

/** Point with float x, y and a z value (e.g. an intensity) used for sorting. */
public class FloatPoint implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Orders points by z ascending. */
	public static Comparator<FloatPoint> ZComparator = new Comparator<FloatPoint>() {
		@Override
		public int compare(FloatPoint a, FloatPoint b) {
			return Float.compare(a.z, b.z);
		}
	};

	public float x;
	public float y;
	public float z;

	public FloatPoint(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
