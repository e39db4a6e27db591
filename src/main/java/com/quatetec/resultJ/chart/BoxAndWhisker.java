package com.quatetec.resultJ.chart;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultChart;
import com.quatetec.resultJ.ResultData;
import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/** A box-and-whisker chart of a Result. */
public abstract class BoxAndWhisker extends ResultChart {

    protected double pvalue;
    protected String pvalue_significance;
    private static final long serialVersionUID = 1L;

    public BoxAndWhisker(Result result, Property parameters, int type) {
        super(result, parameters);
    }

    public DefaultBoxAndWhiskerCategoryDataset getDataset(DefaultBoxAndWhiskerCategoryDataset dataset, ResultData data, Object group) {
        throw new UnsupportedOperationException("issue 9");
    }

    public int getDefaultAlpha() {
        throw new UnsupportedOperationException("issue 9");
    }

    public BoxAndWhiskerItem getItem(Object[] values) {
        throw new UnsupportedOperationException("issue 9");
    }

    public CategoryItemRenderer getRenderer() {
        throw new UnsupportedOperationException("issue 9");
    }
}
