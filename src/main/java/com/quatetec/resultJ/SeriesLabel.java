package com.quatetec.resultJ;

import java.io.Serializable;
import java.awt.BasicStroke;
import java.awt.Color;

/** The display settings of one chart series. */
public class SeriesLabel implements Serializable {

    private static final long serialVersionUID = 1L;

    public BasicStroke getBasicStroke() {
        throw new UnsupportedOperationException("issue 9");
    }

    public Color getColor() {
        throw new UnsupportedOperationException("issue 9");
    }

    public int getIndex() {
        throw new UnsupportedOperationException("issue 9");
    }

    public int getShape() {
        throw new UnsupportedOperationException("issue 9");
    }

    public double getThickness() {
        throw new UnsupportedOperationException("issue 9");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("issue 9");
    }
}
