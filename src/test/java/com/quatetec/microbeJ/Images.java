package com.quatetec.microbeJ;

import com.quatetec.resultJ.Property;
import ij.ImagePlus;
import ij.ImageStack;
import ij.gui.OvalRoi;
import ij.gui.Roi;
import ij.gui.ShapeRoi;
import ij.process.ByteProcessor;
import java.awt.geom.AffineTransform;
import java.awt.geom.RoundRectangle2D;

/** Small test images: bright cells (200) on a dark background (20), and their settings. */
final class Images {

    private Images() {
    }

    static ByteProcessor blank(int w, int h) {
        ByteProcessor ip = new ByteProcessor(w, h);
        ip.setValue(20);
        ip.fill();
        return ip;
    }

    /** A rod: a rounded rectangle from (x, y), length l along x, width d. */
    static void rod(ByteProcessor ip, int x, int y, int l, int d) {
        ip.setValue(200);
        ip.fill(new Roi(x, y, l, d, d));
    }

    /** A rod of length l and width d centred on (x, y), turned by the angle (degrees). */
    static void rod(ByteProcessor ip, double x, double y, int l, int d, double angle) {
        ip.setValue(200);
        ip.fill(new ShapeRoi(AffineTransform.getRotateInstance(Math.toRadians(angle), x, y)
                .createTransformedShape(new RoundRectangle2D.Double(x - l / 2.0, y - d / 2.0, l, d, d, d))));
    }

    static void disk(ByteProcessor ip, int x, int y, int d) {
        ip.setValue(200);
        ip.fill(new OvalRoi(x, y, d, d));
    }

    static ImagePlus stack(ByteProcessor... slices) {
        ImageStack stack = new ImageStack(slices[0].getWidth(), slices[0].getHeight());
        for (ByteProcessor ip : slices) {
            stack.addSlice(ip);
        }
        return new ImagePlus("test", stack);
    }

    /** A detection on a dark background, with the given shape definitions. */
    static Property setting(Property... shapes) {
        Property p = new Property();
        p.set("BACKGROUND", 0);
        p.set("SHAPES", shapes);
        return p;
    }

    /** A shape definition from key, value pairs. */
    static Property shape(Object... keyValues) {
        Property p = new Property();
        for (int i = 0; i < keyValues.length; i += 2) {
            p.set((String) keyValues[i], keyValues[i + 1]);
        }
        return p;
    }
}
