package com.quatetec.resultJ;

import ij.plugin.Colors;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.ui.RectangleEdge;

/**
 * The base of the charts built from a Result. Its settings are a Property: the chart window's
 * fields under FIELD_KEYS (field i of the chart class's FIELDS under FIELD_KEYS[i]) and its check
 * boxes under their labels (CHECKBOXES, defaults CHECKBOXES_DEFAULT of the chart class).
 */
public abstract class ResultChart implements Serializable {

    /** The Property key of each field index of a chart's FIELDS; null where no chart has a field. */
    public static final String[] FIELD_KEYS = {"TITLE", "X", "Y", "Z", "SERIES", "GRID", "CRITERIA", "LEGEND", "COLORS",
        null, null, null, null, null, null, null, null, null, "PVALUE"};
    private static final Color[] PALETTE = {Color.BLUE, Color.RED, new Color(0, 150, 0), Color.ORANGE, Color.MAGENTA,
        Color.CYAN.darker(), Color.GRAY, Color.BLACK};

    protected Result result;
    protected Result resultModel;
    protected Property parameters;
    protected boolean multiChart;
    protected String title;
    protected Object xAxis, yAxis, zAxis, series, groups, filter;
    private int count;
    private static final long serialVersionUID = 1L;

    public ResultChart(Result result, Property parameters) {
        this.result = result;
        this.resultModel = result;
        this.parameters = parameters != null ? parameters : new Property();
        title = this.parameters.getS(FIELD_KEYS[0], "");
        xAxis = field(1);
        yAxis = field(2);
        zAxis = field(3);
        series = field(4);
        groups = field(5);
        filter = field(6);
        multiChart = groups != null;
    }

    public abstract ResultChart duplicate();

    public abstract int getDefaultShape(int index);

    /** The chart of one group (ResultData.ALL for every row). */
    public abstract JFreeChart getChart(ResultData data, Object group);

    /** Applies the colours, lines and markers of getSeries() to a chart of this kind. */
    public abstract void updateSeriesColor(JFreeChart chart);

    /**
     * The chart, or with a Grid column one chart per group value (its title the group), each with
     * its series colours and the legend as the Legend field says (top, bottom, left, right or
     * none). The count is then the number of points over all charts.
     */
    public JFreeChart[] getCharts() {
        ResultData data = getResultData();
        Object[] cells = multiChart && data != null ? data.groups() : new Object[]{ResultData.ALL};
        String legend = parameters.getS(FIELD_KEYS[7], "").trim().toUpperCase();
        String chartTitle = title;
        JFreeChart[] charts = new JFreeChart[cells.length];
        int total = 0;
        for (int i = 0; i < cells.length; i++) {
            title = multiChart ? (chartTitle.isEmpty() ? "" : chartTitle + ": ") + cells[i] : chartTitle;
            charts[i] = getChart(data, cells[i]);
            total += count;
            updateSeriesColor(charts[i]);
            if (legend.equals("NONE")) {
                charts[i].removeLegend();
            } else if (!legend.isEmpty() && charts[i].getLegend() != null) {
                charts[i].getLegend().setPosition(legend.equals("TOP") ? RectangleEdge.TOP : legend.equals("LEFT")
                        ? RectangleEdge.LEFT : legend.equals("RIGHT") ? RectangleEdge.RIGHT : RectangleEdge.BOTTOM);
            }
        }
        title = chartTitle;
        count = total;
        return charts;
    }

    public float getDefaultThickness(float thickness) {
        return thickness;
    }

    /** The column name of axis 0 (x), 1 (y) or 2 (z); empty when none is chosen. */
    public String getLabelAxis(int axis) {
        Object name = axis == 0 ? xAxis : axis == 1 ? yAxis : zAxis;
        return name != null ? name.toString() : "";
    }

    public ResultData getResultData() {
        return resultModel != null ? resultModel.getResultData(xAxis, yAxis, zAxis, series, groups, filter) : null;
    }

    /**
     * One label per series of the data: colours from the Colors field (names or #rrggbb separated
     * by commas or spaces, repeated as needed) or a fixed palette, thickness and marker as the
     * chart's defaults give them.
     */
    public SeriesLabel[] getSeries() {
        ResultData data = getResultData();
        int n = data != null ? data.seriesCount() : 0;
        String text = parameters.getS(FIELD_KEYS[8], "").trim();
        String[] names = text.isEmpty() ? new String[0] : text.split("[,;\\s]+");
        SeriesLabel[] labels = new SeriesLabel[n];
        for (int i = 0; i < n; i++) {
            Color color = PALETTE[i % PALETTE.length];
            if (names.length > 0) {
                color = Colors.decode(names[i % names.length], color);
            }
            labels[i] = new SeriesLabel(i, color, getDefaultThickness(1.5f), getDefaultShape(i), true);
        }
        return labels;
    }

    /** A check box's state; its default from the chart class's CHECKBOXES_DEFAULT, false for others. */
    public boolean isActive(String name) {
        int i = option(name);
        boolean[] defaults = (boolean[]) chartStatic("CHECKBOXES_DEFAULT");
        return parameters.getB(name, i >= 0 && defaults != null && i < defaults.length && defaults[i]);
    }

    /** Whether the chart class offers the check box. */
    public boolean isOptionActive(String name) {
        return option(name) >= 0;
    }

    public boolean isShapeActive() {
        return false;
    }

    /** The number of points (values) in the last chart built. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    private Object field(int index) {
        String s = parameters.getS(FIELD_KEYS[index], "").trim();
        return s.isEmpty() ? null : s;
    }

    private int option(String name) {
        String[] boxes = (String[]) chartStatic("CHECKBOXES");
        return boxes != null ? Arrays.asList(boxes).indexOf(name) : -1;
    }

    /** A public static field of the chart class (FIELDS, CHECKBOXES, ...), null when it has none. */
    private Object chartStatic(String name) {
        try {
            return getClass().getField(name).get(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
