package com.quatetec.microbeJ;

import ij.ImagePlus;
import ij.process.ImageProcessor;

/** Thresholds a probability map that a deep-learning model computes from the pixels. */
public class DeepIJThresholder {

    public DeepIJThresholder(String model, String preProcessing, String postProcessing, String patch) {
        throw new UnsupportedOperationException("issue 3");
    }

    public void init(ImagePlus imp) {
        throw new UnsupportedOperationException("issue 3");
    }

    public ImageProcessor threshold(ImageProcessor ip, double scale, double threshold) {
        throw new UnsupportedOperationException("issue 3");
    }
}
