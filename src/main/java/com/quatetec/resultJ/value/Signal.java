/*
 * Six public, mutable statistics for one channel, filled by the constructor in parameter order.
 * Nothing checks them, so consistency such as min ≤ max is up to whoever builds one.
 */
package com.quatetec.resultJ.value;

import java.io.Serializable;

/** Background statistics of one channel (pixels outside a mask). */
public class Signal implements Serializable {

	private static final long serialVersionUID = 1L;

	public double mean;
	public double sd;
	public double median;
	public double min;
	public double max;
	public int count;

	public Signal(double mean, double sd, double median, double min, double max, int count) {
		this.mean = mean;
		this.sd = sd;
		this.median = median;
		this.min = min;
		this.max = max;
		this.count = count;
	}
}
