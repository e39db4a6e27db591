package com.quatetec.resultJ;

import java.util.ArrayList;

import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

/** A box-and-whisker dataset that also carries p-values (by index) with their significance text. */
public class StatBoxAndWhiskerCategoryDataset extends DefaultBoxAndWhiskerCategoryDataset {

    private static final long serialVersionUID = 1L;
    private final ArrayList<Double> stats = new ArrayList<Double>();
    private final ArrayList<String> significances = new ArrayList<String>();

    public void setStat(double value, int index, String significance) {
        while (stats.size() <= index) {
            stats.add(Double.NaN);
            significances.add("");
        }
        stats.set(index, value);
        significances.set(index, significance);
        fireDatasetChanged();
    }

    /** The p-value at index; NaN when none was set. */
    public double getStat(int index) {
        return index < stats.size() ? stats.get(index) : Double.NaN;
    }

    public String getSignificance(int index) {
        return index < significances.size() ? significances.get(index) : "";
    }

    /** Clears the boxes and the p-values. */
    @Override
    public void clear() {
        stats.clear();
        significances.clear();
        super.clear();
    }
}
