package com.quatetec.microbeJ;

import java.io.Serializable;

/** The association settings of a detection: whether the associations are displayed and how they enter the result. */
public class Association implements Serializable {

    public int resultMode;
    private static final long serialVersionUID = 1L;

    public boolean isDisplayed() {
        throw new UnsupportedOperationException("issue 4");
    }
}
