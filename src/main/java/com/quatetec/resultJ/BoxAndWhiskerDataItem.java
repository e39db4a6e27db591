package com.quatetec.resultJ;

import java.util.ArrayList;
import java.util.List;
import org.jfree.data.statistics.BoxAndWhiskerItem;

/** A box of one replicate, with the values it was built from, that can be linked to the pooled box of its category. */
public class BoxAndWhiskerDataItem extends BoxAndWhiskerItem {

    private static final long serialVersionUID = 1L;
    private BoxAndWhiskerItem parent;
    private List<? extends Number> values = new ArrayList<Number>();

    public BoxAndWhiskerDataItem(Number mean, Number median, Number q1, Number q3, Number minRegularValue,
            Number maxRegularValue, Number minOutlier, Number maxOutlier, List outliers) {
        super(mean, median, q1, q3, minRegularValue, maxRegularValue, minOutlier, maxOutlier, outliers);
    }

    /** The pooled box of the category; null for a pooled box itself. */
    public BoxAndWhiskerItem getParent() {
        return parent;
    }

    public void setParent(BoxAndWhiskerItem parent) {
        this.parent = parent;
    }

    public List<? extends Number> getValues() {
        return values;
    }

    public void setValues(List<? extends Number> values) {
        this.values = values;
    }
}
