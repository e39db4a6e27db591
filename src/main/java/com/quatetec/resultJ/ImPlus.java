package com.quatetec.resultJ;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.Roi;
import ij.plugin.ZProjector;
import ij.process.ImageProcessor;

import java.io.Serializable;

/**
 * Wrapper of an ImageJ image: channels (0-based), slices and frames (1-based), and positions
 * (0-based, one per slice and frame: position = (frame - 1) * slices + slice - 1). It may hold a
 * user mask (a binary mask or a label map, one plane per slice and frame).
 */
public class ImPlus implements Serializable {

    private final transient ImagePlus imp;
    private transient ImagePlus mask;
    private int maskType;
    private static final long serialVersionUID = 1L;

    public ImPlus(ImagePlus imp) {
        this.imp = imp;
    }

    public static ImagePlus getCurrentImagePlus() {
        return WindowManager.getCurrentImage();
    }

    public ImagePlus getImagePlus() {
        return imp;
    }

    public String getTitle() {
        return imp.getTitle();
    }

    public int getWidth() {
        return imp.getWidth();
    }

    public int getHeight() {
        return imp.getHeight();
    }

    public int getNChannels() {
        return imp.getNChannels();
    }

    public int getNSlices() {
        return imp.getNSlices();
    }

    public int getNFrames() {
        return imp.getNFrames();
    }

    public int getNPositions() {
        return getNSlices() * getNFrames();
    }

    public int getSliceFromPosition(int position) {
        return position % getNSlices() + 1;
    }

    public int getFrameFromPosition(int position) {
        return position / getNSlices() + 1;
    }

    public ImCalibration getCalibration() {
        return new ImCalibration(imp);
    }

    /** The stack index of a channel (0-based), slice and frame (1-based). */
    public int getStackIndex(int channel, int slice, int frame) {
        return imp.getStackIndex(channel + 1, slice, frame);
    }

    /** The processor of a channel (0-based), slice and frame (1-based); null out of range. */
    public ImageProcessor getProcessor(int channel, int slice, int frame) {
        if (channel < 0 || channel >= getNChannels() || slice < 1 || slice > getNSlices()
                || frame < 1 || frame > getNFrames()) {
            return null;
        }
        return imp.getStack().getProcessor(getStackIndex(channel, slice, frame));
    }

    /** The processor of a channel at the image's current slice and frame. */
    public ImageProcessor getCurrentProcessor(int channel) {
        return getProcessor(channel, imp.getSlice(), imp.getFrame());
    }

    /** The processors of every channel at the slice and frame of a position. */
    public ImageProcessor[] getChannelProcessors(ImPosition position) {
        ImageProcessor[] processors = new ImageProcessor[getNChannels()];
        for (int c = 0; c < processors.length; c++) {
            processors[c] = getProcessor(c, position.getSlice(), position.getFrame());
        }
        return processors;
    }

    public ImProcessor getImProcessor(ImPosition position) {
        ImageProcessor ip = getProcessor(position.getChannel(), position.getSlice(), position.getFrame());
        if (ip == null) {
            return null;
        }
        ImProcessor improcessor = new ImProcessor(ip);
        improcessor.setTitle(getTitle());
        return improcessor;
    }

    /**
     * The Z projection of a channel at a frame. The method is an index into
     * Geometry.getStatList(1, ...): 0 is none (the first slice), i > 0 is ZProjector method i - 1.
     */
    public ImProcessor getZImProcessor(int channel, int frame, int method) {
        if (method <= 0 || getNSlices() <= 1) {
            return getImProcessor(new ImPosition(this, channel, 0, 1, frame));
        }
        ImageStack stack = new ImageStack(getWidth(), getHeight());
        for (int z = 1; z <= getNSlices(); z++) {
            stack.addSlice(getProcessor(channel, z, frame));
        }
        ZProjector projector = new ZProjector(new ImagePlus("", stack));
        projector.setMethod(method - 1);
        projector.doProjection();
        ImProcessor improcessor = new ImProcessor(projector.getProjection().getProcessor());
        improcessor.setTitle(getTitle());
        return improcessor;
    }

    /** The image's ROI when it applies to the channel (0-based), else null. */
    public Roi getRoi(int channel) {
        Roi roi = imp.getRoi();
        return roi == null || roi.getCPosition() == 0 || roi.getCPosition() == channel + 1 ? roi : null;
    }

    /** Give the image a user mask (a binary mask or a label map) of the ImMask.MASK_ type given. */
    public void setMask(ImagePlus mask, int maskType) {
        this.mask = mask;
        this.maskType = maskType;
    }

    public int getMaskType() {
        return maskType;
    }

    /**
     * The user mask at the slice and frame of a position; without one, the position's own channel
     * (a binary mask or a label map).
     */
    public ImageProcessor getMaskProcessor(ImPosition position) {
        if (mask != null) {
            int slice = Math.min(position.getSlice(), mask.getNSlices());
            int frame = Math.min(position.getFrame(), mask.getNFrames());
            return mask.getStack().getProcessor(mask.getStackIndex(1, slice, frame));
        }
        return getProcessor(position.getChannel(), position.getSlice(), position.getFrame());
    }
}
