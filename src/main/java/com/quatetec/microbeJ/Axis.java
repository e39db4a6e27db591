package com.quatetec.microbeJ;

import java.io.Serializable;

/** One branch of a skeleton: a polyline with a width profile. */
public class Axis implements Serializable {

    private static final long serialVersionUID = 1L;
}
