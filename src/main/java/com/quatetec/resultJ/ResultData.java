package com.quatetec.resultJ;

import java.io.Serializable;

/** The columns, series and groups of a Result that a chart shows. */
public class ResultData implements Serializable {

    private static final long serialVersionUID = 1L;

    public double[] getD(int column) {
        throw new UnsupportedOperationException("issue 9");
    }

    public Object[] getO(int column, Object serie, Object group) {
        throw new UnsupportedOperationException("issue 9");
    }

    public Object[] getO(int column, Object serie, Object group, int index, Object value) {
        throw new UnsupportedOperationException("issue 9");
    }

    public SeriesTitle getSeriesHeading(Object serie, int count) {
        throw new UnsupportedOperationException("issue 9");
    }

    public static Object[] getSubData(Object value, Object[] keys, Object[] data) {
        throw new UnsupportedOperationException("issue 9");
    }

    public static Object[] getUniqueObject(Object[] data) {
        throw new UnsupportedOperationException("issue 9");
    }

    public Object[] series() {
        throw new UnsupportedOperationException("issue 9");
    }

    public int seriesCount() {
        throw new UnsupportedOperationException("issue 9");
    }
}
