package com.quatetec.resultJ;

/** The marker shapes of chart series, by code. */
public class ShapePoint {

    public static java.awt.Shape getShape(int code) {
        throw new UnsupportedOperationException("issue 9");
    }

    public static boolean isActive(int code) {
        throw new UnsupportedOperationException("issue 9");
    }

    public static boolean isFilled(int code) {
        throw new UnsupportedOperationException("issue 9");
    }
}
