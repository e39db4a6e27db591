package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Range;
import com.quatetec.resultJ.ThresholdParameter;

/** The settings of one detection, read from its Property. */
public class Parameter implements Serializable {

    public ThresholdParameter threshold;
    public Range area;
    public ImCalibration calibration;
    public boolean excludeOnEdges;
    public boolean includeHoles;
    private static final long serialVersionUID = 1L;

    public Parameter() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Parameter(Property property) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Object get(String key) {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getActiveShapesCount() {
        throw new UnsupportedOperationException("issue 4");
    }

    public double getAreaMax() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Association getAssociation() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getCutOff() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getFirstActiveShape() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ImPlus getImage() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Location getLocation() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ShapeFilter getShape() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ShapeFilter[] getShapes() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isChainActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isDetectionActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isExcludeOnEdges() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isSegmentationEdgeActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isThresholdActive() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("issue 4");
    }
}
