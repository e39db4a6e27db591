package com.quatetec.resultJ;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/** A box-and-whisker dataset that also carries a p-value. */
public class StatBoxAndWhiskerCategoryDataset extends DefaultBoxAndWhiskerCategoryDataset {

    private static final long serialVersionUID = 1L;

    public void setStat(double value, int index, String significance) {
        throw new UnsupportedOperationException("issue 9");
    }
}
