package com.quatetec.resultJ.chart;

import com.quatetec.resultJ.BoxAndWhiskerDataItem;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultChart;
import com.quatetec.resultJ.ResultData;
import com.quatetec.resultJ.SeriesLabel;
import com.quatetec.resultJ.ShapePoint;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.LogAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.statistics.BoxAndWhiskerCalculator;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/**
 * A box-and-whisker chart of a Result: y (Data) values by z (Categories) value, one row per
 * series (Replicates). When the p-Value field is filled, the chart of each group carries the
 * p-value of the two categories it names ("A,B"; otherwise the first two categories): a two-sided
 * Welch two-sample t-test of the replicate means (each value counts as a replicate when no
 * Replicates column is chosen), with the t distribution through the regularized incomplete beta
 * function.
 */
public abstract class BoxAndWhisker extends ResultChart {

    protected double pvalue;
    protected String pvalue_significance;
    private static final long serialVersionUID = 1L;

    /** type: the kind of box chart of the subclass (4 for SuperPlot); not used here. */
    public BoxAndWhisker(Result result, Property parameters, int type) {
        super(result, parameters);
    }

    public abstract DefaultBoxAndWhiskerCategoryDataset getDataset(DefaultBoxAndWhiskerCategoryDataset dataset, ResultData data, Object group);

    /** Categories on the x axis, values on a number (or, with LogAxis, logarithmic) axis. */
    @Override
    public JFreeChart getChart(ResultData data, Object group) {
        pvalue = data != null ? pValue(data, group) : 0;
        pvalue_significance = pvalue < 0.001 ? "***" : pvalue < 0.01 ? "**" : pvalue < 0.05 ? "*" : "ns";
        ValueAxis valueAxis;
        if (isActive("LogAxis")) {
            valueAxis = new LogAxis(getLabelAxis(1));
        } else {
            NumberAxis axis = new NumberAxis(getLabelAxis(1));
            axis.setAutoRangeIncludesZero(false);
            valueAxis = axis;
        }
        CategoryPlot plot = new CategoryPlot(getDataset(null, data, group), new CategoryAxis(getLabelAxis(2)), valueAxis, getRenderer());
        return new JFreeChart(title, JFreeChart.DEFAULT_TITLE_FONT, plot, true);
    }

    /** The alpha (0-255) of the series colours. */
    public int getDefaultAlpha() {
        return 255;
    }

    /**
     * The box of the numeric values among the given ones, as a BoxAndWhiskerDataItem holding
     * them; its statistics are null when there is none (so the category is still listed); null
     * for null. The min/max outliers are the extremes, so the range axis covers every value.
     */
    public BoxAndWhiskerItem getItem(Object[] values) {
        if (values == null) {
            return null;
        }
        ArrayList<Double> list = numbers(values);
        if (list.isEmpty()) {
            return new BoxAndWhiskerDataItem(null, null, null, null, null, null, null, null, list);
        }
        BoxAndWhiskerItem s = BoxAndWhiskerCalculator.calculateBoxAndWhiskerStatistics(list);
        BoxAndWhiskerDataItem item = new BoxAndWhiskerDataItem(s.getMean(), s.getMedian(), s.getQ1(), s.getQ3(),
                s.getMinRegularValue(), s.getMaxRegularValue(), Collections.min(list), Collections.max(list), s.getOutliers());
        item.setValues(list);
        return item;
    }

    public CategoryItemRenderer getRenderer() {
        return new BoxAndWhiskerRenderer();
    }

    /** Series colours with the chart's alpha, and series markers, on the category renderer. */
    @Override
    public void updateSeriesColor(JFreeChart chart) {
        if (chart == null || !(chart.getPlot() instanceof CategoryPlot)) {
            return;
        }
        CategoryItemRenderer r = ((CategoryPlot) chart.getPlot()).getRenderer();
        for (SeriesLabel s : getSeries()) {
            Color c = s.getColor();
            r.setSeriesPaint(s.getIndex(), new Color(c.getRed(), c.getGreen(), c.getBlue(), getDefaultAlpha()));
            r.setSeriesShape(s.getIndex(), ShapePoint.getShape(s.getShape()));
        }
    }

