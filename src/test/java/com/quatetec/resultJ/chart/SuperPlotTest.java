/*
 * Tests SuperPlot on 18 items: values v in categories ctrl and drug, three replicates each, plus a
 * grid label g. It checks one box per replicate and category, the category means, and the p-value
 * between the replicate means. It also checks a single series under a criteria filter, the reuse
 * of a dataset with no data, and one chart per grid cell or, with GridSeries on, a single
 * grid-cell dataset.
 */
package com.quatetec.resultJ.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quatetec.resultJ.BoxAndWhiskerDataItem;
import com.quatetec.resultJ.EditListItem;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultData;
import com.quatetec.resultJ.StatBoxAndWhiskerCategoryDataset;

import org.jfree.chart.JFreeChart;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;
import org.junit.Test;

/** The SuperPlot built from edit-list items: 3 replicates x 3 values in categories ctrl and drug. */
public class SuperPlotTest {

    /**
     * The replicate means are 2, 3, 4 for ctrl and 6, 8, 7 for drug; all nine values average 3 for
     * ctrl and 7 for drug.
     */
    private static final double[][] CTRL = {{1, 2, 3}, {2, 3, 4}, {3, 4, 5}};
    private static final double[][] DRUG = {{5, 6, 7}, {7, 8, 9}, {6, 7, 8}};

    /** Grid g: "x" for ctrl replicate 1 and all drug rows, "y" for the other ctrl rows. */
    static Result result() {
        EditListItem[] items = new EditListItem[18];
        int n = 0;
        for (int c = 0; c < 2; c++) {
            for (int rep = 0; rep < 3; rep++) {
                for (double v : (c == 0 ? CTRL : DRUG)[rep]) {
                    Property p = new Property();
                    p.set("v", v);
                    p.set("cat", c == 0 ? "ctrl" : "drug");
                    p.set("rep", rep + 1);
                    // Only ctrl replicates 2 and 3 get "y", so grid cell y holds six ctrl values
                    // and no drug value.
                    p.set("g", c == 0 && rep > 0 ? "y" : "x");
                    items[n++] = new EditListItem(null, p);
                }
            }
        }
        return new Result(items);
    }

    static SuperPlot chart(String replicates, String grid, String criteria, boolean gridSeries) {
        Property p = new Property();
        p.set("Y", "v");
        p.set("Z", "cat");
        p.set("SERIES", replicates);
        p.set("GRID", grid);
        p.set("CRITERIA", criteria);
        p.set("PVALUE", "ctrl,drug");
        p.set("GridSeries", gridSeries);
        p.set("LogAxis", true);
        p.set("link", true);
        return new SuperPlot(result(), p);
    }

    @Test
    public void replicateBoxesAndPValue() {
        SuperPlot chart = chart("rep", "", "", false);
        JFreeChart[] charts = chart.getCharts();
        assertEquals(18, chart.getCount());
        StatBoxAndWhiskerCategoryDataset ds = (StatBoxAndWhiskerCategoryDataset) charts[0].getCategoryPlot().getDataset();
        // Rows are the three replicates and columns the two categories. Row 1, column 0 is ctrl
        // {2, 3, 4} with median 3; row 1, column 1 is drug {7, 8, 9} with mean 8.
        assertEquals(3, ds.getRowCount());
        assertEquals(2, ds.getColumnCount());
        assertEquals(3.0, ds.getMedianValue(1, 0).doubleValue(), 1e-9);
        assertEquals(8.0, ds.getMeanValue(1, 1).doubleValue(), 1e-9);
        // Row 0 of drug is {5, 6, 7}; its parent is the whole drug category, with mean 63 / 9 = 7.
        BoxAndWhiskerDataItem item = (BoxAndWhiskerDataItem) ds.getItem(0, 1);
        assertEquals(7.0, item.getParent().getMean().doubleValue(), 1e-9);
        // Welch t-test of the replicate means {2, 3, 4} and {6, 8, 7}: t = -4.899, df = 4
        assertEquals(0.0080499, ds.getStat(0), 1e-6);
        // A p-value of about 0.008 is labelled **.
        assertEquals("**", ds.getSignificance(0));
        charts[0].createBufferedImage(300, 300);
    }

    @Test
    public void oneSeriesNoDataAndCriteria() {
        // v < 6.5 keeps all nine ctrl values and drug's 5, 6 and 6, so 12 are plotted and drug
        // keeps 3 values in its one series.
        SuperPlot chart = chart("", "", "v<6.5", false);
        DefaultBoxAndWhiskerCategoryDataset ds = chart.getDataset(null, chart.getResultData(), ResultData.ALL);
        assertEquals(1, ds.getRowCount());
        assertEquals(2, ds.getColumnCount());
        assertEquals("the values plotted", 12, chart.getCount());
        assertEquals(3, ((BoxAndWhiskerDataItem) ds.getItem(0, ds.getColumnIndex("drug"))).getValues().size());
        // Passing the dataset back with null data leaves it with no columns.
        ds = chart.getDataset(ds, null, ResultData.ALL);
        assertEquals(0, ds.getColumnCount());
        // An empty Result with empty settings still gives one chart, with an empty dataset.
        assertEquals(0.0, new SuperPlot(new Result(new EditListItem[0]), new Property()).getCharts()[0]
                .getCategoryPlot().getDataset().getColumnCount(), 0);
    }

    @Test
    public void gridCellsAndGridSeries() {
        SuperPlot chart = chart("rep", "g", "", false);
        JFreeChart[] charts = chart.getCharts();
        assertEquals(2, charts.length);
        // Grid cell y contains only ctrl values, so its chart has one category, yet all 18 values
        // are still counted.
        assertEquals("y", charts[1].getTitle().getText());
        assertEquals(1, charts[1].getCategoryPlot().getDataset().getColumnCount());
        assertEquals(18, chart.getCount());
        chart = chart("rep", "g", "", true);
        // With GridSeries on, the dataset for cell y keeps both categories, but drug has no value
        // in row 0, and only the six y values are counted.
        DefaultBoxAndWhiskerCategoryDataset ds = chart.getDataset(null, chart.getResultData(), "y");
        assertEquals(2, ds.getColumnCount());
        assertNull(ds.getMeanValue(0, 1));
        assertEquals(6, chart.getCount());
    }
}
