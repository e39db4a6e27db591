package com.quatetec.resultJ;

import ij.plugin.filter.GaussianBlur;
import ij.process.FloatProcessor;

/** Gaussian blur of a FloatProcessor, done by ImageJ's GaussianBlur. */
public class GaussianBlurS {

	private GaussianBlurS() {
	}

	/** Blurs fp in place; does nothing when fp is null or both sigmas are <= 0 (or NaN). */
	public static void blurFloat(FloatProcessor fp, double sigmaX, double sigmaY, double accuracy) {
		if (fp == null || !(sigmaX > 0 || sigmaY > 0)) {
			return;
		}
		new GaussianBlur().blurFloat(fp, sigmaX > 0 ? sigmaX : 0, sigmaY > 0 ? sigmaY : 0, accuracy);
	}
}
