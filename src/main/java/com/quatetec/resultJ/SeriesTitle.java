package com.quatetec.resultJ;

import java.io.Serializable;

/** The heading of a series: its name and count, shown as "name (n=count)". */
public class SeriesTitle implements Comparable<SeriesTitle>, Serializable {

    private static final long serialVersionUID = 1L;
    private final String name;
    private final int count;

    public SeriesTitle(String name, int count) {
        this.name = name;
        this.count = count;
    }

    /** Orders by name, then by count. */
    @Override
    public int compareTo(SeriesTitle other) {
        int c = name.compareTo(other.name);
        return c != 0 ? c : Integer.compare(count, other.count);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof SeriesTitle && compareTo((SeriesTitle) o) == 0;
    }

    @Override
    public int hashCode() {
        return name.hashCode() * 31 + count;
    }

    @Override
    public String toString() {
        return name + " (n=" + count + ")";
    }
}
