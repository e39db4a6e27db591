package com.quatetec.resultJ;

import java.io.Serializable;
import org.jfree.data.xy.XYDataItem;

/** A point of a chart with the object it comes from. */
public class FloatObjectPoint implements Serializable {

    private static final long serialVersionUID = 1L;

    public XYDataItem getItem() {
        throw new UnsupportedOperationException("issue 9");
    }
}
