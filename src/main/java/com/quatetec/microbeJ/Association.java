package com.quatetec.microbeJ;

import java.io.Serializable;

/**
 * The association settings of a detection: whether the associations are displayed, and how
 * associated particles enter the result (resultMode 1: the children replace their parent).
 */
public class Association implements Serializable {

    public final int resultMode;
    private final boolean displayed;
    private static final long serialVersionUID = 1L;

    public Association(boolean displayed, int resultMode) {
        this.displayed = displayed;
        this.resultMode = resultMode;
    }

    public boolean isDisplayed() {
        return displayed;
    }
}
