package com.quatetec.resultJ;

import com.quatetec.microbeJ.ImMask;
import com.quatetec.microbeJ.Parameter;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.macro.Interpreter;
import ij.plugin.filter.GaussianBlur;
import ij.plugin.filter.RankFilters;
import ij.process.AutoThresholder;
import ij.process.ByteProcessor;
import ij.process.FloatProcessor;
import ij.process.ImageProcessor;

import java.awt.GraphicsEnvironment;
import java.io.Serializable;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Wrapper of an ImageJ ImageProcessor with a title, and the static image helpers of the
 * thresholding: the threshold-method names, resizing, the treatment macro and display.
 */
public class ImProcessor implements Serializable {

    /** Methods computed locally around each pixel; their "Local " form is auto-local. */
    public static final String[] AUTO_LOCAL_METHODS = { "Bernsen", "Contrast", "Mean", "Median", "MidGrey",
            "Niblack", "Otsu", "Phansalkar", "Sauvola" };
    public static final String LOCAL_PREFIX = "Local ";

    private transient ImageProcessor ip;
    private String title = "";
    protected int width, height;
    private static final long serialVersionUID = 1L;

    public ImProcessor(ImageProcessor ip) {
        this.ip = ip;
        this.width = ip != null ? ip.getWidth() : 0;
        this.height = ip != null ? ip.getHeight() : 0;
    }

