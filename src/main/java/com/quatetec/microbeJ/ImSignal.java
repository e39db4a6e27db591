/*
 * Computes per-channel background intensity for the image position of a mask. The mask is
 * binarised, grown or closed, resized to the image size and inverted, so statistics are taken only
 * over pixels outside the objects. Channel processors and the per-channel ImBackground results are
 * each built on the first call and kept in transient fields, so they are rebuilt after
 * deserialisation. The parameters of the first getBackgroundStatistics call fix the background for
 * every channel. The static getLocalBackground takes one statistic per grid tile and bicubically
 * resizes that grid into a smooth full-size background map.
 */
package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.ImStatistics;
import com.quatetec.resultJ.value.Signal;

import ij.gui.Roi;
import ij.measure.Calibration;
import ij.measure.Measurements;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.io.Serializable;

public class ImSignal implements Serializable {

    /**
     * The only serialised state; the image, the position and the object outlines all come from it.
     */
    private final ImMask mask;
    private transient ImageProcessor[] channels;
    private transient ImBackground[] background;
    /**
     * Labels by mode index for the static getLocalBackground: 1 takes the mean, 3 the min and 4
     * the max, while 0, 2 and any other value fall back to the median.
     */
    public final static String[] LOCAL_BACKGROUND_MODE_LABEL = {"default","mean","median","min","max"};
    /**
     * Only the statistics that the tile switch can read are requested.
     */
    public final static int OPTIONS_BACKGROUND = Measurements.MEAN | Measurements.MIN_MAX | Measurements.MEDIAN;
    private static final long serialVersionUID = 1L;

    public ImSignal(ImMask mask) {
	this.mask = mask;
    }
    
    public ImPlus getImPlus() {
	return mask.getImPlus();
    }
    
    public ImMask getMask() {
	return mask;
    }

    /**
     * Cached on the first call that finds an image; later calls return that array even if the mask
     * moves to another position, and return null while there is no image.
     */
    public ImageProcessor[] getChannels() {
	ImPlus imPlus = getImPlus();
	if (channels == null && imPlus != null) {
            channels = imPlus.getChannelProcessors(mask.getImPosition());
	}
	return channels;
    }
    
    /**
     * Recomputed on every call: one dilation and no closing, unlike the cached statistics. An
     * image and its channels must exist, since both are dereferenced.
     */
    public ImageProcessor[] getLocalBackground(SignalParameter parameter) {
        ImageProcessor processor = mask.getMask();
        processor.setRoi((Roi) null);
        // ImageJ threshold sets pixels at or below 1 to 0 and all others to 255, so the mask
        // becomes strictly binary.
        processor.threshold(1);
        // Growing the objects by one pixel keeps their blurred edges out of the background.
        processor.dilate();
        // At the image's size, as the background statistics take it: a scaled mask is larger.
        processor = processor.resize(getImPlus().getWidth(), getImPlus().getHeight());
        // After inversion the background pixels are the non-zero ones, which is what the
        // statistics mask counts.
        processor.invert();
        ImageProcessor[] channels = getChannels();
        ImageProcessor[] result = new ImageProcessor[channels.length];
        for (int c = 0; c < channels.length; c++) {
            result[c] = getLocalBackground(channels[c], processor,
                    parameter.localBackgroundGridSize, parameter.localBackgroundGridSize,
                    parameter.localBackgroundMode);
        }
        return result;
    }

    /**
     * Every channel is computed on the first call, using that call's parameters; later calls only
     * index the cache. The result is null while there is no image.
     */
    public ImBackground getBackgroundStatistics(int channel, SignalParameter parameter) {
	ImPlus imPlus = getImPlus();
        if (background == null && imPlus != null) {
	    ImageProcessor m = mask.getMask();
	    ImageProcessor m2 = null;
	    if (m != null) {
		m.setRoi((Roi) null);
		m.threshold(1);
		// A closing: n dilations then n erosions fill gaps narrower than about 2n pixels between
		// objects, so those pixels are not counted as background; for example, n = 2 closes gaps
		// of up to about 4 pixels.
		if (parameter.backgroundTreatment && parameter.backgroundTreatmentCloseCycle > 0) {
		    for (int i = 0; i < parameter.backgroundTreatmentCloseCycle; i++) {
			m.dilate();
		    }
		    for (int i = 0; i < parameter.backgroundTreatmentCloseCycle; i++) {
			m.erode();
		    }
		}
		// When the mask has no processor, m2 stays null and the static local map below returns
		// null for it.
		m2 = m.resize(imPlus.getWidth(), imPlus.getHeight());
		m2.invert();
                
                if (parameter.backgroundTreatment && parameter.backgroundTreatmentDebug) {
                    ImProcessor.show("m2>", m2);
                }
            }
	    ImageProcessor[] channels = getChannels();
            Signal[] signals = ImStatistics.getSignals(channels, m2);
            background = new ImBackground[signals.length];
            for (int c = 0; c < signals.length; c++) {
                background[c] = new ImBackground(channels[c], signals[c]);
                // The local map uses the same closed mask as the global statistics, so both
                // exclude the same pixels.
                if (parameter.isLocalBackgroundActive()) {
                    ImageProcessor localMap = getLocalBackground(channels[c], m2,
                            parameter.localBackgroundGridSize, parameter.localBackgroundGridSize,
                            parameter.localBackgroundMode);
                    background[c].setLocalProcessor(localMap);
                    if (parameter.localBackgroundDebug) {
                        ImProcessor.show("Local bg ch" + (c + 1), localMap);
                    }
                }
            }
        }
        
        return background != null ? background[channel] : null;
    }

    /**
     * Tile size is the image size divided by the grid count and rounded: for width 1000 and gridX
     * 8, each tile is 125 pixels wide, starting at x = 0, 125, 250 and so on.
     */
    public static ImageProcessor getLocalBackground(ImageProcessor processor,
            ImageProcessor mask, int gridX, int gridY, int mode) {
	if (processor == null || mask == null) {
	    return null;
	}
	int width = processor.getWidth(), height = processor.getHeight();
	int w = Math.round((float) width / gridX);
	int h = Math.round((float) height / gridY);
	// One map pixel per tile, with the same pixel type as the channel.
	ImageProcessor map = processor.createProcessor(gridX, gridY);	
        
        // A default Calibration keeps the statistics in raw pixel values.
        Calibration calibration = new Calibration();
	for (int x = 0; x < gridX; x++) {
	    for (int y = 0; y < gridY; y++) {
		processor.setRoi(x * w, y * h, w, h);
		ImageProcessor p2 = processor.crop();
		mask.setRoi(x * w, y * h, w, h);
		// The mask is cropped to the same rectangle, so only background pixels inside the tile are
		// measured; this needs the mask to be the channel's size, which is why callers resize it
		// first.
		p2.setMask(mask.crop());
		
		ImageStatistics imageStatistics = ImageStatistics.getStatistics(p2, OPTIONS_BACKGROUND, calibration);	
		double value = imageStatistics.median;
		switch (mode) {
		    case 1:
			value = imageStatistics.mean;
			break;
		    case 3:
			value = imageStatistics.min;
			break;
		    case 4:
			value = imageStatistics.max;
			break;
		}
		
		map.setf(x, y, (float) value);
	    }
	}
	map.setInterpolationMethod(ImageProcessor.BICUBIC);
	
	// Resizing the grid back to the channel size with bicubic interpolation and averaging turns
	// the per-tile values into a continuous map.
	return map.resize(width, height, true);
    }

}
