package com.quatetec.resultJ;

import java.io.Serializable;

/** The score of a Scorable against another. */
public class Score implements Serializable {

    public double value;
    private static final long serialVersionUID = 1L;
}
