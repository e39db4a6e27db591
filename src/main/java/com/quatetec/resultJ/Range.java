package com.quatetec.resultJ;

import java.io.Serializable;

/** Numeric interval [min, max], bounds inclusive. */
public class Range implements Serializable {

	private static final long serialVersionUID = 1L;

	public double min;
	public double max;

	public Range(double min, double max) {
		this.min = min;
		this.max = max;
	}

	/** True when min <= v <= max. */
	public boolean contains(double v) {
		return v >= min && v <= max;
	}

	/** True when both bounds are finite numbers (neither NaN nor infinite). */
	public boolean isFinite() {
		return !Double.isNaN(min) && !Double.isInfinite(min)
				&& !Double.isNaN(max) && !Double.isInfinite(max);
	}

	@Override
	public String toString() {
		return "[" + min + ", " + max + "]";
	}
}
