/*
 * Draws a superplot for each category of a box-and-whisker dataset. JFreeChart calls drawItem once
 * per pass, row (series) and column (category). In pass 0, row 0 draws the category's violin, mean
 * line and SEM bar, and row 0 of column 0 also prints the p-value. Pass 1 draws each series' mean
 * as a marker, optionally joined to the same series in the previous column. Because pass 0 is
 * drawn before pass 1, the markers and links lie on top of the violins.
 */
package com.quatetec.resultJ;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.entity.EntityCollection;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.renderer.category.CategoryItemRendererState;
import org.jfree.chart.ui.RectangleEdge;
import org.jfree.chart.util.ShapeUtils;
import org.jfree.data.category.CategoryDataset;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * Draws per category the pooled data as a density (a violin of its Gaussian kernel density), the
 * mean and SEM of the replicate means (of the values with one series), each replicate's mean as a
 * marker in its series paint and shape, optionally linked to the same replicate in the previous
 * category, and prints the dataset's p-value (StatBoxAndWhiskerCategoryDataset). Pass 0 draws
 * the category parts and the p-value, pass 1 the replicate means.
 */
public class SuperPlotRenderer extends BoxAndWhiskerRenderer {

    private static final long serialVersionUID = 1L;
    /**
     * An alpha of 70 out of 255 keeps the violin fill translucent, so grid lines and markers still
     * show through it.
     */
    private static final Color DENSITY = new Color(128, 128, 128, 70);
    /**
     * These flags are fixed at construction: density turns on the violin, mean the horizontal mean
     * line, sem the error bar, and link the lines between consecutive categories.
     */
    private final boolean density, mean, sem, link;

    public SuperPlotRenderer(boolean density, boolean mean, boolean sem, boolean link) {
        this.density = density;
        this.mean = mean;
        this.sem = sem;
        this.link = link;
    }

    @Override
    public int getPassCount() {
        return 2;
    }

    @Override
    public void drawItem(Graphics2D g2, CategoryItemRendererState state, Rectangle2D dataArea, CategoryPlot plot,
            CategoryAxis domainAxis, ValueAxis rangeAxis, CategoryDataset dataset, int row, int column, int pass) {
        // Any other dataset type draws nothing, because means and pooled values are read from this
        // dataset class.
        if (!(dataset instanceof DefaultBoxAndWhiskerCategoryDataset)) {
            return;
        }
        DefaultBoxAndWhiskerCategoryDataset d = (DefaultBoxAndWhiskerCategoryDataset) dataset;
        RectangleEdge xEdge = plot.getDomainAxisEdge(), yEdge = plot.getRangeAxisEdge();
        int columns = d.getColumnCount();
        // The category's width in Java2D units scales the violin (0.45 of the width on each side),
        // the mean line (0.25) and the SEM caps (0.1).
        double x = domainAxis.getCategoryMiddle(column, columns, dataArea, xEdge);
        double width = domainAxis.getCategoryEnd(column, columns, dataArea, xEdge)
                - domainAxis.getCategoryStart(column, columns, dataArea, xEdge);
        if (pass == 0) {
            // Only row 0 draws the category parts, so they are drawn once per column rather than
            // once per series.
            if (row == 0) {
                drawCategory(g2, dataArea, rangeAxis, yEdge, d, column, x, width);
            }
            // Only the p-value at index 0 is used; it is printed once, 30 px left of the area's
            // centre and 15 px below its top. %.3g keeps three significant digits, so 0.0123456
            // prints as "p = 0.0123".
            if (row == 0 && column == 0 && d instanceof StatBoxAndWhiskerCategoryDataset) {
                StatBoxAndWhiskerCategoryDataset s = (StatBoxAndWhiskerCategoryDataset) d;
                if (!Double.isNaN(s.getStat(0))) {
                    g2.setPaint(Color.BLACK);
                    g2.drawString(String.format("p = %.3g %s", s.getStat(0), s.getSignificance(0)),
                            (float) dataArea.getCenterX() - 30, (float) dataArea.getMinY() + 15);
                }
            }
            return;
        }
        // A series with no mean in this column gets no marker, no link and no entity.
        Number m = d.getMeanValue(row, column);
        if (m == null) {
            return;
        }
        double y = rangeAxis.valueToJava2D(m.doubleValue(), dataArea, yEdge);
        Paint paint = lookupSeriesPaint(row);
        // new Color(getRGB()) keeps only the RGB of the series paint and drops its alpha, so the
        // outline is opaque. A paint that is not a Color, such as a gradient, gets a black
        // outline.
        Color outline = paint instanceof Color ? new Color(((Color) paint).getRGB()) : Color.BLACK;
        // The link is drawn before the marker, so the marker covers the line's end.
        if (link && column > 0 && d.getMeanValue(row, column - 1) != null) {
            double x0 = domainAxis.getCategoryMiddle(column - 1, columns, dataArea, xEdge);
            double y0 = rangeAxis.valueToJava2D(d.getMeanValue(row, column - 1).doubleValue(), dataArea, yEdge);
            g2.setPaint(outline);
            g2.setStroke(new BasicStroke(1f));
            g2.draw(new Line2D.Double(x0, y0, x, y));
        }
        // The series shape is centred on the origin and is moved to the mean's position.
        Shape shape = ShapeUtils.createTranslatedShape(lookupSeriesShape(row), x, y);
        g2.setPaint(paint);
        g2.fill(shape);
        g2.setPaint(outline);
        g2.draw(shape);
        EntityCollection entities = state.getEntityCollection();
        if (entities != null) {
            addItemEntity(entities, dataset, row, column, shape);
        }
    }

