package com.quatetec.microbeJ;

/** A filament: a particle traced along a ridge of intensity. */
public class Filament extends Particle {

    private static final long serialVersionUID = 1L;

    public Filament(Particle particle) {
        super(particle);
    }

    public Filament(String name, Shape shape, Parameter parameters) {
        super(name, shape, parameters);
    }
}
