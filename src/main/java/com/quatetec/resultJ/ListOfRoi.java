package com.quatetec.resultJ;

import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.gui.Wand;
import ij.plugin.RoiScaler;
import ij.plugin.filter.ThresholdToSelection;
import ij.process.ByteProcessor;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;

/** Traces the particles of a binary mask and maps their contours back to the image. */
public class ListOfRoi {

    /**
     * The contour of every particle (8-connected non-zero pixels) of the mask, in raster order.
     * With includeHoles a particle is its outer outline (particles inside its holes belong to it);
     * without, its holes are cut out. With excludeOnEdges, particles touching the border are dropped.
     */
    public static ContourRoi[] getContourRoi(ImageProcessor mask, boolean excludeOnEdges, boolean includeHoles) {
        int w = mask.getWidth(), h = mask.getHeight();
        ByteProcessor work = new ByteProcessor(w, h);
        for (int i = 0; i < w * h; i++) {
            work.set(i, mask.getf(i) != 0 ? 255 : 0);
        }
        ArrayList<ContourRoi> contours = new ArrayList<ContourRoi>();
        Wand wand = new Wand(work);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                if (work.get(x, y) != 255) {
                    continue;
                }
                // The first pixel met is on the particle's top row, so the Wand traces its outer outline.
                wand.autoOutline(x, y, 255.0, 255.0, Wand.EIGHT_CONNECTED);
                Roi roi = new PolygonRoi(Arrays.copyOf(wand.xpoints, wand.npoints),
                        Arrays.copyOf(wand.ypoints, wand.npoints), wand.npoints, Roi.TRACED_ROI);
                Rectangle b = roi.getBounds();
                work.setValue(128);
                new FloodFiller(work).fill8(x, y);
                ByteProcessor particle = new ByteProcessor(b.width, b.height);
                int count = 0;
                for (int yy = 0; yy < b.height; yy++) {
                    for (int xx = 0; xx < b.width; xx++) {
                        if (work.get(b.x + xx, b.y + yy) == 128) {
                            particle.set(xx, yy, 255);
                            count++;
                        }
                    }
                }
                if (includeHoles) {
                    work.setValue(0);
                    work.fill(roi);
                } else {
                    for (int yy = 0; yy < b.height; yy++) {
                        for (int xx = 0; xx < b.width; xx++) {
                            if (particle.get(xx, yy) != 0) {
                                work.set(b.x + xx, b.y + yy, 0);
                            }
                        }
                    }
                    // A particle with holes: its own pixels, traced by ThresholdToSelection.
                    if (count < outlineCount(roi)) {
                        particle.setThreshold(255, 255, ImageProcessor.NO_LUT_UPDATE);
                        roi = new ThresholdToSelection().convert(particle);
                        roi.setLocation(b.x, b.y);
                    }
                }
                if (!excludeOnEdges || (b.x > 0 && b.y > 0 && b.x + b.width < w && b.y + b.height < h)) {
                    contours.add(new ContourRoi(roi));
                }
            }
        }
        return contours.toArray(new ContourRoi[0]);
    }

    /** The number of pixels inside a traced outline. */
    private static int outlineCount(Roi roi) {
        ImageProcessor m = roi.getMask();
        int n = 0;
        for (int i = 0; m != null && i < m.getPixelCount(); i++) {
            n += m.get(i) != 0 ? 1 : 0;
        }
        return m != null ? n : roi.getBounds().width * roi.getBounds().height;
    }

    /**
     * The contours (mask coordinates) as image ROIs: divided by the scale, moved by deltaX/deltaY and
     * set to the position's slice and frame (every channel). Null contours are skipped.
     */
    public static Roi[] translate(ContourRoi[] contours, int deltaX, int deltaY, double scale, ImPosition position) {
        ArrayList<Roi> rois = new ArrayList<Roi>();
        for (ContourRoi contour : contours) {
            if (contour == null || contour.getRoi() == null) {
                continue;
            }
            Roi roi = (Roi) contour.getRoi().clone();
            if (scale != 1) {
                roi = RoiScaler.scale(roi, 1 / scale, 1 / scale, false);
            }
            roi.translate(deltaX, deltaY);
            if (position != null) {
                roi.setPosition(0, position.getSlice(), position.getFrame());
            }
            rois.add(roi);
        }
        return rois.toArray(new Roi[0]);
    }
}
