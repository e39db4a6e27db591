package com.quatetec.resultJ.chart;

import com.quatetec.resultJ.FloatObjectPoint;
import com.quatetec.resultJ.ResultData;

import java.util.ArrayList;

/** Points of an XY chart. */
public class XYScatter {

    /** The (x, y) points of one series in one group, in row order; rows without a numeric x and y are left out. */
    public static FloatObjectPoint[] getPoints(ResultData data, Object serie, Object group) {
        Object[] x = data.getO(0, serie, group);
        Object[] y = data.getO(1, serie, group);
        ArrayList<FloatObjectPoint> points = new ArrayList<FloatObjectPoint>();
        for (int i = 0; i < x.length; i++) {
            double vx = ResultData.toDouble(x[i]);
            double vy = ResultData.toDouble(y[i]);
            if (!Double.isNaN(vx) && !Double.isNaN(vy)) {
                points.add(new FloatObjectPoint((float) vx, (float) vy));
            }
        }
        return points.toArray(new FloatObjectPoint[0]);
    }
}
