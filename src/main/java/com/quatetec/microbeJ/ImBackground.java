package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.value.Signal;
import ij.process.ImageProcessor;

/** The background statistics of one channel, optionally with a local background map. */
public class ImBackground implements Serializable {

    private static final long serialVersionUID = 1L;

    public ImBackground(ImageProcessor channel, Signal signal) {
        throw new UnsupportedOperationException("issue 6");
    }

    public void setLocalProcessor(ImageProcessor localMap) {
        throw new UnsupportedOperationException("issue 6");
    }
}