    /** The density of the pooled values, and the mean and SEM, of one category. */
    private void drawCategory(Graphics2D g2, Rectangle2D area, ValueAxis axis, RectangleEdge edge,
            DefaultBoxAndWhiskerCategoryDataset d, int column, double x, double width) {
        // The pooled values come from the first row holding a BoxAndWhiskerDataItem; if that
        // item's parent is also one, they are taken from the parent. Later rows only add their
        // means.
        List<? extends Number> pooled = null;
        ArrayList<Double> means = new ArrayList<Double>();
        for (int r = 0; r < d.getRowCount(); r++) {
            BoxAndWhiskerItem item = d.getItem(r, column);
            if (item instanceof BoxAndWhiskerDataItem && pooled == null) {
                BoxAndWhiskerItem parent = ((BoxAndWhiskerDataItem) item).getParent();
                pooled = (parent instanceof BoxAndWhiskerDataItem ? (BoxAndWhiskerDataItem) parent : (BoxAndWhiskerDataItem) item).getValues();
            }
            if (item != null && item.getMean() != null) {
                means.add(item.getMean().doubleValue());
            }
        }
        // Without pooled values nothing is drawn for the category, even when some rows have means.
        if (pooled == null || pooled.isEmpty()) {
            return;
        }
        double[] v = new double[pooled.size()];
        for (int i = 0; i < v.length; i++) {
            v[i] = pooled.get(i).doubleValue();
        }
        if (density) {
            drawDensity(g2, area, axis, edge, v, x, width * 0.45);
        }
        // With two or more series means, the mean and SEM are taken over those means; otherwise
        // they are taken over the pooled values. Example: means 2, 4 and 6 give m = 4 and ss = 8,
        // so SEM = sqrt(8 / 2 / 3) ≈ 1.155.
        double[] sample = means.size() > 1 ? toArray(means) : v;
        double m = 0, ss = 0;
        for (double s : sample) {
            m += s / sample.length;
        }
        for (double s : sample) {
            ss += (s - m) * (s - m);
        }
        // A single value gives an error of 0, and the SEM bar is then skipped.
        double error = sample.length > 1 ? Math.sqrt(ss / (sample.length - 1) / sample.length) : 0;
        double y = axis.valueToJava2D(m, area, edge);
        g2.setPaint(Color.BLACK);
        g2.setStroke(new BasicStroke(2f));
        if (mean) {
            g2.draw(new Line2D.Double(x - width * 0.25, y, x + width * 0.25, y));
        }
        if (sem && error > 0) {
            double y1 = axis.valueToJava2D(m - error, area, edge), y2 = axis.valueToJava2D(m + error, area, edge);
            g2.draw(new Line2D.Double(x, y1, x, y2));
            g2.draw(new Line2D.Double(x - width * 0.1, y1, x + width * 0.1, y1));
            g2.draw(new Line2D.Double(x - width * 0.1, y2, x + width * 0.1, y2));
        }
    }

    /**
     * A violin: the Gaussian kernel density (Silverman's bandwidth) over the values' range, mirrored
     * about x, widest at halfWidth.
     */
    private static void drawDensity(Graphics2D g2, Rectangle2D area, ValueAxis axis, RectangleEdge edge,
            double[] v, double x, double halfWidth) {
        double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, m = 0, ss = 0;
        for (double s : v) {
            min = Math.min(min, s);
            max = Math.max(max, s);
            m += s / v.length;
        }
        for (double s : v) {
            ss += (s - m) * (s - m);
        }
        // Silverman's rule, h = 1.06·sd·n^-0.2; Math.max keeps one value from dividing by zero.
        // Example: values 1, 2 and 3 give sd = 1 and h ≈ 1.06 × 0.803 ≈ 0.851.
        double h = 1.06 * Math.sqrt(ss / Math.max(1, v.length - 1)) * Math.pow(v.length, -0.2);
        // This rejects both 0, which comes from a single value or all equal values, and NaN.
        if (!(h > 0)) {
            return;
        }
        // The density is sampled at 51 evenly spaced points from min to max.
        int n = 50;
        double[] t = new double[n + 1], f = new double[n + 1];
        double fMax = 0;
        for (int i = 0; i <= n; i++) {
            t[i] = min + (max - min) * i / n;
            for (double s : v) {
                // The kernel sum is not normalised, because the widths below are divided by fMax
                // anyway.
                f[i] += Math.exp(-0.5 * (t[i] - s) * (t[i] - s) / (h * h));
            }
            fMax = Math.max(fMax, f[i]);
        }
        Path2D.Double path = new Path2D.Double();
        boolean started = false;
        // For k from 0 to n the path runs up the right side; from n+1 to 2n+1 it runs back down
        // the left side with i = 2n+1-k. With n = 50, k = 51 gives i = 50 and k = 101 gives i = 0.
        for (int k = 0; k <= 2 * n + 1; k++) {
            int i = k <= n ? k : 2 * n + 1 - k;
            double y = axis.valueToJava2D(t[i], area, edge);
            double px = x + (k <= n ? 1 : -1) * halfWidth * f[i] / fMax;
            // Points the axis maps to NaN or infinity are left out, and the path joins the
            // neighbouring points instead.
            if (Double.isNaN(y) || Double.isInfinite(y)) {
                continue;
            }
            if (started) {
                path.lineTo(px, y);
            } else {
                path.moveTo(px, y);
                started = true;
            }
        }
        // Closing the path joins the last left-side point to the first right-side point, both at
        // t[0] = min.
        path.closePath();
        g2.setPaint(DENSITY);
        g2.fill(path);
        g2.setPaint(Color.GRAY);
        g2.setStroke(new BasicStroke(1f));
        g2.draw(path);
    }

    private static double[] toArray(List<Double> list) {
        double[] d = new double[list.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = list.get(i);
        }
        return d;
    }
}
