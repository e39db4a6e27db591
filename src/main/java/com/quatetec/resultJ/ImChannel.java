package com.quatetec.resultJ;

import ij.process.ImageProcessor;

import java.io.Serializable;

/** The channel processors of one position, the channel the detection ran on, and its mask. */
public class ImChannel implements Serializable {

    private final int channel;
    private final transient ImageProcessor[] processors;
    private transient ImageProcessor mask;
    private ImPosition position;
    private static final long serialVersionUID = 1L;

    public ImChannel(int channel, ImageProcessor[] processors) {
        this.channel = channel;
        this.processors = processors;
    }

    public int getChannel() {
        return channel;
    }

    /** The processor of channel c (0-based), null when there is none. */
    public ImageProcessor getProcessor(int c) {
        return processors != null && c >= 0 && c < processors.length ? processors[c] : null;
    }

    public void setMask(ImageProcessor mask) {
        this.mask = mask;
    }

    public void setImPosition(ImPosition position) {
        this.position = position;
    }
}
