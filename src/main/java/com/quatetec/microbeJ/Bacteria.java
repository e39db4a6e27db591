package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.ImPosition;
import ij.gui.Roi;

/** A bacterium: a particle with a length, a width and its chain. */
public class Bacteria extends Particle {

    private static final long serialVersionUID = 1L;

    public Bacteria(int mode, Particle particle) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Bacteria(int mode, String name, Particle particle, Parameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Bacteria(int mode, String name, Roi roi, ImPosition position, ImCalibration calibration, Parameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public Bacteria(int mode, String name, Shape shape, Parameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setChain(int channel, ImChannel channels, ShapeFilter filter, boolean darkBackground) {
        throw new UnsupportedOperationException("issue 4");
    }
}
