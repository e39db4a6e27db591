package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.Property;
import ij.gui.Roi;

/** The settings of one feature kind found along the axis of a particle. */
public class FeatureParameter extends Parameter {

    private static final long serialVersionUID = 1L;

    public FeatureParameter(Property property) {
        super(property);
    }

    /** A feature kind is found only when its setting says so. */
    @Override
    public boolean isActive() {
        return property.getB("ACTIVE", false);
    }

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
