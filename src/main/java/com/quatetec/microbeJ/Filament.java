package com.quatetec.microbeJ;

/** A filament: a particle traced along a ridge of intensity. */
public class Filament extends Particle {

    private static final long serialVersionUID = 1L;

    public Filament(Particle particle) {
        throw new UnsupportedOperationException("issue 5");
    }

    public Filament(String name, Shape shape, Parameter parameters) {
        throw new UnsupportedOperationException("issue 5");
    }
}
