package com.quatetec.microbeJ;

import com.quatetec.resultJ.ImProcessor;

import ij.ImagePlus;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.util.Arrays;

/**
 * Thresholds a probability map that a deep-learning model computes from the pixels. The model is
 * DeepIJModel (here a stand-in, see stubs/). Settings: the model name; the pre- and
 * post-processing, ImageJ macro lines run on the input and on the probability map (as the
 * treatment); the patch, "size" or "size,overlap" in pixels of the scaled image (empty: one patch).
 */
public class DeepIJThresholder {

    private final String modelName, preProcessing, postProcessing;
    private final int patchSize, overlap;
    private DeepIJModel model;

    public DeepIJThresholder(String modelName, String preProcessing, String postProcessing, String patch) {
        this.modelName = modelName;
        this.preProcessing = preProcessing != null ? preProcessing : "";
        this.postProcessing = postProcessing != null ? postProcessing : "";
        String[] p = patch != null ? patch.trim().split("[^0-9]+") : new String[0];
        this.patchSize = p.length > 0 && !p[0].isEmpty() ? Integer.parseInt(p[0]) : 0;
        this.overlap = p.length > 1 ? Integer.parseInt(p[1]) : 0;
    }

    /** Loads the model (once). */
    public void init(ImagePlus imp) {
        if (model == null) {
            model = DeepIJModel.load(modelName);
        }
    }

    /**
     * The mask (255, inverting LUT) where the model's probability reaches the threshold: the input
     * is pre-processed, enlarged by the scale, normalised (1st to 99.8th percentile to 0..1) and
     * given to the model patch by patch (overlaps averaged). Null when a macro fails.
     */
    public ImageProcessor threshold(ImageProcessor ip, double scale, double threshold) {
        init(null);
        ImageProcessor input = preProcessing.trim().isEmpty() ? ip : ImProcessor.applyTreatment(ip, preProcessing);
        if (input == null) {
            return null;
        }
        FloatProcessor fp = input.convertToFloatProcessor();
        fp.setInterpolationMethod(ImageProcessor.BILINEAR);
        fp = (FloatProcessor) ImProcessor.resize(fp, (int) scale);
        normalize(fp);
        ImageProcessor probability = predict(fp);
        if (!postProcessing.trim().isEmpty()) {
            probability = ImProcessor.applyTreatment(probability, postProcessing);
            if (probability == null) {
                return null;
            }
        }
        ByteProcessor mask = new ByteProcessor(fp.getWidth(), fp.getHeight());
        for (int i = 0; i < mask.getPixelCount(); i++) {
            if (probability.getf(i) >= threshold) {
                mask.set(i, 255);
            }
        }
        mask.invertLut();
        return mask;
    }

    private static void normalize(FloatProcessor fp) {
        float[] sorted = ((float[]) fp.getPixels()).clone();
        Arrays.sort(sorted);
        double lo = sorted[(int) (0.01 * (sorted.length - 1))], hi = sorted[(int) (0.998 * (sorted.length - 1))];
        fp.subtract(lo);
        fp.multiply(hi > lo ? 1 / (hi - lo) : 1);
    }

    /** The model's probability map, patch by patch; where patches overlap their values are averaged. */
    private FloatProcessor predict(FloatProcessor fp) {
        int w = fp.getWidth(), h = fp.getHeight();
        int sw = patchSize > 0 ? Math.min(patchSize, w) : w, sh = patchSize > 0 ? Math.min(patchSize, h) : h;
        FloatProcessor sum = new FloatProcessor(w, h), count = new FloatProcessor(w, h);
        for (int y = 0; ; y += Math.max(1, sh - overlap)) {
            y = Math.min(y, h - sh);
            for (int x = 0; ; x += Math.max(1, sw - overlap)) {
                x = Math.min(x, w - sw);
                fp.setRoi(x, y, sw, sh);
                ImageProcessor p = model.predict((FloatProcessor) fp.crop());
                for (int j = 0; j < sh; j++) {
                    for (int i = 0; i < sw; i++) {
                        sum.setf(x + i, y + j, sum.getf(x + i, y + j) + p.getf(i, j));
                        count.setf(x + i, y + j, count.getf(x + i, y + j) + 1);
                    }
                }
                if (x + sw >= w) {
                    break;
                }
            }
            if (y + sh >= h) {
                break;
            }
        }
        fp.resetRoi();
        for (int i = 0; i < w * h; i++) {
            sum.setf(i, sum.getf(i) / count.getf(i));
        }
        return sum;
    }
}
