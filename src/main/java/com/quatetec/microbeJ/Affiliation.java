package com.quatetec.microbeJ;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.TreeMap;

/** The children of a particle per association type (1 features, 2 chain cells). */
public class Affiliation implements Serializable {

    private final TreeMap<Integer, ListOfAssociation> types = new TreeMap<>();
    private static final long serialVersionUID = 1L;

    /** Adds children of a type under an index (e.g. the shape or feature index); the title and the settings are not kept. */
    public void add(int type, int index, String title, ArrayList<Particle> children, FeatureParameter parameters) {
        ListOfAssociation list = types.get(type);
        if (list == null) {
            list = new ListOfAssociation();
            types.put(type, list);
        }
        list.add(index, children);
    }

    /** The children of a type, null when none was ever added. */
    public ListOfAssociation get(int type) {
        return types.get(type);
    }

    /** All children of a type, every index. */
    public ArrayList<Particle> getList(int type) {
        ListOfAssociation list = types.get(type);
        return list != null ? list.getAll() : new ArrayList<Particle>();
    }

    /** All children of every type. */
    ArrayList<Particle> getAll() {
        ArrayList<Particle> all = new ArrayList<>();
        for (ListOfAssociation list : types.values()) {
            all.addAll(list.getAll());
        }
        return all;
    }
}
