package com.quatetec.resultJ;

import java.io.Serializable;
import java.util.ArrayList;

/** The rows (the items of an edit list) and columns (their measurement keys) behind a chart. */
public class Result implements Serializable {

    private static final long serialVersionUID = 1L;
    private final Property[] rows;

    /** The rows are the items' measurements (EditListItem.getProperty()), in item order. */
    public Result(EditListItem[] items) {
        rows = new Property[items.length];
        for (int i = 0; i < items.length; i++) {
            rows[i] = items[i].getProperty();
        }
    }

    /**
     * The chosen columns of the rows that pass the filter. The axes, series and groups are column
     * names (null for none); the filter is a Criteria or its text, applied when it is active.
     */
    public ResultData getResultData(Object xAxis, Object yAxis, Object zAxis, Object series, Object groups, Object filter) {
        Criteria criteria = filter instanceof Criteria ? (Criteria) filter
                : filter != null && !filter.toString().trim().isEmpty() ? new Criteria(filter.toString()) : null;
        ArrayList<Property> kept = new ArrayList<Property>();
        for (Property row : rows) {
            if (criteria == null || !criteria.isActive() || criteria.eval(row)) {
                kept.add(row);
            }
        }
        Object[][] columns = {column(kept, xAxis), column(kept, yAxis), column(kept, zAxis)};
        return new ResultData(columns, column(kept, series), column(kept, groups), yAxis != null ? yAxis.toString() : ResultData.ALL);
    }

    /** The values of one key in the rows; null when no key is given. */
    private static Object[] column(ArrayList<Property> rows, Object key) {
        if (key == null) {
            return null;
        }
        Object[] values = new Object[rows.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = rows.get(i).get(key.toString());
        }
        return values;
    }
}
