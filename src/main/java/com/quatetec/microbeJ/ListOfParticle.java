package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.ListListener;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.EditListPanel;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import ij.gui.Roi;
import ij.process.ImageProcessor;
import java.util.ArrayList;

/** Particles by image position: the base of the bacteria, filament and feature lists. */
public abstract class ListOfParticle implements Serializable {

    protected Parameter parameters;
    private static final long serialVersionUID = 1L;

    public ListOfParticle() {
    }

    public ListOfParticle(Property property) {
        throw new UnsupportedOperationException("issue 4");
    }

    public abstract String getLabel();

    public ArrayList<Particle> add(ImPosition position, Roi roi) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void add(int position, ArrayList<Particle> particles) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void add(int position, Particle particle) {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean contains(Particle particle) {
        throw new UnsupportedOperationException("issue 4");
    }

    public ListOfParticle duplicate() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ImCalibration getCalibration() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Particle getClosestParticle(DoublePolygon polygon, int position) {
        throw new UnsupportedOperationException("issue 4");
    }

    public EditListPanel getEditPanel(boolean isOverlayDisplayed) {
        throw new UnsupportedOperationException("issue 4");
    }

    public int getIncrement() {
        throw new UnsupportedOperationException("issue 4");
    }

    public static ImageProcessor getMask(ArrayList<Particle> particles, int width, int height) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Parameter getParameters() {
        throw new UnsupportedOperationException("issue 4");
    }

    protected static boolean isSliceExluded(int count, Parameter parameters, ImPosition position) {
        throw new UnsupportedOperationException("issue 4");
    }

    public ListOfParticle newList() {
        throw new UnsupportedOperationException("issue 4");
    }

    public ParameterPanel newParameterPanel(ParentPanel parent) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Particle newParticle(Roi roi, ImPosition position) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void put(int position, ArrayList<Particle> particles) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void put(int position, Particle particle) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void put(int position, Particle particle, boolean increment) {
        throw new UnsupportedOperationException("issue 4");
    }

    public boolean remove(Object[] items, boolean isListEvent) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void set(Object image) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setParameters(Parameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Particle[] toArray(int position) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void addListListener(ListListener listener) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Particle[] toArray() {
        throw new UnsupportedOperationException("issue 4");
    }
}
