package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Range;

import java.io.Serializable;

/**
 * The settings of one shape definition: the particles it accepts and how they are made. Keys of
 * its Property: ACTIVE, AREA_MIN / AREA_MAX, LENGTH_MIN / _MAX, WIDTH_MIN / _MAX, CIRCULARITY_MIN /
 * _MAX, SEGMENTATION, CONVEX_HULL, CHAIN_ACTIVE, AXIS_CORRECTION, MODE, TOLERANCE, EXCLUDE_BOUNDARY,
 * EXCLUDE_BOUNDARY_DILATE, CHAIN (a Property: the chain settings) and FEATURE (a Property: the
 * feature settings).
 */
public class ShapeFilter implements Serializable {

    public final Range area;
    public final Range length;
    public final Range width;
    public final Range circularity;
    public final boolean axisCorrection;
    public final boolean excludeBoundary;
    public final double tolerance;
    public final int excludeBoundaryDilate;
    public final int mode;
    public final Parameter chain;
    public final FeatureParameter feature;
    protected final Property property;
    private transient ImPlus image;
    private static final long serialVersionUID = 1L;

    public ShapeFilter(Property property) {
        this.property = property;
        area = property.getRange("AREA_MIN", "AREA_MAX", 0, Double.POSITIVE_INFINITY);
        length = property.getRange("LENGTH_MIN", "LENGTH_MAX", 0, Double.POSITIVE_INFINITY);
        width = property.getRange("WIDTH_MIN", "WIDTH_MAX", 0, Double.POSITIVE_INFINITY);
        circularity = property.getRange("CIRCULARITY_MIN", "CIRCULARITY_MAX", 0, 1);
        axisCorrection = property.getB("AXIS_CORRECTION", false);
        excludeBoundary = property.getB("EXCLUDE_BOUNDARY", false);
        tolerance = property.getD("TOLERANCE", 0);
        excludeBoundaryDilate = property.getI("EXCLUDE_BOUNDARY_DILATE", 0);
        mode = property.getI("MODE", ListOfBacteria.DEFAULT_MODE);
        chain = new Parameter((Property) property.get("CHAIN", new Property()));
        feature = new FeatureParameter((Property) property.get("FEATURE", new Property()));
    }

    public boolean isActive() {
        return property.getB("ACTIVE", true);
    }

    public boolean isChainActive() {
        return property.getB("CHAIN_ACTIVE", false);
    }

    public boolean isConvexHullActive() {
        return property.getB("CONVEX_HULL", false);
    }

    public boolean isSegmentationActive() {
        return property.getB("SEGMENTATION", false);
    }

    public void setImage(ImPlus image) {
        this.image = image;
    }

    public ImPlus getImage() {
        return image;
    }

    /** A chain when this filter's chain is on, else a bacterium, of this filter's mode. */
    public Particle newParticle(Shape shape, Parameter parameters) {
        return isChainActive() ? new Chain(mode, "", shape, parameters) : new Bacteria(mode, "", shape, parameters);
    }
}
