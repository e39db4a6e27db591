package com.quatetec.resultJ;

import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * A (channel, position, slice, frame) coordinate in an ImPlus. The channel and the position are
 * 0-based; slice and frame are 1-based, as in ImageJ.
 */
public class ImPosition implements Serializable {

    private final transient ImPlus image;
    private final int channel, position, slice, frame;
    private static final long serialVersionUID = 1L;

    public ImPosition(ImPlus image, int channel, int position, int slice, int frame) {
        this.image = image;
        this.channel = channel;
        this.position = position;
        this.slice = slice;
        this.frame = frame;
    }

    public ImPlus getImage() {
        return image;
    }

    public int getChannel() {
        return channel;
    }

    public int getPosition() {
        return position;
    }

    public int getSlice() {
        return slice;
    }

    public int getFrame() {
        return frame;
    }

    /** The processors of every channel at this position, with the mask unset; null without image. */
    public ImChannel getChannels() {
        if (image == null) {
            return null;
        }
        ImChannel channels = new ImChannel(channel, image.getChannelProcessors(this));
        channels.setImPosition(this);
        return channels;
    }

    /** Whether this position's channel is itself a binary image, to be used as the mask. */
    public boolean isBinaryActive() {
        ImageProcessor ip = image != null ? image.getProcessor(channel, slice, frame) : null;
        return ip instanceof ByteProcessor && ((ByteProcessor) ip).isBinary();
    }

    /** Whether a ROI belongs to this slice and frame (a ROI without position belongs everywhere). */
    public boolean isRoiActive(Roi roi) {
        if (roi.hasHyperStackPosition()) {
            return (roi.getZPosition() == 0 || roi.getZPosition() == slice)
                    && (roi.getTPosition() == 0 || roi.getTPosition() == frame);
        }
        int p = roi.getPosition();
        return p == 0 || p == (image != null ? image.getStackIndex(channel, slice, frame) : slice);
    }

    @Override
    public String toString() {
        return (position + 1) + " (slice " + slice + ", frame " + frame + ")";
    }
}
