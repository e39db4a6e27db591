package com.quatetec.microbeJ;

/** A chain of bacteria: its cells are its children of association type 2. */
public class Chain extends Bacteria {

    private static final long serialVersionUID = 1L;

    public Chain(int mode, String name, Shape shape, Parameter parameters) {
        super(mode, name, shape, parameters);
    }
}
