package com.quatetec.microbeJ;

import java.io.Serializable;

/** The kind of a feature, with its title. */
public class FeatureInstance implements Serializable {

    private static final long serialVersionUID = 1L;

    public String getTitle() {
        throw new UnsupportedOperationException("issue 5");
    }
}
