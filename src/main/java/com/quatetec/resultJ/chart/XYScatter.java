package com.quatetec.resultJ.chart;

import com.quatetec.resultJ.FloatObjectPoint;
import com.quatetec.resultJ.ResultData;

/** Points of an XY chart. */
public class XYScatter {

    public static FloatObjectPoint[] getPoints(ResultData data, Object serie, Object group) {
        throw new UnsupportedOperationException("issue 9");
    }
}
