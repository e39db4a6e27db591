package com.quatetec.resultJ;

import java.io.Serializable;

/** The heading of a series: its name and count. */
public class SeriesTitle implements Comparable<SeriesTitle>, Serializable {

    private static final long serialVersionUID = 1L;

    @Override
public int compareTo(SeriesTitle other) {
        throw new UnsupportedOperationException("issue 9");
    }
}
