package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImChannel;
import ij.gui.Roi;

/** The settings of one feature kind found along the axis of a particle. */
public class FeatureParameter extends Parameter {

    private static final long serialVersionUID = 1L;

    public FeatureInstance getFeatureInstance() {
        throw new UnsupportedOperationException("issue 5");
    }

    public Particle[] getFeatures(ImChannel channels, Axis axis, Roi roi) {
        throw new UnsupportedOperationException("issue 5");
    }

    public String getTitle() {
        throw new UnsupportedOperationException("issue 5");
    }
}
