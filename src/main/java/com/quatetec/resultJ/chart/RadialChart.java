/*
 * Builds a polar chart from result data, turning each point's x value into an angle around the
 * circle. getChart fills a RadialDataset with one XYSeries per result series and stores in it the
 * maximum of the first data column. It then passes that dataset to a RadialPlot, with a
 * RadialItemRenderer set up from the Line, Shape and Closed checkboxes. updateSeriesColor later
 * copies each series label's colour, shape and stroke into that renderer by series index. The
 * point count is reset to zero each time the dataset is rebuilt, then set to the number of points
 * added.
 */
package com.quatetec.resultJ.chart;

import com.quatetec.resultJ.FloatObjectPoint;
import com.quatetec.resultJ.Geometry;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultChart;
import com.quatetec.resultJ.ResultData;
import com.quatetec.resultJ.SeriesLabel;
import com.quatetec.resultJ.ShapePoint;

import java.awt.Color;
import java.io.Serializable;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.Plot;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.PolarItemRenderer;
import org.jfree.data.xy.XYSeries;

public class RadialChart extends ResultChart implements Serializable {

    public static String[] FIELDS = new String[]{"Radial", "X axis", "Y axis", "", "Series", "Grid", "Criteria", "Legend"};
    public static String ICON = "Radial_icon";
    public static String[] CHECKBOXES = new String[]{"Shape", "Line", "Closed"};
    public static boolean[] CHECKBOXES_DEFAULT = new boolean[]{true, true, false};

    public transient RadialDataset dataset;

    private static final long serialVersionUID = 1L;

    public RadialChart(Property p) {
        super(null, p);
    }

    public RadialChart(Result resultModel, Property p) {
        super(resultModel, p);
    }

    @Override
    public ResultChart duplicate() {
        return new RadialChart(result, parameters);
    }

    @Override
    public JFreeChart getChart(ResultData resultData, Object criteria) {
        // With multiChart, null is passed so a new dataset is built each call. Otherwise the
        // dataset held in the field is cleared and refilled, and any chart already built on it
        // sees the new data.
        dataset = getDataset(multiChart ? null : dataset, resultData, criteria);
        NumberAxis axisDataX = new NumberAxis(getLabelAxis(0));
        // The checkbox states become the renderer's base flags, which apply to any series that has
        // no flag of its own. Closed joins the last point back to the first.
        PolarItemRenderer renderer = new RadialItemRenderer(isActive("Line"), isActive("Shape"), isActive("Closed"));
        PolarPlot p = new RadialPlot(dataset, axisDataX, renderer);
        return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, p, true);
    }

    @Override
    public boolean isShapeActive() {
        return true;
    }

    @Override
    public float getDefaultThickness(float thickness) {
        // Returns -1 when the Line option is unavailable or unchecked. updateSeriesColor treats a
        // negative thickness as lines hidden and keeps the previous stroke.
        return (isOptionActive("Line") && isActive("Line")) ? thickness : -1f;
    }

    @Override
    public int getDefaultShape(int shape) {
        // Returns -1 instead of the given shape when the Shape option is unavailable or unchecked.
        return (isOptionActive("Shape") && isActive("Shape")) ? shape : -1;
    }

    @Override
    public void updateSeriesColor(JFreeChart chart) {
        if (chart == null) {
            return;
        }
        Plot plot = chart.getPlot();
        if (plot instanceof PolarPlot) {
            PolarPlot polarPlot = (PolarPlot) plot;
            PolarItemRenderer renderer = polarPlot.getRenderer();
            if (renderer instanceof RadialItemRenderer) {
                RadialItemRenderer r = (RadialItemRenderer) renderer;
                // Each label's getIndex is the renderer's series index. A null label is skipped,
                // so that series keeps whatever settings the renderer already had.
                for (SeriesLabel serieTmp : getSeries()) {
                    if (serieTmp != null) {
                        Color color = serieTmp.getColor();
                        double thickness = serieTmp.getThickness();
                        int shape = serieTmp.getShape();
                        // change colors
                        r.setSeriesPaint(serieTmp.getIndex(), color);
                        r.setSeriesShapesFilled(serieTmp.getIndex(), ShapePoint.isFilled(shape));
                        r.setSeriesShapesVisible(serieTmp.getIndex(), serieTmp.isActive() && ShapePoint.isActive(shape));
                        r.setSeriesLinesVisible(serieTmp.getIndex(), serieTmp.isActive() && thickness >= 0);
                        r.setSeriesShape(serieTmp.getIndex(), ShapePoint.getShape(shape));
                        r.setSeriesFillPaint(serieTmp.getIndex(), color);
                        if (thickness >= 0) {
                            r.setSeriesStroke(serieTmp.getIndex(), serieTmp.getBasicStroke());
                        }
                    }
                }
            }
        }
    }

    @Override
    public ResultData getResultData() {
        return resultModel != null ? resultModel.getResultData(xAxis, yAxis, zAxis, series, groups, filter) : null;
    }

    public RadialDataset getDataset() {
        return new RadialDataset();
    }

    /**
     * The setCount(0) call comes before the null check, so null result data yields an empty
     * dataset with a count of zero.
     */
    public RadialDataset getDataset(RadialDataset dataset, ResultData resultData, Object criteria) {
        if (dataset != null) {
            dataset.removeAllSeries();
        } else {
            dataset = getDataset();
        }
        setCount(0);
        if (resultData != null) {
            // The maximum is taken over all of column 0, not per series and not after the criteria
            // filter, so every series shares one angle scale. With a maximum of 50, x = 25 is
            // drawn at 180 degrees and x = 50 at 360.
            double maxX = Geometry.max(resultData.getD(0));
            dataset.setXmax(maxX);
            int count = 0;
            for (Object serie : resultData.series()) {
                FloatObjectPoint[] floatObjectPoints = XYScatter.getPoints(resultData, serie, criteria);
                // The false argument turns off auto-sorting, so points stay in the order getPoints
                // returns them. That order is the order the renderer joins them with lines.
                XYSeries s = new XYSeries(resultData.getSeriesHeading(serie, floatObjectPoints.length), false);
                for (FloatObjectPoint floatObjectPoint : floatObjectPoints) {
                    count++;
                    s.add(floatObjectPoint.getItem());
                }
                dataset.addSeries(s);
            }
            setCount(count);
        }
        return dataset;
    }
}
