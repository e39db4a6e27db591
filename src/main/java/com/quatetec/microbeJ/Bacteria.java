package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.ImPosition;
import ij.gui.Roi;
import java.util.ArrayList;

/** A bacterium: a particle with a length, a width and its chain. */
public class Bacteria extends Particle {

    /** The particle mode of its setting (MODE). */
    protected final int mode;
    private static final long serialVersionUID = 1L;

    public Bacteria(int mode, Particle particle) {
        super(particle);
        this.mode = mode;
    }

    public Bacteria(int mode, String name, Particle particle, Parameter parameters) {
        super(particle);
        this.mode = mode;
        this.name = name;
        this.parameters = parameters;
    }

    public Bacteria(int mode, String name, Roi roi, ImPosition position, ImCalibration calibration, Parameter parameters) {
        super(name, roi, position, calibration, parameters);
        this.mode = mode;
    }

    public Bacteria(int mode, String name, Shape shape, Parameter parameters) {
        super(name, shape, parameters);
        this.mode = mode;
    }

    /**
     * Splits the particle into its cells (a watershed of its mask) and keeps, as children of type 2
     * under the shape index, those whose area is in the chain setting's area range (AREA_MIN /
     * AREA_MAX of the filter's CHAIN Property), with this particle's category and the intensity of
     * the channel. Without any such cell the particle is refused.
     */
    public void setChain(int channel, ImChannel channels, ShapeFilter filter, boolean darkBackground) {
        ArrayList<Particle> cells = new ArrayList<>();
        for (Roi r : Shape.trace(watershed(), roi.getBounds().x - 1, roi.getBounds().y - 1)) {
            Shape shape = new Shape(r, position, calibration);
            shape.setShapeIndex(shapeIndex);
            shape.setAncestor(this);
            if (filter.chain.area.contains(shape.getArea())) {
                Bacteria cell = new Bacteria(mode, "", shape, parameters);
                cell.setCategory(isAccepted() ? shapeIndex + 1 : 0);
                cell.setChannel(channels);
                cell.setIntensity(channels != null ? channels.getProcessor(channel) : null);
                cells.add(cell);
            }
        }
        affiliation.add(2, shapeIndex, "Cell", cells, null);
        if (cells.isEmpty()) {
            setCategory(0);
        }
    }
}
