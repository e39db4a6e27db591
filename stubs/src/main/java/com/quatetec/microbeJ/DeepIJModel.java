package com.quatetec.microbeJ;

import ij.plugin.filter.GaussianBlur;
import ij.process.FloatProcessor;

/**
 * STAND-IN for the deep-learning model of the DeepIJ mode, which can't be had here. It is no
 * trained network: it turns the pixels it is given (normalised to about 0..1) into a probability
 * map by a Gaussian smoothing (sigma 1) and a logistic curve centred on 0.5,
 * p = 1 / (1 + exp(-12 (v - 0.5))), so bright objects on a dark background get a high probability.
 * Any model name loads this same stand-in. Replace this class by a real model runner.
 */
public class DeepIJModel {

    private final String name;

    private DeepIJModel(String name) {
        this.name = name;
    }

    public static DeepIJModel load(String name) {
        return new DeepIJModel(name);
    }

    public String getName() {
        return name;
    }

    /** The probability map (same size) of a normalised patch. */
    public FloatProcessor predict(FloatProcessor patch) {
        FloatProcessor p = (FloatProcessor) patch.duplicate();
        new GaussianBlur().blurGaussian(p, 1, 1, 0.01);
        float[] v = (float[]) p.getPixels();
        for (int i = 0; i < v.length; i++) {
            v[i] = (float) (1 / (1 + Math.exp(-12 * (v[i] - 0.5))));
        }
        return p;
    }
}
