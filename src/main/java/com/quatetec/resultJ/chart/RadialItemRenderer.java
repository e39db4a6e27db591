package com.quatetec.resultJ.chart;

import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;

import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.PlotRenderingInfo;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.DefaultPolarItemRenderer;
import org.jfree.chart.util.BooleanList;
import org.jfree.chart.util.ShapeUtils;
import org.jfree.data.xy.XYDataset;

/**
 * Polar renderer that turns X into an angle scaled against the dataset maximum, draws the
 * connecting path, then the markers, and keeps its own per-series line, shape and fill flags.
 */
public class RadialItemRenderer extends DefaultPolarItemRenderer {

    private BooleanList seriesShapesFilled;
    private BooleanList seriesLinesVisible;
    private boolean baseLinesVisible;
    private BooleanList seriesShapesVisible;
    private boolean baseShapesVisible;

    public RadialItemRenderer() {
        this(true, true, false);
    }

    public RadialItemRenderer(boolean line, boolean shape, boolean closed) {
        this.seriesShapesFilled = new BooleanList();
        this.seriesLinesVisible = new BooleanList();
        this.seriesShapesVisible = new BooleanList();
        this.baseLinesVisible = line;
        this.baseShapesVisible = shape;
        this.setConnectFirstAndLastPoint(closed);
    }

    @Override
    public void drawSeries(Graphics2D g2, Rectangle2D dataArea, PlotRenderingInfo info,
            PolarPlot plot, XYDataset dataset, int seriesIndex) {

        // Any other dataset type gives a NaN maximum, so every angle it produces is NaN.
        RadialDataset radialDataset = dataset instanceof RadialDataset ? (RadialDataset) dataset : null;
        int pointCount = dataset != null ? dataset.getItemCount(seriesIndex) : 0;
        // An empty series draws nothing; the loop below therefore always starts the path with a
        // moveTo.
        if (pointCount == 0) {
            return;
        }
        GeneralPath objectPath = null;
        int index = plot.indexOf(dataset);
        ValueAxis axis = plot.getAxisForDataset(index);
        // first pass draws the background (lines, for instance)
        double xMax = radialDataset != null ? radialDataset.getXmax() : Double.NaN;
        for (int item = 0; item < pointCount; item++) {
            double x = dataset.getXValue(seriesIndex, item);
            // Example: with xMax 50, x = 25 becomes 180 degrees, and x = 50 becomes 360, the same
            // direction as 0.
            x = 360 * x / xMax;
            double y = dataset.getYValue(seriesIndex, item);
            Point point = plot.translateToJava2D(x, y, axis, dataArea);
            if (objectPath == null) {
                objectPath = new GeneralPath();
                objectPath.moveTo(point.x, point.y);
            } else {
                objectPath.lineTo(point.x, point.y);
            }
        }
        assert objectPath != null;

        // Closing adds a SEG_CLOSE segment, which the marker pass skips, so the first point gets
        // no second marker.
        if (this.getConnectFirstAndLastPoint()) {
            objectPath.closePath();
        }

        g2.setPaint(lookupSeriesPaint(seriesIndex));
        g2.setStroke(lookupSeriesStroke(seriesIndex));
        // The fill composite is restored before the outline and markers are drawn, so only the
        // fill uses it; the outline paint applies only to filled series.
        if (isSeriesFilled(seriesIndex)) {
            Composite originalComposite = g2.getComposite();
            g2.setComposite(this.getFillComposite());
            g2.fill(objectPath);
            g2.setComposite(originalComposite);
            if (getItemLineVisible(seriesIndex, 0)) {
                g2.setPaint(lookupSeriesOutlinePaint(seriesIndex));
                g2.draw(objectPath);
            }
        } else {
            if (getItemLineVisible(seriesIndex, 0)) {
                g2.draw(objectPath);
            }
        }
        // second pass adds shapes where the items are 
        if (getItemShapeVisible(seriesIndex, 0)) {
            EntityCollection entities = null;
            if (info != null) {
                entities = info.getOwner().getEntityCollection();
            }
            // Markers are placed at the path's vertices, which are already in Java2D space, so the
            // data is not translated a second time.
            PathIterator pi = objectPath.getPathIterator(null);
            int itemIndex = 0;
            while (!pi.isDone()) {
                // A segment can report up to three points (six values); moveTo and lineTo use only
                // the first two.
                float[] coords = new float[6];
                int segType = pi.currentSegment(coords);
                pi.next();
                if (segType == PathIterator.SEG_MOVETO || segType == PathIterator.SEG_LINETO) {
                    // only draw the shape if part of the series
                    int x = Math.round(coords[0]);
                    int y = Math.round(coords[1]);
                    // itemIndex counts only vertex segments, so it matches the item index in the
                    // series.
                    Shape shape = getItemShape(seriesIndex, itemIndex++);
                    shape = ShapeUtils.createTranslatedShape(shape, x, y);
                    g2.setPaint(this.getSeriesPaint(seriesIndex));
                    if (getItemShapeFilled(seriesIndex, itemIndex - 1)) {
                        g2.fill(shape);
                    }
                    g2.draw(shape);
                    if (entities != null) {
                        // Only markers inside the data area are registered as entities for
                        // tooltips and mouse hits.
                        if (ShapeUtils.isPointInRect(dataArea, x, y)) {
                            this.addEntity(entities, shape, dataset, seriesIndex, itemIndex - 1, x, y);
                        }
                    }
                }
            }
        }
    }

