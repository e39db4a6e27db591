package com.quatetec.resultJ;

import ij.gui.PolygonRoi;
import ij.gui.Roi;
import ij.process.FloatPolygon;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A set of reference seeds read from a file, each scored against an item. The file is plain text:
 * the first line holds the mode (passed to {@link Scorable#getScore}; for outlines 0 = shape only,
 * 1 = shape and size, see DoublePolygon) and the default score threshold, e.g. {@code 0 0.15};
 * then one seed outline a line, as x,y pixel pairs separated by spaces, e.g.
 * {@code 0,0 30,0 30,10 0,10}. Blank lines are skipped. A missing path (null, empty or no such
 * file) gives an empty set (mode 0, threshold 0); an unreadable or malformed file also does, after
 * a warning.
 */
public class ScorableSeed implements Serializable {

    private static final long serialVersionUID = 1L;

    private final int mode;
    private final double threshold;
    private final DoublePolygon[] seeds;

    private ScorableSeed(int mode, double threshold, DoublePolygon[] seeds) {
        this.mode = mode;
        this.threshold = threshold;
        this.seeds = seeds;
    }

    public int getMode() {
        return mode;
    }

    /** The default threshold: a seed matches an item only when its score is below it. */
    public double getThreshold() {
        return threshold;
    }

    public static ScorableSeed load(String path) {
        ScorableSeed empty = new ScorableSeed(0, 0, new DoublePolygon[0]);
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            return empty;
        }
        int lineNumber = 0;
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String[] header = null;
            int mode = 0;
            double threshold = 0;
            ArrayList<DoublePolygon> outlines = new ArrayList<DoublePolygon>();
            String line;
            while ((line = reader.readLine()) != null) {
                lineNumber++;
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (header == null) {
                    header = line.split("\\s+");
                    if (header.length != 2) {
                        throw new IllegalArgumentException("the first line must hold mode and threshold");
                    }
                    mode = Integer.parseInt(header[0]);
                    threshold = Double.parseDouble(header[1]);
                } else {
                    outlines.add(toPolygon(line.split("\\s+")));
                }
            }
            if (header == null) {
                throw new IllegalArgumentException("the file is empty");
            }
            return new ScorableSeed(mode, threshold, outlines.toArray(new DoublePolygon[0]));
        } catch (IOException | IllegalArgumentException e) {
            RJ.showWarning("Seed file " + path + ", line " + lineNumber + ": " + e.getMessage());
            return empty;
        }
    }

    public Scorable[] toArray() {
        return Arrays.copyOf(seeds, seeds.length, Scorable[].class);
    }

    /** The outline of "x,y" pairs; a NumberFormatException (an IllegalArgumentException) if one is not. */
    private static DoublePolygon toPolygon(String[] pairs) {
        float[] x = new float[pairs.length];
        float[] y = new float[pairs.length];
        for (int i = 0; i < pairs.length; i++) {
            String[] xy = pairs[i].split(",");
            if (xy.length != 2) {
                throw new IllegalArgumentException("'" + pairs[i] + "' is no x,y pair");
            }
            x[i] = Float.parseFloat(xy[0]);
            y[i] = Float.parseFloat(xy[1]);
        }
        return new DoublePolygon(new PolygonRoi(new FloatPolygon(x, y), Roi.POLYGON));
    }
}
