package com.quatetec.microbeJ;

import java.io.Serializable;

/** The kind of a feature, with its title. */
public class FeatureInstance implements Serializable {

    private final String title;
    private static final long serialVersionUID = 1L;

    public FeatureInstance(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
