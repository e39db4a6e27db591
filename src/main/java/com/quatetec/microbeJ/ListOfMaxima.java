package com.quatetec.microbeJ;

import java.io.Serializable;
import ij.process.ImageProcessor;

/** The intensity maxima of an image as particles, and their mask. */
public class ListOfMaxima implements Serializable {

    private static final long serialVersionUID = 1L;

    public ListOfMaxima() {
        throw new UnsupportedOperationException("issue 4");
    }

    public void set(ImMask mask, Parameter parameters) {
        throw new UnsupportedOperationException("issue 4");
    }

    public void setCategory(int category) {
        throw new UnsupportedOperationException("issue 4");
    }

    public int size() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Particle[] toArray(int position) {
        throw new UnsupportedOperationException("issue 4");
    }

    public ImageProcessor getMask(int position, int width, int height) {
        throw new UnsupportedOperationException("issue 4");
    }
}
