package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.ListChangedEvent;
import com.quatetec.resultJ.ListListener;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.EditListPanel;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import ij.ImagePlus;
import ij.gui.Roi;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.TreeMap;
import org.apache.commons.lang3.SerializationUtils;

/**
 * Particles by image position (0-based): the base of the bacteria, filament and feature lists. The
 * list names the particles it takes in by an increment, and tells its listeners with a
 * ListChangedEvent: type 1 when particles are added (as parents), type 2 when they are removed
 * (the removed particles as parents; they and all their affiliated children as children).
 */
public abstract class ListOfParticle implements Serializable {

    /** A particle farther than this (pixels) from a ROI is not its closest particle. */
    private static final double NEAR = 5;

    protected Parameter parameters;
    private final TreeMap<Integer, ArrayList<Particle>> particles = new TreeMap<>();
    private int increment = 1;
    private transient ArrayList<ListListener> listeners;
    private static final long serialVersionUID = 1L;

    public ListOfParticle() {
        this(null);
    }

    public ListOfParticle(Property property) {
        parameters = new Parameter(property);
    }

    public abstract String getLabel();

    /**
     * The manual add: a particle from the ROI (newParticle), accepted (category 1), measured in the
     * position's detection channel, stored at the position, listeners told (type 1).
     */
    public ArrayList<Particle> add(ImPosition position, Roi roi) {
        Particle particle = newParticle(roi, position);
        ArrayList<Particle> list = new ArrayList<>();
        if (particle != null) {
            ImChannel channels = position.getChannels();
            if (channels != null) {
                particle.setChannel(channels);
                particle.setIntensity(channels.getProcessor(channels.getChannel()));
            }
            particle.setCategory(1);
            list.add(particle);
            add(position.getPosition(), list);
        }
        return list;
    }

    /** Stores the particles and tells the listeners (type 1). */
    public void add(int position, ArrayList<Particle> list) {
        put(position, list);
        fire(1, list.toArray(), null);
    }

    public void add(int position, Particle particle) {
        put(position, particle);
        fire(1, new Object[] { particle }, null);
    }

    public boolean contains(Particle particle) {
        ArrayList<Particle> list = particles.get(particle.getPosition());
        return list != null && list.contains(particle);
    }

    /** An independent copy (by serialization; the copy has no listeners). */
    public ListOfParticle duplicate() {
        return SerializationUtils.clone(this);
    }

    public ImCalibration getCalibration() {
        return parameters.getCalibration();
    }

    /**
     * The particle at the position nearest the polygon: one that holds one of its points, else the
     * one whose outline is nearest, within NEAR pixels; null when none is that near.
     */
    public Particle getClosestParticle(DoublePolygon polygon, int position) {
        Particle closest = null;
        double min = NEAR;
        for (Particle particle : toArray(position)) {
            Roi roi = particle.getRoi();
            if (roi == null) {
                continue;
            }
            DoublePolygon outline = new DoublePolygon(roi, 2);
            for (int i = 0; i < polygon.npoints; i++) {
                double x = polygon.xpoints[i], y = polygon.ypoints[i];
                double d = roi.isArea() && roi.contains((int) x, (int) y) ? 0 : Double.MAX_VALUE;
                for (int j = 0; j < outline.npoints && d > 0; j++) {
                    d = Math.min(d, Math.hypot(outline.xpoints[j] - x, outline.ypoints[j] - y));
                }
                if (d <= min) {
                    min = d;
                    closest = particle;
                }
            }
        }
        return closest;
    }

    /** This list has no edit panel of its own (the bacteria and feature lists have theirs). */
    public EditListPanel getEditPanel(boolean isOverlayDisplayed) {
        return new EditListPanel(this, isOverlayDisplayed);
    }

    /** The number the next named particle gets. */
    public int getIncrement() {
        return increment;
    }

    /** A binary mask (255 inside) of the particles' ROIs; lines and points set their pixels. */
    public static ImageProcessor getMask(ArrayList<Particle> particles, int width, int height) {
        ByteProcessor mask = new ByteProcessor(width, height);
        mask.setValue(255);
        for (Particle particle : particles) {
            Roi roi = particle != null ? particle.getRoi() : null;
            if (roi == null) {
                continue;
            }
            if (roi.isArea()) {
                mask.fill(roi);
            } else {
                DoublePolygon p = new DoublePolygon(roi, 2);
                for (int i = 0; i < p.npoints; i++) {
                    mask.set((int) p.xpoints[i], (int) p.ypoints[i], 255);
                }
            }
        }
        mask.resetRoi();
        return mask;
    }

    public Parameter getParameters() {
        return parameters;
    }

    /**
     * With SLICE_EXCLUDE on, a position whose particle count is out of [SLICE_EXCLUDE_MIN,
     * SLICE_EXCLUDE_MAX] is excluded (it gives no particle).
     */
    protected static boolean isSliceExluded(int count, Parameter parameters, ImPosition position) {
        Property p = parameters.getProperty();
        return p.getB("SLICE_EXCLUDE", false)
                && !p.getRange("SLICE_EXCLUDE_MIN", "SLICE_EXCLUDE_MAX", 0, Double.POSITIVE_INFINITY).contains(count);
    }

    /** An empty list of the same kind and settings. */
    public ListOfParticle newList() {
        ListOfParticle list = duplicate();
        list.particles.clear();
        list.increment = 1;
        return list;
    }

