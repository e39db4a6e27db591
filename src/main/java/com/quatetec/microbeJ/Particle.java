package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImCalibration;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.Property;
import ij.gui.Roi;
import ij.io.RoiDecoder;
import ij.io.RoiEncoder;
import ij.plugin.filter.EDM;
import ij.process.Blitter;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;
import java.awt.Point;
import java.awt.Rectangle;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * A detected object: its outline (image coordinates), measurements, category (the index + 1 of the
 * shape filter that accepted it, 0 refused) and affiliated children.
 */
public class Particle implements Serializable {

    public Affiliation affiliation = new Affiliation();
    protected String name = "";
    /** The outline; written as ImageJ's ROI bytes (a Roi's cached mask does not serialize). */
    protected transient Roi roi;
    protected ImPosition position;
    protected ImCalibration calibration;
    protected Parameter parameters;
    protected int shapeIndex;
    protected Particle ancestor;
    private transient Roi innerRoi;
    private int category, segmentationIndex;
    private double rawArea, xCentroid, yCentroid, intensity = Double.NaN;
    private boolean onEdge;
    private Skeleton skeleton;
    private boolean skeletonDone;
    private transient ImChannel channels;
    private final Property property = new Property();
    private static final long serialVersionUID = 1L;

    protected Particle() {
    }

    /** A particle of a shape: its ROI (placed at the shape's slice and frame) and measurements. */
    Particle(String name, Shape shape, Parameter parameters) {
        this.name = name != null ? name : "";
        this.parameters = parameters;
        this.position = shape.position;
        this.calibration = shape.calibration;
        this.shapeIndex = shape.shapeIndex;
        this.ancestor = shape.ancestor;
        this.rawArea = shape.rawArea;
        this.xCentroid = shape.xCentroid;
        this.yCentroid = shape.yCentroid;
        this.onEdge = shape.onEdge;
        this.roi = (Roi) shape.getRoi().clone();
        ImPlus image = position != null ? position.getImage() : null;
        if (image != null && image.getImagePlus().isHyperStack()) {
            roi.setPosition(0, position.getSlice(), position.getFrame());
        } else if (position != null) {
            roi.setPosition(position.getPosition() + 1);
        }
    }

    Particle(String name, Roi roi, ImPosition position, ImCalibration calibration, Parameter parameters) {
        this(name, new Shape(roi, position, calibration), parameters);
    }

    /** A copy sharing the outline, measurements and children of another particle. */
    Particle(Particle p) {
        name = p.name;
        roi = p.roi;
        position = p.position;
        calibration = p.calibration;
        parameters = p.parameters;
        shapeIndex = p.shapeIndex;
        ancestor = p.ancestor;
        innerRoi = p.innerRoi;
        category = p.category;
        segmentationIndex = p.segmentationIndex;
        rawArea = p.rawArea;
        xCentroid = p.xCentroid;
        yCentroid = p.yCentroid;
        intensity = p.intensity;
        onEdge = p.onEdge;
        channels = p.channels;
        affiliation = p.affiliation;
    }

    public String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    public Roi getRoi() {
        return roi;
    }

    /**
     * The measurements shown in the edit list: NAME, POSITION (1-based), AREA, LENGTH, WIDTH, X, Y
     * (centroid), all calibrated, INTENSITY (mean in the detection channel, NaN unmeasured),
     * SHAPE (the index + 1 of the shape definition that accepted it, 0 refused), ACCEPTED and
     * CONTOUR (a DoublePolygon of the outline). Other keys set in it stay.
     */
    public Property getProperty() {
        property.set("NAME", name);
        property.set("POSITION", getPosition() + 1);
        property.set("AREA", calibration.getArea(rawArea));
        property.set("LENGTH", calibration.getLength(getAxisLength()));
        property.set("WIDTH", calibration.getLength(getAxisWidth()));
        property.set("X", xCentroid * calibration.pixelWidth);
        property.set("Y", yCentroid * calibration.pixelHeight);
        property.set("INTENSITY", intensity);
        property.set("SHAPE", category);
        property.set("ACCEPTED", isAccepted());
        property.set("CONTOUR", new DoublePolygon(roi));
        return property;
    }

    /** The channels of the detection; without them, those of the particle's position. */
    public ImChannel getChannels() {
        return channels != null ? channels : position != null ? position.getChannels() : null;
    }

    /** The image position (0-based). */
    public int getPosition() {
        return position != null ? position.getPosition() : 0;
    }

    /**
     * Splits the particle by a watershed of its own mask. Two pieces or more go back through
     * ListOfBacteria.get (this particle their parent); otherwise the particle stays as it is.
     */
    public ArrayList<Particle> getSegmentation(ImChannel channels, Parameter parameters, boolean darkBackground) {
        ArrayList<Particle> list = new ArrayList<>();
        ImageProcessor ip = channels != null ? channels.getProcessor(channels.getChannel()) : null;
        Rectangle b = roi.getBounds();
        ByteProcessor pieces = watershed();
        if (Shape.trace(pieces, 0, 0).size() < 2) {
            list.add(this);
            return list;
        }
        int width = ip != null ? ip.getWidth() : b.x + b.width + 1;
        int height = ip != null ? ip.getHeight() : b.y + b.height + 1;
        ByteProcessor mask = new ByteProcessor(width, height);
        mask.copyBits(pieces, b.x - 1, b.y - 1, Blitter.COPY);
        ImMask pieceMask = new ImMask(ip != null ? ip : mask, 0, 0, 1, position, parameters);
        pieceMask.setMask(mask);
        ArrayList<Particle> found = ListOfBacteria.get(pieceMask, this);
        if (found != null) {
            list.addAll(found);
        }
        return list;
    }

    public int getSegmentationIndex() {
        return segmentationIndex;
    }

