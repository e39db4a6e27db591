package com.quatetec.resultJ;

import java.io.Serializable;

/** The score of a Scorable against another: a distance, lower = closer. */
public class Score implements Serializable {

    public double value;
    private static final long serialVersionUID = 1L;

    public Score(double value) {
        this.value = value;
    }
}
