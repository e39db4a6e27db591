package com.quatetec.resultJ;

import ij.plugin.filter.MaximumFinder;
import ij.process.ImageProcessor;
import java.awt.Polygon;

/** Local maxima finder, done by ImageJ's MaximumFinder. */
public class MaximaFinder {

	public MaximaFinder() {
	}

	/** Maxima standing out by more than tolerance (prominence), as a Polygon of pixel positions. */
	public Polygon getMaxima(ImageProcessor ip, double tolerance, boolean excludeOnEdges) {
		return new MaximumFinder().getMaxima(ip, tolerance, excludeOnEdges);
	}
}
