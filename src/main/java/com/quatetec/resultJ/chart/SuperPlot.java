/*
 * Builds box-and-whisker category data for a superplot. For each category it first builds a pooled
 * box from all series' column 1 values under the criteria. With several series, each series then
 * gets a box per category, linked to that category's pooled box as its parent. With a single
 * series only the pooled boxes are added. The renderer follows the Density, Mean, Sem and link
 * checkboxes, and a nonzero pvalue is passed to the dataset once it is filled.
 */
package com.quatetec.resultJ.chart;

import com.quatetec.resultJ.BoxAndWhiskerDataItem;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Result;
import com.quatetec.resultJ.ResultChart;
import com.quatetec.resultJ.ResultData;
import com.quatetec.resultJ.SeriesTitle;
import com.quatetec.resultJ.StatBoxAndWhiskerCategoryDataset;
import com.quatetec.resultJ.SuperPlotRenderer;

import java.io.Serializable;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.jfree.chart.renderer.category.CategoryItemRenderer;
import org.jfree.data.statistics.BoxAndWhiskerItem;
import org.jfree.data.statistics.DefaultBoxAndWhiskerCategoryDataset;

public class SuperPlot extends BoxAndWhisker implements Serializable {
	
	public static String[] FIELDS = new String[] {"SuperPlot", "", "Data", "Categories", "Replicats", "Grid", "Criteria", "Legend", "Colors", "", "", "", "", "", "", "", "", "", "p-Value"};

	public static String[] CHECKBOXES = new String[] {"Density", "Mean", "Sem", "LogAxis", "GridSeries", "link"};
	public static boolean[] CHECKBOXES_DEFAULT = new boolean[] {true, true, true, false, false, false};

	public static String ICON = "superplot_icon";
	
	private static final long serialVersionUID = 1L;
	public SuperPlot(Property p) {
		super(null, p, 4);
	}
	
	public SuperPlot(Result model, Property p) {
		super(model, p, 4);
	}
	
	@Override
	public CategoryItemRenderer getRenderer() {
		return new SuperPlotRenderer(isActive("Density"), isActive("Mean"), isActive("Sem"), isActive("link"));
	}

	@Override
	public ResultChart duplicate() {
		return new SuperPlot(result, parameters);
	}
	
	@Override
	public int getDefaultShape(int shape) {
		return 0;
	}

	@Override
	public int getDefaultAlpha() {
		return 100;
	}

	@Override
	public DefaultBoxAndWhiskerCategoryDataset getDataset(DefaultBoxAndWhiskerCategoryDataset dataset, ResultData resultData, Object criteria) {
		if (dataset != null) {
			dataset.clear();
		} else {
			dataset = new StatBoxAndWhiskerCategoryDataset();
		}
		setCount(0);
		if (resultData != null) {
			int count = 0;
			BoxAndWhiskerItem factorBoxItem;
			// With GridSeries checked, categories are read without the criteria filter, so the
			// category list does not change when the criteria change.
			Object[] categories = resultData.getO(2, ResultData.ALL, isActive("GridSeries")?ResultData.ALL:criteria);
			// Duplicate categories are removed here, so each category gets one pooled box and one
			// box per series.
			Object[] sharedCategories = ResultData.getUniqueObject(categories);
			// Pooled box per category, keyed by the category's string, in the categories' order; a
			// category whose item is null gets no entry.
			HashMap<String, BoxAndWhiskerItem> boxItems = new LinkedHashMap<String, BoxAndWhiskerItem>();
			for (Object group:sharedCategories) {
				// Pooled values are column 1 across all series, filtered by the criteria and by
				// column 2 being equal to this category.
				factorBoxItem = getItem(resultData.getO(1, ResultData.ALL, criteria, 2, group));
				if (factorBoxItem != null) {boxItems.put(group.toString(), factorBoxItem);}
			}
			if (resultData.seriesCount() > 1) {
				for (Object serie:resultData.series()) {
					Object[] factors = resultData.getO(2, serie, criteria);
					Object[] yValues = resultData.getO(1, serie, criteria);
					SeriesTitle displayName = resultData.getSeriesHeading(serie, yValues.length);
					for (Object group:sharedCategories) {
						// Keeps the y values of this series whose factor matches the category.
						// Their number is added to the count even when no box is built from them.
						Object[] array = ResultData.getSubData(group, factors, yValues);
						count += array.length;
						BoxAndWhiskerItem item = getItem(array);
						// Items that are not BoxAndWhiskerDataItem are dropped, null included. The
						// parent is null when the category has no pooled box.
						if (item instanceof BoxAndWhiskerDataItem) {
							BoxAndWhiskerDataItem boxitem = (BoxAndWhiskerDataItem) item;
							boxitem.setParent(boxItems.get(group.toString()));
							dataset.add(item, displayName, group.toString());
						} 
					}
				}
			} else {
				// With a single series only the pooled boxes are shown, in the categories' order, as
				// with several series.
				for (String group:boxItems.keySet()) {
						dataset.add(boxItems.get(group), "", group);
						// The count grows by the number of values held in each pooled box.
						count += ((BoxAndWhiskerDataItem) boxItems.get(group)).getValues().size();
				}
			}
			setCount(count);
			if (dataset instanceof StatBoxAndWhiskerCategoryDataset) {
				// A pvalue of zero means no statistic is set on the dataset.
				if (pvalue != 0) {
					((StatBoxAndWhiskerCategoryDataset) dataset).setStat(pvalue, 0, pvalue_significance);
				}
			}
		}
		return dataset;
	}

	
}
