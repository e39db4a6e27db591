package com.quatetec.resultJ;

import java.io.Serializable;

/** A criterion expression evaluated against the Property of an item. */
public class Criteria implements Serializable {

    private static final long serialVersionUID = 1L;

    public Criteria(String expression) {
        throw new UnsupportedOperationException("issue 8");
    }

    public boolean contains(String name) {
        throw new UnsupportedOperationException("issue 8");
    }

    public boolean eval(Property property) {
        throw new UnsupportedOperationException("issue 8");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("issue 8");
    }

    public static Criteria[] toArray(String[] expressions) {
        throw new UnsupportedOperationException("issue 8");
    }

    public static String[] toString(Criteria[] criteria) {
        throw new UnsupportedOperationException("issue 8");
    }
}
