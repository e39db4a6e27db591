package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.DoublePolygon;

/** The medial axis of a particle. */
public class Skeleton implements Serializable {

    private static final long serialVersionUID = 1L;

    public Axis getNearestAxis(DoublePolygon polygon) {
        throw new UnsupportedOperationException("issue 4");
    }
}
