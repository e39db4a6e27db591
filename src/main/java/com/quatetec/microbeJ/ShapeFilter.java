package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Range;

/** The settings of one shape definition: the particles it accepts and how they are made. */
public class ShapeFilter implements Serializable {

    public Range area;
    public boolean axisCorrection;
    public boolean excludeBoundary;
    public double tolerance;
    public int excludeBoundaryDilate;
    public int mode;
    public Parameter chain;
    public FeatureParameter feature;
    private static final long serialVersionUID = 1L;

    public boolean isActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isChainActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isConvexHullActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isSegmentationActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Particle newParticle(Shape shape, Parameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setImage(ImPlus image) {
        throw new UnsupportedOperationException("issue 4");
    }
}
