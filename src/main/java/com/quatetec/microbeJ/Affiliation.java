package com.quatetec.microbeJ;

import java.io.Serializable;
import java.util.ArrayList;

/** The children of a particle per association type (features, chain cells). */
public class Affiliation implements Serializable {

    private static final long serialVersionUID = 1L;

    public void add(int type, int index, String title, ArrayList<Particle> children, FeatureParameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public ListOfAssociation get(int type) {
        throw new UnsupportedOperationException("issue 4");
    }

    public ArrayList<Particle> getList(int type) {
        throw new UnsupportedOperationException("issue 4");
    }
}
