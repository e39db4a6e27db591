package com.quatetec.resultJ;

import java.io.Serializable;
import java.awt.Color;

/** One row of an edit list: the item, its measurements and its overlay colours. */
public class EditListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    public Property getProperty() {
        throw new UnsupportedOperationException("issue 7");
    }

    public void set(String key, Object value) {
        throw new UnsupportedOperationException("issue 7");
    }

    public void setItemColor(Color color) {
        throw new UnsupportedOperationException("issue 7");
    }

    public void setItemFillColor(Color color) {
        throw new UnsupportedOperationException("issue 7");
    }
}
