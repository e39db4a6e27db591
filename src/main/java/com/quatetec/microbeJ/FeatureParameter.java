package com.quatetec.microbeJ;

import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.Property;
import ij.gui.PointRoi;
import ij.gui.Roi;
import java.util.ArrayList;

/**
 * The settings of one feature kind found along the axis of a particle. Keys of its Property (the
 * FEATURE entry of a shape definition): ACTIVE (found by itself, off by default), TITLE (the kind's
 * title, "Feature" by default) and DEPTH (a constriction is a width minimum narrower than 1 - DEPTH
 * times the widest point on each side; 0.2 by default).
 */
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
        return new FeatureInstance(getTitle());
    }

    /**
     * The features where a ROI meets the axis: where its segments (its outline for an area) cross
     * the axis; when they do not (a point), at the axis point nearest the ROI's points' mean.
     */
    public Particle[] getFeatures(ImChannel channels, Axis axis, Roi roi) {
        DoublePolygon polygon = new DoublePolygon(roi);
        ArrayList<Particle> list = new ArrayList<>();
        if (roi.isLine() || roi.isArea()) {
            for (double[] c : axis.getCrossings(polygon, roi.isArea())) {
                list.add(newFeature(channels, axis, c[0], c[1]));
            }
        }
        if (list.isEmpty() && polygon.npoints > 0) {
            double mx = 0, my = 0;
            for (int i = 0; i < polygon.npoints; i++) {
                mx += polygon.xpoints[i] / polygon.npoints;
                my += polygon.ypoints[i] / polygon.npoints;
            }
            int k = axis.nearest(mx, my);
            list.add(newFeature(channels, axis, axis.x[k], axis.y[k]));
        }
        return list.toArray(new Particle[0]);
    }

    public String getTitle() {
        return property.getS("TITLE", "Feature");
    }

    double getDepth() {
        return property.getD("DEPTH", 0.2);
    }

    /** A feature: an accepted point particle on the axis, with the channel's intensity there. */
    Particle newFeature(ImChannel channels, Axis axis, double x, double y) {
        Particle feature = new Particle("", new PointRoi(x, y), axis.position, axis.calibration, this);
        feature.setCategory(1);
        if (channels != null) {
            feature.setChannel(channels);
            feature.setIntensity(channels.getProcessor(channels.getChannel()));
        }
        return feature;
    }
}
