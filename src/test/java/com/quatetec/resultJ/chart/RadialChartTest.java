/*
 * Tests RadialChart on six items, each with an angle, a radius and a series label. It checks the
 * dataset's series and their keys, the largest angle, the item count, the single chart and its
 * renderer, and drawing to an image. It also checks the effect of no data and of a criteria
 * filter.
 */
package com.quatetec.resultJ.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.quatetec.resultJ.EditListItem;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultData;

import java.awt.Color;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.plot.PolarPlot;
import org.junit.Test;

/** The radial chart built from edit-list items. */
public class RadialChartTest {

    /** Items: series A at angles 0, 10, 20; series B at 30, 40, 50 (the full turn). */
    static Result result() {
        double[][] rows = {{0, 1}, {10, 2}, {20, 3}, {30, 4}, {40, 5}, {50, 1}};
        EditListItem[] items = new EditListItem[rows.length];
        for (int i = 0; i < rows.length; i++) {
            Property p = new Property();
            p.set("angle", rows[i][0]);
            p.set("r", rows[i][1]);
            p.set("s", i < 3 ? "A" : "B");
            items[i] = new EditListItem(null, p);
        }
        return new Result(items);
    }

    static Property settings(String criteria) {
        Property p = new Property();
        p.set("X", "angle");
        p.set("Y", "r");
        p.set("SERIES", "s");
        p.set("CRITERIA", criteria);
        // Line false turns the lines off, as the renderer check on series 0 shows.
        p.set("Line", false);
        return p;
    }

    @Test
    public void seriesCountAndFullTurn() {
        RadialChart chart = new RadialChart(result(), settings(""));
        RadialDataset ds = chart.getDataset(null, chart.getResultData(), ResultData.ALL);
        assertEquals(2, ds.getSeriesCount());
        // Each series key carries its item count, and getXmax is the largest angle, 50.
        assertEquals("A (n=3)", ds.getSeriesKey(0).toString());
        assertEquals(50, ds.getXmax(), 0);
        // getCount follows the last dataset built: all six items here, and none after the
        // null-data call in the next test.
        assertEquals(6, chart.getCount());
        JFreeChart[] charts = chart.getCharts();
        assertEquals(1, charts.length);
        RadialItemRenderer r = (RadialItemRenderer) ((PolarPlot) charts[0].getPlot()).getRenderer();
        assertEquals(Color.RED, r.getSeriesPaint(1));
        assertFalse(r.getSeriesLinesVisible(0));
        // Drawing to an image runs the renderer's paint code; the assertions do not check the
        // pixels.
        charts[0].createBufferedImage(200, 200);
        // a renderer with no flag set per series draws with its base flags
        new JFreeChart(new RadialPlot(ds, new NumberAxis(), new RadialItemRenderer())).createBufferedImage(200, 200);
    }

    @Test
    public void noDataAndCriteria() {
        RadialChart chart = new RadialChart(result(), settings(""));
        assertEquals(0, chart.getDataset(null, null, ResultData.ALL).getSeriesCount());
        assertEquals(0, chart.getCount());
        // r > 1.5 drops the two items with r = 1 (angles 0 and 50), leaving 4 items whose largest
        // angle is 40.
        chart = new RadialChart(result(), settings("r>1.5"));
        RadialDataset ds = chart.getDataset(null, chart.getResultData(), ResultData.ALL);
        assertEquals(4, chart.getCount());
        assertEquals(40, ds.getXmax(), 0);
    }
}