    /**
     * A series with no flag set is drawn with filled shapes.
     */
    public boolean getItemShapeFilled(int series, int item) {
        Boolean flag = this.getSeriesShapesFilled(series);
        if (flag != null) {
            return flag;
        }
        return true;
    }

    public Boolean getSeriesShapesFilled(int series) {
        return this.seriesShapesFilled.getBoolean(series);
    }

    /**
     * Sets the flag that controls whether or not the shape for a series is
     * filled.
     *
     * @param series the series index (zero-based).
     * @param flag the flag.
     */
    public void setSeriesShapesFilled(int series, boolean flag) {
        setSeriesShapesFilled(series, Boolean.valueOf(flag));
    }

    /**
     * Sets the flag that controls whether or not the shape for a series is
     * filled.
     *
     * @param series the series index (zero-based).
     * @param flag the flag (null permitted).
     */
    public void setSeriesShapesFilled(int series, Boolean flag) {
        this.seriesShapesFilled.setBoolean(series, flag);
        fireChangeEvent();
    }

    /**
     * A series with no flag set falls back to the base value passed to the constructor.
     */
    public boolean getItemLineVisible(int series, int item) {
        Boolean flag = this.getSeriesLinesVisible(series);
        if (flag != null) {
            return flag;
        } else {
            return this.baseLinesVisible;
        }
    }

    public Boolean getSeriesLinesVisible(int series) {
        return this.seriesLinesVisible.getBoolean(series);
    }

    /**
     * Sets the 'lines visible' flag for a series.
     *
     * @param series the series index (zero-based).
     * @param flag the flag (null permitted).
     */
    public void setSeriesLinesVisible(int series, Boolean flag) {
        this.seriesLinesVisible.setBoolean(series, flag);
        fireChangeEvent();
    }

    /**
     * Sets the line visible flag for a series.
     *
     * @param series the series index (zero-based).
     * @param flag the flag.
     *
     * @see #getSeriesLinesVisible(int)
     */
    public void setSeriesLinesVisible(int series, boolean flag) {
        setSeriesLinesVisible(series, Boolean.valueOf(flag));
    }

    public boolean getBaseLinesVisible() {
        return baseLinesVisible;
    }

    public void setBaseLinesVisible(boolean visible) {
        this.baseLinesVisible = visible;
        fireChangeEvent();
    }

    /**
     * A series with no flag set falls back to the base value passed to the constructor.
     */
    public boolean getItemShapeVisible(int series, int item) {
        Boolean flag = getSeriesShapesVisible(series);
        if (flag != null) {
            return flag;
        } else {
            return this.baseShapesVisible;
        }
    }

    public Boolean getSeriesShapesVisible(int series) {
        return seriesShapesVisible.getBoolean(series);
    }

    /**
     * Sets the 'shapes visible' flag for a series and sends a
     * {@link RendererChangeEvent} to all registered listeners.
     *
     * @param series the series index (zero-based).
     * @param flag the flag.
     *
     * @see #getSeriesShapesVisible(int)
     */
    public void setSeriesShapesVisible(int series, boolean flag) {
        setSeriesShapesVisible(series, Boolean.valueOf(flag));
    }

    /**
     * Sets the 'shapes visible' flag for a series and sends a
     * {@link RendererChangeEvent} to all registered listeners.
     *
     * @param series the series index (zero-based).
     * @param flag the flag (null permitted).
     *
     * @see #getSeriesShapesVisible(int)
     */
    public void setSeriesShapesVisible(int series, Boolean flag) {
        this.seriesShapesVisible.setBoolean(series, flag);
        fireChangeEvent();
    }

    public boolean getBaseShapesVisible() {
        return this.baseShapesVisible;
    }

    public void setBaseShapesVisible(boolean visible) {
        this.baseShapesVisible = visible;
        fireChangeEvent();
    }

}