    /** The medial axis, null for a particle that has none (a point, an empty outline). */
    public Skeleton getSkeleton() {
        if (!skeletonDone) {
            skeleton = Skeleton.get(roi, position, calibration);
            skeletonDone = true;
        }
        return skeleton;
    }

    public boolean isAccepted() {
        return category > 0;
    }

    /** The category of the first active filter that accepts the particle, 0 when none does. */
    public void setCategory(ShapeFilter[] filters) {
        category = 0;
        for (int i = 0; i < filters.length && category == 0; i++) {
            if (filters[i] != null && filters[i].isActive()) {
                setCategory(i, filters);
            }
        }
    }

    public void setCategory(int category) {
        this.category = category;
    }

    /**
     * Tests the particle against filter index: accepted (category index + 1) when its area, length,
     * width and circularity are in the filter's ranges and, with exclusion on edges, it does not
     * touch the edge; else refused (0).
     */
    public void setCategory(int index, ShapeFilter[] filters) {
        ShapeFilter f = filters[index];
        double area = calibration.getArea(rawArea);
        boolean accepted = f.area.contains(area)
                && f.length.contains(calibration.getLength(getAxisLength()))
                && f.width.contains(calibration.getLength(getAxisWidth()))
                && (!roi.isArea() || f.circularity.contains(getCircularity()))
                && !(parameters != null && parameters.isExcludeOnEdges() && onEdge);
        category = accepted ? index + 1 : 0;
    }

    public void setChannel(ImChannel channels) {
        this.channels = channels;
    }

    /** The real outline when the particle's own is its convex hull. */
    public void setInnerRoi(Roi roi) {
        this.innerRoi = roi;
    }

    /** The mean intensity of the processor inside the outline (along it for a line, at a point). */
    public void setIntensity(ImageProcessor ip) {
        if (ip == null) {
            return;
        }
        double sum = 0;
        int n = 0;
        for (Point p : roi.getContainedPoints()) {
            if (p.x >= 0 && p.y >= 0 && p.x < ip.getWidth() && p.y < ip.getHeight()) {
                sum += ip.getf(p.x, p.y);
                n++;
            }
        }
        intensity = n > 0 ? sum / n : Double.NaN;
    }

    /** As setIntensity(ip); the image statistics are not needed for the mean. */
    public void setIntensity(ImageProcessor ip, ImageStatistics statistics) {
        setIntensity(ip);
    }

    public void setSegmentationIndex(int index) {
        this.segmentationIndex = index;
    }

    /**
     * Finds the features of the filter's feature setting along the axis by themselves (the
     * constrictions: see FeatureParameter) and stores them as children of type 1 under the shape
     * index. Nothing is done when the feature setting is off or there is no axis.
     */
    public void setFeature(ImChannel channels, ShapeFilter filter) {
        FeatureParameter feature = filter.feature;
        Skeleton s = feature.isActive() ? getSkeleton() : null;
        Axis axis = s != null ? s.getAxis() : null;
        if (axis != null) {
            ArrayList<Particle> children = new ArrayList<>();
            for (int i : axis.getConstrictions(feature.getDepth())) {
                children.add(feature.newFeature(channels, axis, axis.x[i], axis.y[i]));
            }
            affiliation.add(1, shapeIndex, feature.getTitle(), children, feature);
        }
    }

    /**
     * Axis correction: each point of the axis moves along the axis normal, within half the width
     * (at least 2 pixels), onto the intensity ridge (the maximum on a dark background, the minimum
     * on a light one).
     */
    public void updateAxis(ImageProcessor ip, ShapeFilter filter) {
        Skeleton s = getSkeleton();
        Axis axis = s != null ? s.getAxis() : null;
        if (axis != null && ip != null) {
            boolean bright = parameters == null || parameters.threshold.darkBackground;
            axis.moveToRidge(ip, bright, Math.max(2, (int) Math.ceil(axis.getWidth() / 2)));
        }
    }

    /** True while the segmentation depth (Parameter.getSegmentationDepth) is not reached. */
    public boolean toSegment() {
        return parameters != null && segmentationIndex < parameters.getSegmentationDepth();
    }

    /** The watershed of the particle's mask, padded by one pixel (255 inside). */
    ByteProcessor watershed() {
        Rectangle b = roi.getBounds();
        ByteProcessor mask = new ByteProcessor(b.width + 2, b.height + 2);
        Roi r = (Roi) roi.clone();
        r.setLocation(r.getXBase() - b.x + 1, r.getYBase() - b.y + 1);
        mask.setValue(255);
        mask.fill(r);
        mask.resetRoi();
        new EDM().toWatershed(mask);
        return mask;
    }

    private double getAxisLength() {
        Skeleton s = getSkeleton();
        return s != null && s.getAxis() != null ? s.getAxis().getLength() : 0;
    }

    private double getAxisWidth() {
        Skeleton s = getSkeleton();
        return s != null && s.getAxis() != null ? s.getAxis().getWidth() : 0;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(roi != null ? RoiEncoder.saveAsByteArray(roi) : null);
        out.writeObject(innerRoi != null ? RoiEncoder.saveAsByteArray(innerRoi) : null);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        byte[] bytes = (byte[]) in.readObject();
        roi = bytes != null ? RoiDecoder.openFromByteArray(bytes) : null;
        bytes = (byte[]) in.readObject();
        innerRoi = bytes != null ? RoiDecoder.openFromByteArray(bytes) : null;
    }

    /** 4 pi area / perimeter^2, at most 1. */
    private double getCircularity() {
        double perimeter = roi.getLength();
        return perimeter > 0 ? Math.min(1, 4 * Math.PI * rawArea / (perimeter * perimeter)) : 0;
    }
}
