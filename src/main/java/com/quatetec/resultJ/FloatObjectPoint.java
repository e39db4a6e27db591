package com.quatetec.resultJ;

import java.io.Serializable;
import org.jfree.data.xy.XYDataItem;

/** A point of a chart, one row's x and y. */
public class FloatObjectPoint implements Serializable {

    private static final long serialVersionUID = 1L;
    private final float x, y;

    public FloatObjectPoint(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public XYDataItem getItem() {
        return new XYDataItem(x, y);
    }
}