    /** The Welch p-value of the two chosen categories in a group; 0 when not asked or not computable. */
    private double pValue(ResultData data, Object group) {
        String field = parameters.getS(FIELD_KEYS[18], "").trim();
        Object[] categories = ResultData.getUniqueObject(data.getO(2, ResultData.ALL, group));
        if (field.isEmpty() || categories.length < 2) {
            return 0;
        }
        String[] names = field.split("\\s*,\\s*");
        Object a = categories[0], b = categories[1];
        if (names.length >= 2) {
            a = b = null;
            for (Object c : categories) {
                a = c.toString().equals(names[0]) ? c : a;
                b = c.toString().equals(names[1]) ? c : b;
            }
        }
        return a == null || b == null ? 0 : welch(replicateMeans(data, group, a), replicateMeans(data, group, b));
    }

    /** The mean of each replicate in a category, or its values when there are no replicates. */
    private static double[] replicateMeans(ResultData data, Object group, Object category) {
        ArrayList<Double> means = new ArrayList<Double>();
        for (Object serie : data.series()) {
            ArrayList<Double> values = numbers(data.getO(1, serie, group, 2, category));
            if (ResultData.ALL.equals(serie)) {
                means.addAll(values);
            } else if (!values.isEmpty()) {
                double sum = 0;
                for (double v : values) {
                    sum += v;
                }
                means.add(sum / values.size());
            }
        }
        double[] d = new double[means.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = means.get(i);
        }
        return d;
    }

    /** Two-sided p-value of Welch's t-test; 0 with fewer than two values a side or no variance. */
    static double welch(double[] a, double[] b) {
        if (a.length < 2 || b.length < 2) {
            return 0;
        }
        double ma = mean(a), mb = mean(b);
        double sa = variance(a, ma) / a.length, sb = variance(b, mb) / b.length;
        double se2 = sa + sb;
        if (se2 == 0) {
            return 0;
        }
        double t = (ma - mb) / Math.sqrt(se2);
        double df = se2 * se2 / (sa * sa / (a.length - 1) + sb * sb / (b.length - 1));
        return betaI(df / 2, 0.5, df / (df + t * t));
    }

    private static double mean(double[] v) {
        double s = 0;
        for (double x : v) {
            s += x;
        }
        return s / v.length;
    }

    private static double variance(double[] v, double m) {
        double s = 0;
        for (double x : v) {
            s += (x - m) * (x - m);
        }
        return s / (v.length - 1);
    }

    /** The regularized incomplete beta function I_x(a, b), by its continued fraction. */
    private static double betaI(double a, double b, double x) {
        if (x <= 0 || x >= 1) {
            return x <= 0 ? 0 : 1;
        }
        double front = Math.exp(lnGamma(a + b) - lnGamma(a) - lnGamma(b) + a * Math.log(x) + b * Math.log(1 - x));
        if (x > (a + 1) / (a + b + 2)) {
            return 1 - front * betaFraction(b, a, 1 - x) / b;
        }
        return front * betaFraction(a, b, x) / a;
    }

    /** The continued fraction of the incomplete beta function (modified Lentz). */
    private static double betaFraction(double a, double b, double x) {
        double tiny = 1e-300;
        double c = 1, d = 1 - (a + b) * x / (a + 1);
        d = 1 / (Math.abs(d) < tiny ? tiny : d);
        double h = d;
        for (int m = 1; m <= 300; m++) {
            for (int k = 0; k < 2; k++) {
                double num = k == 0 ? m * (b - m) * x / ((a + 2 * m - 1) * (a + 2 * m))
                        : -(a + m) * (a + b + m) * x / ((a + 2 * m) * (a + 2 * m + 1));
                d = 1 + num * d;
                d = 1 / (Math.abs(d) < tiny ? tiny : d);
                c = 1 + num / c;
                c = Math.abs(c) < tiny ? tiny : c;
                h *= d * c;
                if (k == 1 && Math.abs(d * c - 1) < 1e-14) {
                    return h;
                }
            }
        }
        return h;
    }

    /** ln Gamma(x) for x > 0 (Lanczos approximation). */
    private static double lnGamma(double x) {
        double[] g = {76.18009172947146, -86.50532032941677, 24.01409824083091, -1.231739572450155,
            0.1208650973866179e-2, -0.5395239384953e-5};
        double y = x, tmp = x + 5.5;
        tmp -= (x + 0.5) * Math.log(tmp);
        double ser = 1.000000000190015;
        for (double c : g) {
            ser += c / ++y;
        }
        return -tmp + Math.log(2.5066282746310005 * ser / x);
    }

    private static ArrayList<Double> numbers(Object[] values) {
        ArrayList<Double> list = new ArrayList<Double>();
        for (Object o : values) {
            double v = ResultData.toDouble(o);
            if (!Double.isNaN(v)) {
                list.add(v);
            }
        }
        return list;
    }
}
