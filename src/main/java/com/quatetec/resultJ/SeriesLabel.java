package com.quatetec.resultJ;

import java.io.Serializable;
import java.awt.BasicStroke;
import java.awt.Color;

/** The display settings of one chart series: index, colour, line thickness, marker code, shown or not. */
public class SeriesLabel implements Serializable {

    private static final long serialVersionUID = 1L;
    private final int index;
    private final Color color;
    private final double thickness;
    private final int shape;
    private final boolean active;

    public SeriesLabel(int index, Color color, double thickness, int shape, boolean active) {
        this.index = index;
        this.color = color;
        this.thickness = thickness;
        this.shape = shape;
        this.active = active;
    }

    public BasicStroke getBasicStroke() {
        return new BasicStroke((float) Math.max(0, thickness));
    }

    public Color getColor() {
        return color;
    }

    public int getIndex() {
        return index;
    }

    /** The marker code of ShapePoint; negative for no marker. */
    public int getShape() {
        return shape;
    }

    /** The line thickness; negative for no line. */
    public double getThickness() {
        return thickness;
    }

    public boolean isActive() {
        return active;
    }
}
