/*
 * Detects bacteria in an ImMask and keeps them in a list whose stored entries are Bacteria built
 * with the list's particle mode. With thresholding active, each shape is checked against the area
 * range and edge exclusion, then tried against the active shape filters in order, and the first
 * filter that accepts it wins. Shapes rejected by every filter are either segmented or kept
 * unchanged. Without thresholding, each intensity maximum becomes a bacterium. The MODE property,
 * 2 by default, sets the mode used to wrap particles that are not Bacteria.
 */
package com.quatetec.microbeJ;

import com.quatetec.microbeJ.panels.BacteriaPanel;
import com.quatetec.microbeJ.panels.EditListOfBacteriaPanel;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImChannel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.Range;
import com.quatetec.resultJ.panels.EditListPanel;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;

import ij.gui.Roi;
import ij.measure.Measurements;
import ij.process.ImageProcessor;
import ij.process.ImageStatistics;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ListOfBacteria extends ListOfParticle implements Serializable {

    public int modeParticle;
    public final static int DEFAULT_MODE = 2;
    private static final long serialVersionUID = 1L;

    public ListOfBacteria() {
	this(DEFAULT_MODE, null);
    }

    public ListOfBacteria(int modeParticle) {
	this(modeParticle, null);
    }

    public ListOfBacteria(Property property) {
        this(property != null ? property.getI("MODE", DEFAULT_MODE) : DEFAULT_MODE, property);
    }
    
    public ListOfBacteria(int modeParticle, Property property) {
	super(property);
	this.modeParticle = modeParticle;
    }
    
    @Override
    public String getLabel() {
        return "Bacteria";
    }

    /**
     * A particle of another type is wrapped in a Bacteria built with this list's mode before it is
     * stored.
     */
    @Override
    public void put(int index, Particle particle) {
	Particle p = particle instanceof Bacteria ? particle :
                new Bacteria(modeParticle, particle);
	super.put(index, p, true);
    }

    public static ArrayList<Particle> get(ImMask mask) {
	return get(mask, null);
    }

    /**
     * Returns null when the user presses escape, when there is no processor, or when no filter is
     * active. It returns an empty list when the slice is excluded by its object count, or when
     * thresholding is on but detection is off.
     */
    public static ArrayList<Particle> get(ImMask mask, Particle parent) {
        
        ImPosition position = mask.getImPosition();
	int channelIndex = mask.getChannel();
	Parameter parameters = mask.parameters;
        ImPlus imPlus = parameters.getImage();
	ListParticle list = new ListParticle();

	// Segmentation depth: 0 at top level, and one more than the parent's when called for a parent.
	int segmentationIndex = parent != null ? parent.getSegmentationIndex() + 1 : 0;
	boolean isSegmentationEdgeActive = parameters.isSegmentationEdgeActive();
	boolean isExcludeOnEdges = parameters.isExcludeOnEdges();
	boolean includeHoles = parameters.includeHoles;

	if (parameters.isThresholdActive()) {
	    if (parameters.isDetectionActive()) {
		// The range from 0 to Integer.MAX_VALUE keeps every size here; area filtering happens in
		// the loop below.
		Shape[] shapes = mask.getShape(false, includeHoles, new Range(0,
			Integer.MAX_VALUE), parameters.getCalibration());
		int n = shapes.length;
                
		// Only a top-level call may drop a whole slice because of its object count.
		if (parent == null && isSliceExluded(n, parameters, position)) {
		    return new ArrayList<>();
		}

		int cutOff = parameters.getCutOff();
		Range range = parameters.area;
		boolean isDarkBackground = mask.isDarkBackground(parameters);

		ShapeFilter[] params = parameters.getShapes();
		int nShape = parameters.getActiveShapesCount();
                int firstShapeIndex = parameters.getFirstActiveShape();
		double areaMax = parameters.getAreaMax();
		Particle[] particles = new Particle[params.length];
                
		ImageProcessor processor = mask.getProcessor();
		if (processor == null || nShape <= 0) {
		    return null;
		}
		processor.setRoi((Roi) null);
		// mean and standard deviation
		ImageStatistics imageStatistics = ImageStatistics.getStatistics(processor,
			Measurements.MEAN | Measurements.STD_DEV, null);

		ArrayList<Particle> listSplit = new ArrayList<>();
		ArrayList<Particle> listSegmentation = new ArrayList<>();

		// c counts shapes sent through the filters; once it reaches cutOff, every later shape is
		// skipped and not even kept as rejected.
		int c = 0;
                int childIndex = 0;
		ImChannel imChannel = parent != null ? parent.getChannels() : null;
		// With no parent channels, an ImChannel is built from this position's channel processors.
		// The array is grown so the mask's channel fits: with channelIndex 3 and a two-channel
		// image it becomes length 4, with slot 2 null and slot 3 holding the mask processor.
		if (imChannel == null) {
                    ImageProcessor[] processors = imPlus != null ? imPlus.getChannelProcessors(position) : new ImageProcessor[channelIndex + 1];
                    if (channelIndex >= processors.length) {
                        processors = Arrays.copyOf(processors, channelIndex + 1);
                    }
                    if (channelIndex >= 0) processors[channelIndex] = mask.getProcessor();
                    imChannel = new ImChannel(channelIndex, processors);
		    imChannel.setMask(mask.getMask(1));
		}
		imChannel.setImPosition(position);

		for (int i = 0; i < params.length; i++) {
		    ShapeFilter p = params[i];
		    if (p != null && p.isActive()) {
			p.setImage(imPlus);
		    }
		}

		for (int i = 0; i < n; i++) {
		    Shape shape = shapes[i];
		    if (shape != null) {
			double area = shape.getArea();
			if (c < cutOff) {
			    // The area must be positive and lie between range.min and areaMax; polylines pass
			    // whatever their area.
			    if ((area > 0 && (area >= range.min && area <= areaMax))
				    || shape.isPolyLine()) {
				// Edge shapes are kept in the list with category 0, unless edge segmentation is
				// active, in which case they go through the filters.
				if ((isExcludeOnEdges && shape.isOnEdge()) && !isSegmentationEdgeActive) {
				    Bacteria p2 = parameters.isChainActive() ? new Chain(0,
					    "", shape, parameters) :
					    new Bacteria(0, "", shape, parameters);
				    p2.setCategory(0);
				    list.add(p2);
				} else {
				    c++;

				    // Filters are tried in index order. The convex-hull update changes the shape
				    // itself, so later filters also see the hull.
				    for (int p = 0; p < params.length; p++) {
					ShapeFilter param = params[p];
					particles[p] = null;
					if (param != null && param.isActive()) {
					    childIndex = p;
					    Roi convexHull = null;
					    if (param.isConvexHullActive()) {
						// The original outline is saved before the shape is replaced by its convex
						// hull; it is kept below as the smoothed inner ROI.
						convexHull = shape.getRoi();
						shape.update(new DoublePolygon(
							convexHull, 2)
							.getConvexHull().getRoi());
					    }                                            
                                            shape.setAncestor(parent);
                                            shape.setShapeIndex(p);
					    particles[p] = param.newParticle(
						    shape, parameters);
					    particles[p].setIntensity(processor, imageStatistics);
					    particles[p].setChannel(imChannel);
					    if (convexHull != null) {
						particles[p].setInnerRoi(Shape.getSmoothedRoi(
							convexHull, param, 1, false));
					    }
					    // setCategory with this filter index decides isAccepted.
					    particles[p].setCategory(p, params);
					    if (particles[p].isAccepted()) {
						if (param.axisCorrection
							&& particles[p] instanceof Filament) {
						    particles[p].updateAxis(processor, param);
						}
						if (param.feature.isActive()) {
						    particles[p].setFeature(imChannel, param);
						}
                                                if (param.isChainActive()) {
						    ((Bacteria) particles[p]).setChain(channelIndex,
							    imChannel, param, isDarkBackground);
						}

						// Chain detection can reject a particle the filter had accepted, so
						// acceptance is checked again. A rejected particle then goes to
						// segmentation or stays unsplit.
						if (particles[p].isAccepted()) {
						    if (param.isChainActive() 
                                                            && param.chain.getAssociation().resultMode == 1) {
                                                        // In association result mode 1, the members of the
                                                        // chain affiliation are listed instead of the chain
                                                        // itself.
                                                        list.addAll(particles[p].affiliation.getList(2));
                                                    } else {
                                                        list.add(particles[p]);
                                                    }
						} else {
						    if (param.isSegmentationActive()) {
							listSegmentation.add(particles[p]);
						    } else {
							listSplit.add(particles[p]);
						    }
						}
						// Clearing the slot before the break is how the code below tells that a
						// filter accepted the shape.
						particles[p] = null;
						break;
					    }
					}
				    }

				    // childIndex is the last filter tried, and its slot is still set only when no
				    // filter accepted the shape. In that case the particle built by the first
				    // active filter is passed on, routed by that filter's segmentation setting.
				    if (particles[childIndex] != null) {
					if (params[firstShapeIndex].isSegmentationActive()) {
					    listSegmentation.add(particles[firstShapeIndex]);
					} else {
					    listSplit.add(particles[firstShapeIndex]);
					}
				    }
				}
			    } else {
				// Shapes outside the area range stay in the list with category 0.
				Bacteria p2 = parameters.isChainActive() ? new Chain(0,
					"", shape, parameters) :
					new Bacteria(0, "", shape, parameters);
				p2.setCategory(0);
				list.add(p2);
			    }
			}
		    }
		    if (MJ.escapePressed()) {
			return null;
		    }
		}
		// Because c stops at cutOff, reaching it means some shapes may have been skipped.
		if (c >= cutOff) {
		    MJ.showWarning("Cut-off (" + cutOff + ") has been reached for position " + position);
		}

		if (!listSegmentation.isEmpty()) {
		    for (Particle selection : listSegmentation) {
                        selection.setSegmentationIndex(segmentationIndex);
			// toSegment decides, per particle, whether it is replaced by its segments or kept
			// whole.
			if (selection.toSegment()) {
			    list.addAll(selection.getSegmentation(imChannel, parameters, isDarkBackground));
			} else {
			    list.add(selection);
			}
		    }
		    if (MJ.escapePressed()) {
			return null;
		    }
		}
		// Particles that no filter accepted and that are not segmented are appended last,
		// unchanged.
		list.addAll(listSplit);
	    }
	} else {
	    // Without thresholding, each maximum becomes a Bacteria in the first filter's mode, and
	    // the mask is then rebuilt from the resulting list.
	    ShapeFilter param = parameters.getShape();
	    ListOfMaxima maxima = new ListOfMaxima();
	    maxima.set(mask, parameters);
	    ImageProcessor processor = mask.getProcessor();
	    if (parent == null && isSliceExluded(maxima.size(), parameters, position)) {
		return new ArrayList<>();
	    }
	    for (Particle p : maxima.toArray(position.getPosition())) {
		if (p != null) {
		    Bacteria particle = new Bacteria(param.mode,
			    "b", p, parameters);
		    particle.setIntensity(processor);
		    particle.setCategory(parameters.getShapes());
		    list.add(particle);
		}
		if (MJ.escapePressed()) {
		    return null;
		}
	    }
	    mask.setMask(list);
	}

	return list;
    }

    /**
     * Only shapes whose area lies in the first filter's range are added, categorised against all
     * filters.
     */
    public void set(Shape[] shapes, int slice, int frame, Parameter parameters) {
	for (Shape p : shapes) {
	    if (p != null && parameters.getShape().area.contains(p.getArea())) {
		Bacteria particle = new Bacteria(modeParticle,
			"p", p, parameters);
                particle.setCategory(parameters.getShapes());
		add(slice, particle);
	    }
	}
    }

    @Override
    public Particle newParticle(Roi roi, ImPosition position) {
        Bacteria bacteria = new Bacteria(modeParticle,
                "b" + getIncrement(), roi, position, getCalibration(), parameters);
        ShapeFilter[] params = parameters.getShapes();
	ImChannel channel = position != null ? position.getChannels() : null;
	if (channel != null && params.length > 0) {
	    bacteria.setFeature(channel, params[0]);
	}      
        return bacteria;
    }
    
    @Override
    public ParameterPanel newParameterPanel(ParentPanel parent) {
	return new BacteriaPanel(parent, getParameters().getAssociation().isDisplayed());
    }

    @Override
    public EditListPanel getEditPanel(boolean isOverlayDisplayed) {
	return new EditListOfBacteriaPanel(this, isOverlayDisplayed);
    }

    /** The list saved in a file; null, with an error shown, when none can be read from it. */
    public static ListOfBacteria load(String fileName) {
	try (FileInputStream fileIn = new FileInputStream(fileName);
		ObjectInputStream in = new ObjectInputStream(fileIn)) {
	    return (ListOfBacteria) in.readObject();
	} catch (IOException | ClassNotFoundException | ClassCastException e) {
	    MJ.showError("No list could be read from " + fileName + ": " + e.getMessage(), e);
	}
	return null;
    }

    @Override
    public ListOfBacteria newList() {
	return new ListOfBacteria();
    }

    public static ListOfParticle getParticles(Object image, Property property) {
        ListOfBacteria listOfBacteria = new ListOfBacteria(property);
        listOfBacteria.set(image);
        return listOfBacteria;
    }

}
