package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.Property;
import ij.gui.Roi;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;
import java.util.ArrayList;

/** A detected object: its shape, measurements, category and affiliated children. */
public class Particle implements Serializable {

    public Affiliation affiliation;
    private static final long serialVersionUID = 1L;

    protected Particle() {
    }

    public String getName() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Roi getRoi() {
        throw new UnsupportedOperationException("issue 4");
    }

    /** The measurements shown in the edit list, one key a column. */
    public Property getProperty() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ImChannel getChannels() {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getPosition() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ArrayList<Particle> getSegmentation(ImChannel channels, Parameter parameters, boolean darkBackground) {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getSegmentationIndex() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Skeleton getSkeleton() {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean isAccepted() {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setCategory(ShapeFilter[] filters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setCategory(int category) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setCategory(int index, ShapeFilter[] filters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setChannel(ImChannel channels) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setInnerRoi(Roi roi) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setIntensity(ImageProcessor ip) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setIntensity(ImageProcessor ip, ImageStatistics statistics) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setSegmentationIndex(int index) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setFeature(ImChannel channels, ShapeFilter filter) {
        throw new UnsupportedOperationException("issue 5");
    }

    public void updateAxis(ImageProcessor ip, ShapeFilter filter) {
        throw new UnsupportedOperationException("issue 5");
    }

    public boolean toSegment() {
        throw new UnsupportedOperationException("issue 4");
    }
}
