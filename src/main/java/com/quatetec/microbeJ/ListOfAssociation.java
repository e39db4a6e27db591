package com.quatetec.microbeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/** The child particles of one association type, by index. */
public class ListOfAssociation implements Serializable {

    private final TreeMap<Integer, ArrayList<Particle>> children = new TreeMap<>();
    private static final long serialVersionUID = 1L;

    void add(int index, ArrayList<Particle> list) {
        ArrayList<Particle> l = children.get(index);
        if (l == null) {
            l = new ArrayList<>();
            children.put(index, l);
        }
        l.addAll(list);
    }

    /** Takes a child off an index; true when it was there. */
    public boolean remove(int index, Particle particle) {
        ArrayList<Particle> l = children.get(index);
        return l != null && l.remove(particle);
    }

    /** A copy of the children of an index, empty when none. */
    public ArrayList<Particle> toArray(int index) {
        ArrayList<Particle> l = children.get(index);
        return l != null ? new ArrayList<>(l) : new ArrayList<Particle>();
    }

    ArrayList<Particle> getAll() {
        ArrayList<Particle> all = new ArrayList<>();
        for (ArrayList<Particle> l : children.values()) {
            all.addAll(l);
        }
        return all;
    }
}
