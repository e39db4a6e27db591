package com.quatetec.resultJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.Objects;

/**
 * The columns, series and groups of a Result that a chart shows: per kept row, the values of the
 * x (0), y (1) and z (2) columns, its series value and its group (Grid) value. A series or group
 * of ALL (or null) selects every row.
 */
public class ResultData implements Serializable {

    /** The series or group that selects every row; also the one series when no Series column is chosen. */
    public static final String ALL = "all";
    private static final long serialVersionUID = 1L;
    private final Object[][] columns;
    private final Object[] seriesValues, groupValues;
    private final String name;

    /**
     * columns: the x, y, z values by row (a null column reads as null values); seriesValues and
     * groupValues by row, null when no such column; name: the heading of the one series without
     * a Series column.
     */
    ResultData(Object[][] columns, Object[] seriesValues, Object[] groupValues, String name) {
        this.columns = columns;
        this.seriesValues = seriesValues;
        this.groupValues = groupValues;
        this.name = name;
    }

    /** The values of a column over all rows as numbers (NaN where not numeric). */
    public double[] getD(int column) {
        Object[] values = getO(column, ALL, ALL);
        double[] d = new double[values.length];
        for (int i = 0; i < d.length; i++) {
            d[i] = toDouble(values[i]);
        }
        return d;
    }

    /** The values of a column in the rows of a series and a group. */
    public Object[] getO(int column, Object serie, Object group) {
        return getO(column, serie, group, -1, null);
    }

    /** As getO(column, serie, group), keeping only the rows whose column index holds value. */
    public Object[] getO(int column, Object serie, Object group, int index, Object value) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int row = 0; row < rowCount(); row++) {
            if (in(seriesValues, row, serie) && in(groupValues, row, group)
                    && (index < 0 || Objects.equals(cell(index, row), value))) {
                list.add(cell(column, row));
            }
        }
        return list.toArray();
    }

    /** The legend key of a series: its value (or the y column's name for the one series of ALL) and count. */
    public SeriesTitle getSeriesHeading(Object serie, int count) {
        return new SeriesTitle(seriesValues == null || ALL.equals(serie) ? name : String.valueOf(serie), count);
    }

    /** The data whose key equals value. */
    public static Object[] getSubData(Object value, Object[] keys, Object[] data) {
        ArrayList<Object> list = new ArrayList<Object>();
        for (int i = 0; i < keys.length; i++) {
            if (Objects.equals(keys[i], value)) {
                list.add(data[i]);
            }
        }
        return list.toArray();
    }

    /** The distinct non-null values, sorted (numbers by value, others by text). */
    public static Object[] getUniqueObject(Object[] data) {
        LinkedHashSet<Object> set = new LinkedHashSet<Object>(Arrays.asList(data));
        set.remove(null);
        Object[] unique = set.toArray();
        Arrays.sort(unique, new Comparator<Object>() {
            @Override
            public int compare(Object a, Object b) {
                if (a instanceof Number && b instanceof Number) {
                    return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
                }
                return a.toString().compareTo(b.toString());
            }
        });
        return unique;
    }

    /** The series values, or ALL alone when no Series column is chosen. */
    public Object[] series() {
        return seriesValues == null ? new Object[]{ALL} : getUniqueObject(seriesValues);
    }

    public int seriesCount() {
        return series().length;
    }

    /** The group (Grid) values, or ALL alone when no Grid column is chosen. */
    public Object[] groups() {
        return groupValues == null ? new Object[]{ALL} : getUniqueObject(groupValues);
    }

    /** A Number's value, a numeric String parsed, a Boolean as 1/0; NaN otherwise. */
    public static double toDouble(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof Boolean) {
            return ((Boolean) o) ? 1 : 0;
        }
        return o instanceof String ? Property.toDouble((String) o) : Double.NaN;
    }

    private int rowCount() {
        for (Object[] c : columns) {
            if (c != null) {
                return c.length;
            }
        }
        return seriesValues != null ? seriesValues.length : groupValues != null ? groupValues.length : 0;
    }

    private Object cell(int column, int row) {
        return columns[column] != null ? columns[column][row] : null;
    }

    private static boolean in(Object[] values, int row, Object key) {
        return values == null || key == null || ALL.equals(key) || Objects.equals(values[row], key);
    }
}
