package com.quatetec.microbeJ;

import java.util.ArrayList;

/** A plain list of particles. */
public class ListParticle extends ArrayList<Particle> {

    private static final long serialVersionUID = 1L;
}
