package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Range;
import com.quatetec.resultJ.ThresholdParameter;

import java.io.Serializable;

/**
 * The settings of one detection, read from its Property. Keys (panels write them, text fields as
 * strings): the THRESHOLD_* keys of ThresholdParameter; THRESHOLD (detection by threshold, else by
 * maxima), DETECTION, CHANNEL (0-based), AREA_MIN / AREA_MAX (calibrated), EXCLUDE_ON_EDGES,
 * SEGMENTATION_EDGE, SEGMENTATION_DEPTH, INCLUDE_HOLES, CUTOFF, SLICE_EXCLUDE with SLICE_EXCLUDE_MIN / _MAX, CHAIN,
 * ASSOCIATION_DISPLAY, ASSOCIATION_RESULT_MODE, and SHAPES, one Property per shape definition
 * (see ShapeFilter; none by default). Other keys (SIGNAL, TYPES, STRAIGHTEN, BACTERIA_MASK) are read with get.
 */
public class Parameter implements Serializable {

    public final ThresholdParameter threshold;
    public final Range area;
    public ImCalibration calibration;
    public final boolean excludeOnEdges;
    public final boolean includeHoles;
    protected final Property property;
    private final ShapeFilter[] shapes;
    private final Association association;
    private transient ImPlus image;
    private static final long serialVersionUID = 1L;

    public Parameter() {
        this(new Property());
    }

    public Parameter(Property property) {
        this.property = property != null ? property : new Property();
        Property p = this.property;
        threshold = p.getB("THRESHOLD_CALCULATOR", false) ? new AdvancedThresholdParameter(p) : new ThresholdParameter(p);
        area = p.getRange("AREA_MIN", "AREA_MAX", 0, Double.POSITIVE_INFINITY);
        excludeOnEdges = p.getB("EXCLUDE_ON_EDGES", true);
        includeHoles = p.getB("INCLUDE_HOLES", false);
        calibration = new ImCalibration(1, 1, "pixel");
        Property[] definitions = (Property[]) p.get("SHAPES", new Property[0]);
        shapes = new ShapeFilter[definitions.length];
        for (int i = 0; i < shapes.length; i++) {
            shapes[i] = new ShapeFilter(definitions[i]);
        }
        association = new Association(p.getB("ASSOCIATION_DISPLAY", true), p.getI("ASSOCIATION_RESULT_MODE", 0));
    }

    /** The raw setting of a key, e.g. BACTERIA_MASK. */
    public Object get(String key) {
        return property.get(key);
    }

    public Property getProperty() {
        return property;
    }

    /** The image of the detection; its calibration becomes this one. */
    public void setImage(ImPlus image) {
        this.image = image;
        if (image != null) {
            calibration = image.getCalibration();
        }
    }

    public ImPlus getImage() {
        return image;
    }

    public ImCalibration getCalibration() {
        return calibration;
    }

    /** A new location for each mask; the mask sets its ROI. */
    public Location getLocation() {
        return new Location();
    }

    public int getChannel() {
        return property.getI("CHANNEL", 0);
    }

    public boolean isActive() {
        return property.getB("ACTIVE", true);
    }

    public boolean isThresholdActive() {
        return property.getB("THRESHOLD", true);
    }

    public boolean isDetectionActive() {
        return property.getB("DETECTION", true);
    }

    public boolean isExcludeOnEdges() {
        return excludeOnEdges;
    }

    public boolean isSegmentationEdgeActive() {
        return property.getB("SEGMENTATION_EDGE", false);
    }

    /** How many times a refused particle may be split again (1: its pieces are not split). */
    public int getSegmentationDepth() {
        return property.getI("SEGMENTATION_DEPTH", 1);
    }

    public boolean isChainActive() {
        return property.getB("CHAIN", false);
    }

    public int getCutOff() {
        return property.getI("CUTOFF", 10000);
    }

    public double getAreaMax() {
        return area.max;
    }

    public Association getAssociation() {
        return association;
    }

    public ShapeFilter[] getShapes() {
        return shapes;
    }

    /** The first shape definition. */
    public ShapeFilter getShape() {
        return shapes.length > 0 ? shapes[0] : null;
    }

    public int getActiveShapesCount() {
        int n = 0;
        for (ShapeFilter shape : shapes) {
            n += shape.isActive() ? 1 : 0;
        }
        return n;
    }

    /** The index of the first active shape definition, 0 when none is active. */
    public int getFirstActiveShape() {
        for (int i = 0; i < shapes.length; i++) {
            if (shapes[i].isActive()) {
                return i;
            }
        }
        return 0;
    }
}
