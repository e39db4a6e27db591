package com.quatetec.resultJ;

/** Grey-level co-occurrence texture analysis. */
public class GLCMtexture {

    /** The angles, in degrees, between the pixel pairs of the co-occurrence matrix. */
    public static final String[] ANGLE_PHI = { "0", "45", "90", "135" };
}
