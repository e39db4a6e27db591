package com.quatetec.resultJ;

import org.jfree.chart.renderer.category.BoxAndWhiskerRenderer;

/** Draws per category the pooled data, the replicate means, the mean and SEM, and the p-value. */
public class SuperPlotRenderer extends BoxAndWhiskerRenderer {

    private static final long serialVersionUID = 1L;

    public SuperPlotRenderer(boolean density, boolean mean, boolean sem, boolean link) {
        throw new UnsupportedOperationException("issue 9");
    }
}