    public ImageProcessor getProcessor() {
        return ip;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * The names of every threshold method: each AutoThresholder method, then its "Local " form
     * ("Local Default" and the auto-local methods).
     */
    public static String[] getMethods() {
        String[] methods = AutoThresholder.getMethods();
        String[] all = Arrays.copyOf(methods, methods.length + 1 + AUTO_LOCAL_METHODS.length);
        all[methods.length] = LOCAL_PREFIX + "Default";
        for (int i = 0; i < AUTO_LOCAL_METHODS.length; i++) {
            all[methods.length + 1 + i] = LOCAL_PREFIX + AUTO_LOCAL_METHODS[i];
        }
        return all;
    }

    /** The AutoThresholder method a name stands for ("Local " removed); "Default" when none. */
    public static String getDefaultMethod(String name) {
        AutoThresholder.Method method = getAutoThresholderMethod(name != null ? name.replace(LOCAL_PREFIX, "") : null);
        return method != null ? method.name() : AutoThresholder.Method.Default.name();
    }

    /** Whether a name is the "Local " form of an auto-local method. */
    public static boolean isAutoLocal(String name) {
        return getAutoLocalIndex(name) >= 0;
    }

    /** The index in AUTO_LOCAL_METHODS of a "Local " name, -1 for any other name. */
    public static int getAutoLocalIndex(String name) {
        if (name == null || !name.startsWith(LOCAL_PREFIX)) {
            return -1;
        }
        return Arrays.asList(AUTO_LOCAL_METHODS).indexOf(name.substring(LOCAL_PREFIX.length()));
    }

    /** The AutoThresholder method of that exact name, null when there is none. */
    public static AutoThresholder.Method getAutoThresholderMethod(String name) {
        for (AutoThresholder.Method method : AutoThresholder.Method.values()) {
            if (method.name().equals(name)) {
                return method;
            }
        }
        return null;
    }

    /**
     * Runs the treatment macro on a copy of the processor and returns the result. Each line is an
     * ImageJ macro line run on the copy (batch mode); a "LoG..." line, which is no ImageJ command,
     * is computed here. A failing macro is reported in the log and gives null.
     */
    public static ImageProcessor applyTreatment(ImageProcessor ip, String treatment) {
        if (ip == null) {
            return null;
        }
        ImagePlus imp = new ImagePlus("treatment", ip.duplicate());
        StringBuilder macro = new StringBuilder();
        for (String line : (treatment != null ? treatment : "").split("\\r?\\n")) {
            Matcher log = LOG_LINE.matcher(line);
            if (log.find()) {
                if (!runMacro(imp, macro.toString())) {
                    return null;
                }
                macro.setLength(0);
                imp.setProcessor(laplacianOfGaussian(imp.getProcessor(), Double.parseDouble(log.group(1))));
            } else {
                macro.append(line).append('\n');
            }
        }
        return runMacro(imp, macro.toString()) ? imp.getProcessor() : null;
    }

    private static final Pattern LOG_LINE = Pattern.compile("run\\(\\s*\"LoG\\.\\.\\.\"\\s*,\\s*\"size=([0-9]*\\.?[0-9]+)");

    /** Runs a macro on the image in batch mode; false (and a log line) when it fails. */
    private static boolean runMacro(ImagePlus imp, String macro) {
        if (macro.trim().isEmpty()) {
            return true;
        }
        Interpreter interpreter = new Interpreter();
        interpreter.setIgnoreErrors(true);
        String error = null;
        try {
            // The copy is this thread's current image, so the lines work on it, not on the front window.
            WindowManager.setTempCurrentImage(imp);
            ImagePlus result = interpreter.runBatchMacro(macro, imp);
            // With errors ignored, the interpreter keeps the message of a failing line.
            error = interpreter.getErrorMessage();
            if (error == null && interpreter.wasError()) {
                error = "macro error";
            } else if (result != null && result != imp) {
                imp.setProcessor(result.getProcessor());
            }
        } catch (RuntimeException e) {
            error = e.toString();
        }
        if (error != null) {
            IJ.log("Treatment macro failed: " + error + "\n" + macro);
            return false;
        }
        return true;
    }

    /** Laplacian of Gaussian (sign flipped and scaled by sigma^2, so bright spots are positive). */
    private static ImageProcessor laplacianOfGaussian(ImageProcessor ip, double sigma) {
        FloatProcessor fp = ip.convertToFloatProcessor();
        new GaussianBlur().blurGaussian(fp, sigma, sigma, 0.002);
        fp.convolve(new float[] { 0, 1, 0, 1, -4, 1, 0, 1, 0 }, 3, 3);
        fp.multiply(-sigma * sigma);
        return fp;
    }

    /** Enlarges by an integer factor with the processor's interpolation method; factors <= 1 give ip. */
    public static ImageProcessor resize(ImageProcessor ip, int scale) {
        if (ip == null || scale <= 1) {
            return ip;
        }
        return ip.resize(ip.getWidth() * scale, ip.getHeight() * scale);
    }

    /** Shows the processor in a new image window (nothing when headless). */
    public static void show(String title, ImageProcessor ip) {
        if (ip != null && !GraphicsEnvironment.isHeadless()) {
            new ImagePlus(title, ip).show();
        }
    }

    /** Dilates the non-zero pixels of a mask count times, in place (3x3 maximum). */
    public static void dilate(ImageProcessor ip, int count) {
        for (int i = 0; i < count; i++) {
            ip.filter(ImageProcessor.MAX);
        }
    }

    /**
     * The mask (255 on an inverting LUT: the objects) of a processor thresholded by the settings:
     * an AutoThresholder method on the histogram of the processor, or of the whole channel stack
     * when stack is set or the settings ask for a stack histogram; the "Local ..." methods per
     * pixel over a window of localRadius. Dark background: objects above the level, light: below.
     */
    public ImageProcessor getThresholdedMask(ImageProcessor ip, ThresholdParameter threshold, boolean stack) {
        if (ip == null) {
            return null;
        }
        ByteProcessor mask;
        if (threshold.isLocal()) {
            mask = getLocalMask(ip, threshold);
        } else {
            float[][] planes = (stack || threshold.isStackHistogram()) ? getStackPlanes() : null;
            float[] pixels = (float[]) ip.convertToFloatProcessor().getPixels();
            if (planes == null) {
                planes = new float[][] { pixels };
            }
            // Histogram range: 0..256 for 8-bit, else min..max; outliers narrow it to mean +/- f*sd.
            boolean bytes = ip instanceof ByteProcessor;
            double min = Double.MAX_VALUE, max = -Double.MAX_VALUE, sum = 0, sum2 = 0;
            long n = 0;
            for (float[] plane : planes) {
                for (float v : plane) {
                    min = Math.min(min, v);
                    max = Math.max(max, v);
                    sum += v;
                    sum2 += (double) v * v;
                    n++;
                }
            }
            double lo = bytes ? 0 : min, hi = bytes ? 256 : max;
            if (threshold.outliersFactor > 0) {
                double mean = sum / n, sd = Math.sqrt(Math.max(0, sum2 / n - mean * mean));
                lo = Math.max(lo, mean - threshold.outliersFactor * sd);
                hi = Math.min(hi, mean + threshold.outliersFactor * sd);
            }
            if (hi <= lo) {
                hi = lo + 1;
            }
            double bin = (hi - lo) / 256;
            int[] histogram = new int[256];
            for (float[] plane : planes) {
                for (float v : plane) {
                    if (v >= lo && v <= hi) {
                        histogram[Math.min(255, (int) ((v - lo) / bin))]++;
                    }
                }
            }
            AutoThresholder.Method method = threshold.method != null ? threshold.method : AutoThresholder.Method.Default;
            int level = new AutoThresholder().getThreshold(method, histogram);
            // Objects: above the level's bin on a dark background, at or below it on a light one.
            double t = lo + (level + 1) * bin + threshold.offset;
            mask = new ByteProcessor(ip.getWidth(), ip.getHeight());
            for (int i = 0; i < pixels.length; i++) {
                if (threshold.darkBackground ? pixels[i] >= t : pixels[i] < t) {
                    mask.set(i, 255);
                }
            }
        }
        mask.invertLut();
        return mask;
    }

    /** The planes of this mask's channel over the image's slices and frames, null when none. */
    private float[][] getStackPlanes() {
        ImPlus image = this instanceof ImMask ? ((ImMask) this).getImPlus() : null;
        if (image == null) {
            return null;
        }
        int channel = ((ImMask) this).getChannel();
        float[][] planes = new float[image.getNSlices() * image.getNFrames()][];
        for (int f = 1; f <= image.getNFrames(); f++) {
            for (int z = 1; z <= image.getNSlices(); z++) {
                planes[(f - 1) * image.getNSlices() + z - 1] = (float[]) image.getProcessor(channel, z, f)
                        .convertToFloatProcessor().getPixels();
            }
        }
        return planes;
    }

    /**
     * Local thresholds on the 8-bit copy of ip (inverted on a light background), window radius
     * localRadius: Bernsen, Contrast, Mean, Median, MidGrey, Niblack, Phansalkar and Sauvola from
     * ImageJ's rank filters; Otsu and the other "Local ..." methods (e.g. "Local Default") from the
     * AutoThresholder level of the square window around each pixel. Objects lie above the local
     * threshold plus the offset. Parameters 1/2 left at 0 take the usual defaults.
     */
    private static ByteProcessor getLocalMask(ImageProcessor ip, ThresholdParameter th) {
        ByteProcessor b = ip.convertToByteProcessor(true);
        if (!th.darkBackground) {
            b.invert();
        }
        int w = b.getWidth(), h = b.getHeight(), r = Math.max(1, th.localRadius);
        byte[] px = (byte[]) b.getPixels();
        float[] t = new float[w * h];
        int index = th.autoLocalIndex;
        double p1 = th.localParameter1, p2 = th.localParameter2;
        if (index < 0 || index == 6) {
            AutoThresholder thresholder = new AutoThresholder();
            AutoThresholder.Method method = th.method != null ? th.method : AutoThresholder.Method.Default;
            int[] histogram = new int[256];
            for (int y = 0; y < h; y++) {
                Arrays.fill(histogram, 0);
                int y0 = Math.max(0, y - r), y1 = Math.min(h - 1, y + r);
                for (int x = -r; x < w; x++) {
                    // Slide the window one column right: add column x + r, drop column x - r - 1.
                    for (int yy = y0; yy <= y1; yy++) {
                        if (x + r < w) {
                            histogram[px[yy * w + x + r] & 255]++;
                        }
                        if (x - r - 1 >= 0) {
                            histogram[px[yy * w + x - r - 1] & 255]--;
                        }
                    }
                    if (x >= 0) {
                        t[y * w + x] = thresholder.getThreshold(method, histogram);
                    }
                }
            }
        } else {
            float[] mean = rank(b, r, RankFilters.MEAN), min = rank(b, r, RankFilters.MIN);
            float[] max = rank(b, r, RankFilters.MAX), median = rank(b, r, RankFilters.MEDIAN);
            float[] variance = rank(b, r, RankFilters.VARIANCE);
            for (int i = 0; i < t.length; i++) {
                double mid = (min[i] + max[i]) / 2.0, sd = Math.sqrt(Math.max(0, variance[i]));
                double m = mean[i] / 255.0, s = sd / 255.0;
                switch (index) {
                case 0: // Bernsen: a low-contrast window is all object or all background
                    t[i] = (float) (max[i] - min[i] < (p1 != 0 ? p1 : 15) ? (mid >= 128 ? -1 : 255) : mid);
                    break;
                case 1: // Contrast: object when nearer to the local maximum than to the minimum
                    t[i] = (float) mid - 0.5f;
                    break;
                case 2:
                    t[i] = (float) (mean[i] - p1);
                    break;
                case 3:
                    t[i] = (float) (median[i] - p1);
                    break;
                case 4:
                    t[i] = (float) (mid - p1);
                    break;
                case 5: // Niblack: mean + k * sd - c
                    t[i] = (float) (mean[i] + (p1 != 0 ? p1 : 0.2) * sd - p2);
                    break;
                case 7: // Phansalkar, on values normalised to 0..1
                    t[i] = (float) (255 * m * (1 + 2 * Math.exp(-10 * m) + (p1 != 0 ? p1 : 0.25) * (s / (p2 != 0 ? p2 : 0.5) - 1)));
                    break;
                default: // 8, Sauvola: mean * (1 + k * (sd / r - 1))
                    t[i] = (float) (mean[i] * (1 + (p1 != 0 ? p1 : 0.5) * (sd / (p2 != 0 ? p2 : 128) - 1)));
                }
            }
        }
        ByteProcessor mask = new ByteProcessor(w, h);
        for (int i = 0; i < t.length; i++) {
            if ((px[i] & 255) > t[i] + th.offset) {
                mask.set(i, 255);
            }
        }
        return mask;
    }

    /** A rank filter (ImageJ's RankFilters) of the image, as float pixels. */
    private static float[] rank(ImageProcessor ip, int radius, int type) {
        FloatProcessor fp = ip.convertToFloatProcessor();
        new RankFilters().rank(fp, radius, type);
        return (float[]) fp.getPixels();
    }

    /** A mask with value where min <= pixel <= max, 0 elsewhere. */
    public ImageProcessor createMask(ImageProcessor ip, double min, double max, int value) {
        ByteProcessor mask = new ByteProcessor(ip.getWidth(), ip.getHeight());
        for (int i = 0; i < ip.getPixelCount(); i++) {
            float v = ip.getf(i);
            if (v >= min && v <= max) {
                mask.set(i, value);
            }
        }
        return mask;
    }

    /** A copy of ip with 0 where the mask is 0; a null ip (a rectangle's mask) gives the mask. */
    public ImageProcessor applyMask(ImageProcessor ip, ImageProcessor mask) {
        if (ip == null) {
            return mask.duplicate();
        }
        ImageProcessor result = ip.duplicate();
        for (int y = 0; y < Math.min(ip.getHeight(), mask.getHeight()); y++) {
            for (int x = 0; x < Math.min(ip.getWidth(), mask.getWidth()); x++) {
                if (mask.getf(x, y) == 0) {
                    result.setf(x, y, 0);
                }
            }
        }
        return result;
    }

    /** Whether ip is an 8-bit image holding only 0 and 255. */
    public boolean isBinary(ImageProcessor ip) {
        return ip instanceof ByteProcessor && ((ByteProcessor) ip).isBinary();
    }

    /** Whether the settings (a Parameter or ThresholdParameter) say the background is dark. */
    public boolean isDarkBackground(Object parameters) {
        if (parameters instanceof Parameter) {
            return ((Parameter) parameters).threshold.darkBackground;
        }
        return parameters instanceof ThresholdParameter && ((ThresholdParameter) parameters).darkBackground;
    }
}
