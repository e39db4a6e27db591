package com.quatetec.resultJ;

import java.io.Serializable;
import org.jfree.chart.JFreeChart;

/** The base of the charts built from a Result. */
public abstract class ResultChart implements Serializable {

    protected Result result;
    protected Result resultModel;
    protected Property parameters;
    protected boolean multiChart;
    protected String title;
    protected Object xAxis, yAxis, zAxis, series, groups, filter;
    private static final long serialVersionUID = 1L;

    public ResultChart(Result result, Property parameters) {
        throw new UnsupportedOperationException("issue 9");
    }

    public abstract ResultChart duplicate();

    public abstract int getDefaultShape(int index);

    public JFreeChart getChart(ResultData data, Object group) {
        throw new UnsupportedOperationException("issue 9");
    }

    public float getDefaultThickness(float thickness) {
        throw new UnsupportedOperationException("issue 9");
    }

    public String getLabelAxis(int axis) {
        throw new UnsupportedOperationException("issue 9");
    }

    public ResultData getResultData() {
        throw new UnsupportedOperationException("issue 9");
    }

    public SeriesLabel[] getSeries() {
        throw new UnsupportedOperationException("issue 9");
    }

    public boolean isActive(String name) {
        throw new UnsupportedOperationException("issue 9");
    }

    public boolean isOptionActive(String name) {
        throw new UnsupportedOperationException("issue 9");
    }

    public boolean isShapeActive() {
        throw new UnsupportedOperationException("issue 9");
    }

    public void setCount(int count) {
        throw new UnsupportedOperationException("issue 9");
    }

    public void updateSeriesColor(JFreeChart chart) {
        throw new UnsupportedOperationException("issue 9");
    }
}
