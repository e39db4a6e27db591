package com.quatetec.resultJ;

import ij.process.AutoThresholder;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.Arrays;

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

    public static ImageProcessor applyTreatment(ImageProcessor ip, String treatment) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static ImageProcessor resize(ImageProcessor ip, int scale) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static void show(String title, ImageProcessor ip) {
        throw new UnsupportedOperationException("issue 3");
    }

    public static void dilate(ImageProcessor ip, int count) {
        throw new UnsupportedOperationException("issue 3");
    }

    public ImageProcessor getThresholdedMask(ImageProcessor ip, ThresholdParameter threshold, boolean stack) {
        throw new UnsupportedOperationException("issue 3");
    }

    public ImageProcessor createMask(ImageProcessor ip, double min, double max, int value) {
        throw new UnsupportedOperationException("issue 3");
    }

    public ImageProcessor applyMask(ImageProcessor ip, ImageProcessor mask) {
        throw new UnsupportedOperationException("issue 3");
    }

    public boolean isBinary(ImageProcessor ip) {
        throw new UnsupportedOperationException("issue 3");
    }

    public boolean isDarkBackground(Object parameters) {
        throw new UnsupportedOperationException("issue 3");
    }
}
