package com.quatetec.resultJ;

import java.io.Serializable;

/** A set of reference seeds read from a file, each scored against an item. */
public class ScorableSeed implements Serializable {

    private static final long serialVersionUID = 1L;

    public int getMode() {
        throw new UnsupportedOperationException("issue 8");
    }

    public double getThreshold() {
        throw new UnsupportedOperationException("issue 8");
    }

    public static ScorableSeed load(String path) {
        throw new UnsupportedOperationException("issue 8");
    }

    public Scorable[] toArray() {
        throw new UnsupportedOperationException("issue 8");
    }
}
