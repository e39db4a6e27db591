package com.quatetec.resultJ;

import java.util.List;
import org.jfree.data.statistics.BoxAndWhiskerItem;

/** A box of one replicate that can be linked to the pooled box of its category. */
public class BoxAndWhiskerDataItem extends BoxAndWhiskerItem {

    private static final long serialVersionUID = 1L;

    public BoxAndWhiskerDataItem(Number mean, Number median, Number q1, Number q3, Number minRegularValue,
            Number maxRegularValue, Number minOutlier, Number maxOutlier, List outliers) {
        super(mean, median, q1, q3, minRegularValue, maxRegularValue, minOutlier, maxOutlier, outliers);
    }

    public void setParent(BoxAndWhiskerItem parent) {
        throw new UnsupportedOperationException("issue 9");
    }
}