    /** This list has no settings panel of its own. */
    public ParameterPanel newParameterPanel(ParentPanel parent) {
        return null;
    }

    /** A generic particle from a ROI (the subclasses make their own kind). */
    public Particle newParticle(Roi roi, ImPosition position) {
        return new Particle(getLabel().substring(0, 1).toLowerCase() + getIncrement(), roi, position,
                getCalibration(), parameters);
    }

    public void put(int position, ArrayList<Particle> list) {
        for (Particle particle : list) {
            if (particle != null) {
                put(position, particle);
            }
        }
    }

    public void put(int position, Particle particle) {
        put(position, particle, true);
    }

    /**
     * Stores a particle at a position. With increment, the list counts it and numbers its name
     * when the name does not end with a number: the count is appended ("b" gives "b3"), to the
     * label's first letter when the name is empty.
     */
    public void put(int position, Particle particle, boolean increment) {
        ArrayList<Particle> list = particles.get(position);
        if (list == null) {
            list = new ArrayList<>();
            particles.put(position, list);
        }
        if (increment) {
            String name = particle.getName();
            if (name.isEmpty()) {
                particle.setName(getLabel().substring(0, 1).toLowerCase() + this.increment);
            } else if (!Character.isDigit(name.charAt(name.length() - 1))) {
                particle.setName(name + this.increment);
            }
            this.increment++;
        }
        list.add(particle);
    }

    /** Removes the items; with isListEvent, tells the listeners (type 2). True when one was here. */
    public boolean remove(Object[] items, boolean isListEvent) {
        boolean removed = false;
        ArrayList<Object> childs = new ArrayList<>();
        for (Object item : items) {
            for (ArrayList<Particle> list : particles.values()) {
                if (list.remove(item)) {
                    removed = true;
                    childs.add(item);
                    childs.addAll(((Particle) item).affiliation.getAll());
                }
            }
        }
        if (isListEvent && removed) {
            fire(2, items, childs.toArray());
        }
        return removed;
    }

    /**
     * Runs the detection on every position of an ImPlus or ImagePlus (with Z projection, once per
     * frame): the mask of the setting's channel, then the static get(ImMask) of this list's class;
     * the particles found are added.
     */
    public void set(Object image) {
        ImPlus imPlus = image instanceof ImPlus ? (ImPlus) image
                : image instanceof ImagePlus ? new ImPlus((ImagePlus) image) : null;
        if (imPlus == null) {
            return;
        }
        parameters.setImage(imPlus);
        int step = parameters.threshold.isProjectionActive() ? imPlus.getNSlices() : 1;
        for (int position = 0; position < imPlus.getNPositions(); position += step) {
            ImMask mask = ImMask.getImMask(imPlus, parameters.getChannel(), position, parameters, 0, 0);
            ArrayList<Particle> list = detect(mask);
            if (list == null || MJ.escapePressed()) {
                return;
            }
            measureSignal(mask, list);
            add(position, list);
        }
    }

    /**
     * Measures the particles of a position in every channel against the background around the
     * mask, when the setting has intensity settings (SIGNAL).
     */
    private void measureSignal(ImMask mask, ArrayList<Particle> list) {
        Object settings = parameters.get("SIGNAL");
        if (!(settings instanceof Property) || list.isEmpty()) {
            return;
        }
        SignalParameter signalParameter = new SignalParameter((Property) settings);
        ImSignal signal = new ImSignal(mask);
        ImageProcessor[] channels = signal.getChannels();
        for (int c = 0; channels != null && c < channels.length; c++) {
            ImBackground background = signal.getBackgroundStatistics(c, signalParameter);
            for (Particle particle : list) {
                if (particle != null && background != null) {
                    background.measure(particle.getRoi(), c, signalParameter, particle.getProperty());
                }
            }
        }
    }

    /** Calls the static get(ImMask) of this list's own class. */
    @SuppressWarnings("unchecked")
    private ArrayList<Particle> detect(ImMask mask) {
        try {
            return (ArrayList<Particle>) getClass().getMethod("get", ImMask.class).invoke(null, mask);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            throw cause instanceof RuntimeException ? (RuntimeException) cause : new IllegalStateException(cause);
        } catch (ReflectiveOperationException e) {
            throw new UnsupportedOperationException(getLabel() + " list has no detection", e);
        }
    }

    public void setParameters(Parameter parameters) {
        this.parameters = parameters;
    }

    public Particle[] toArray(int position) {
        ArrayList<Particle> list = particles.get(position);
        return list != null ? list.toArray(new Particle[0]) : new Particle[0];
    }

    /** Tells a new listener of the particles already here (type 1), then of every change. */
    public void addListListener(ListListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
        Particle[] all = toArray();
        if (all.length > 0) {
            listener.listChanged(new ListChangedEvent(1, all, null));
        }
    }

    public Particle[] toArray() {
        ArrayList<Particle> all = new ArrayList<>();
        for (ArrayList<Particle> list : particles.values()) {
            all.addAll(list);
        }
        return all.toArray(new Particle[0]);
    }

    private void fire(int type, Object[] parents, Object[] childs) {
        if (listeners != null) {
            ListChangedEvent event = new ListChangedEvent(type, parents, childs);
            for (ListListener listener : new ArrayList<>(listeners)) {
                listener.listChanged(event);
            }
        }
    }
}
