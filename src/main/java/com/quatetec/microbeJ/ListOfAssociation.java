package com.quatetec.microbeJ;

import java.io.Serializable;
import java.util.ArrayList;

/** The child particles of one association type, by index. */
public class ListOfAssociation implements Serializable {

    private static final long serialVersionUID = 1L;

    public boolean remove(int index, Particle particle) {
        throw new UnsupportedOperationException("issue 4");
    }

    public ArrayList<Particle> toArray(int index) {
        throw new UnsupportedOperationException("issue 4");
    }
}
