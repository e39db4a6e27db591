package com.quatetec.microbeJ;

import java.io.Serializable;
import ij.gui.Roi;
import ij.plugin.filter.MaximumFinder;
import ij.process.ImageProcessor;
import java.util.ArrayList;
import java.util.TreeMap;

/**
 * The intensity maxima of an image as particles, by position: each particle is the region of
 * pixels within the tolerance of one maximum (ImageJ's MaximumFinder), and their mask.
 */
public class ListOfMaxima implements Serializable {

    private final TreeMap<Integer, ArrayList<Particle>> maxima = new TreeMap<>();
    private static final long serialVersionUID = 1L;

    public ListOfMaxima() {
    }

    /**
     * Finds the maxima of the mask's processor with the tolerance of the first shape definition
     * (minima on a light background).
     */
    public void set(ImMask mask, Parameter parameters) {
        ImageProcessor ip = mask.getProcessor();
        if (ip == null) {
            return;
        }
        ShapeFilter filter = parameters.getShape();
        ImageProcessor work = ip.duplicate();
        if (!parameters.threshold.darkBackground) {
            work.invert();
        }
        ImageProcessor regions = new MaximumFinder().findMaxima(work, filter != null ? filter.tolerance : 0,
                ImageProcessor.NO_THRESHOLD, MaximumFinder.IN_TOLERANCE, false, false);
        ArrayList<Particle> list = new ArrayList<>();
        for (Roi roi : Shape.trace(regions, 0, 0)) {
            list.add(new Particle("", roi, mask.getImPosition(), parameters.getCalibration(), parameters));
        }
        maxima.put(mask.getPosition(), list);
    }

    public void setCategory(int category) {
        for (ArrayList<Particle> list : maxima.values()) {
            for (Particle particle : list) {
                particle.setCategory(category);
            }
        }
    }

    public int size() {
        int n = 0;
        for (ArrayList<Particle> list : maxima.values()) {
            n += list.size();
        }
        return n;
    }

    public Particle[] toArray(int position) {
        ArrayList<Particle> list = maxima.get(position);
        return list != null ? list.toArray(new Particle[0]) : new Particle[0];
    }

    /** The mask of the accepted maxima of a position. */
    public ImageProcessor getMask(int position, int width, int height) {
        ArrayList<Particle> accepted = new ArrayList<>();
        for (Particle particle : toArray(position)) {
            if (particle.isAccepted()) {
                accepted.add(particle);
            }
        }
        return ListOfParticle.getMask(accepted, width, height);
    }
}
