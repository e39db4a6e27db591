/*
 * Holds feature particles tied to a parent particle list. A ROI is split into single shapes or
 * points, each is matched to the closest parent particle and its nearest skeleton axis, and the
 * features built there are also recorded in the parent's affiliation under the keys type and
 * fIndex. As a list listener, it copies features in when parents are added and drops features
 * whose parents' children are removed. Removing features also removes them from every parent's
 * affiliation.
 */
package com.quatetec.microbeJ;

import com.quatetec.microbeJ.panels.EditListOfFeaturePanel;
import com.quatetec.resultJ.DoublePolygon;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.ListChangedEvent;
import com.quatetec.resultJ.ListListener;
import com.quatetec.resultJ.panels.EditListPanel;

import ij.gui.PointRoi;
import ij.gui.Roi;
import ij.gui.ShapeRoi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

public class ListOfFeature extends ListOfParticle implements Serializable, ListListener {

    /**
     * Parent particles; type and fIndex are the keys of this list's features in each parent's
     * affiliation.
     */
    private final ListOfParticle pParticles;
    private FeatureParameter fParameters;
    private final int fIndex;
    private final int type;
    
    public ListOfFeature(ListOfParticle pParticles, int type, int fIndex) {
	this.pParticles = pParticles;
	this.type = type;
	this.fIndex = fIndex;
    }
    
    /**
     * The feature parameters are set only for a FeatureParameter; otherwise they keep their
     * earlier value, which starts as null and then makes newFeatures return nothing.
     */
    public void setFeatureParameters(Parameter parameters) {
        setParameters(parameters);
	if (parameters instanceof FeatureParameter) {
	    this.fParameters = (FeatureParameter) parameters;
	}
    }
    
    public FeatureParameter getFeatureParameters() {
	return fParameters;
    }
    
    @Override
    public String getLabel() {
	return fParameters != null ? fParameters.getFeatureInstance().getTitle() : "Feature";
    }

    @Override
    public EditListPanel getEditPanel(boolean isOverlayDisplayed) {
	return new EditListOfFeaturePanel(this, isOverlayDisplayed);
    }
    
    @Override
    public ArrayList<Particle> add(ImPosition position, Roi roi) {
        ArrayList<Particle> list = getFeatures(position, roi);	
        add(position.getPosition(), list);
        return list;
    }
   
    /**
     * A composite ShapeRoi is split into its parts recursively, while other composites yield
     * nothing. A multi-point ROI is split into single points, so three points mean three separate
     * parent lookups.
     */
    private ArrayList<Particle> getFeatures(ImPosition position, Roi roi) {
        ArrayList<Particle> list = new ArrayList<>();
	switch (roi.getType()) {            
	    case Roi.COMPOSITE:
                if (roi instanceof ShapeRoi) {
                    ShapeRoi sRoi = (ShapeRoi) roi;
                    for (Roi r: sRoi.getRois()) {
                	list.addAll(getFeatures(position, r));
                    }
                }
    		break;
	    case Roi.POINT:
		DoublePolygon polygon = new DoublePolygon(roi);
		if (polygon.npoints > 1) {
		    for (int i = 0; i < polygon.npoints; i++) {
			PointRoi point = new PointRoi(polygon.xpoints[i], polygon.ypoints[i]);
			list.addAll(getFeatures(position, point));
		    }
		} else {
		    list.addAll(newFeatures(roi, position));
		}
		break;
	    default:
		list.addAll(newFeatures(roi, position));
    	}
	return list;
    }
    
    
    /**
     * Returns an empty list when parameters or parents are missing, or when there is no closest
     * parent, no skeleton or no axis.
     */
    private ArrayList<Particle> newFeatures(Roi roi, ImPosition position) {
        ArrayList<Particle> children = new ArrayList<>();
	if (fParameters != null && pParticles != null) {
	    DoublePolygon polygon = new DoublePolygon(roi);
            Particle parent = pParticles.getClosestParticle(polygon, position.getPosition());
	    if (parent != null) {
		Skeleton skeleton = parent.getSkeleton();
		if (skeleton != null) {
		    Axis axis = skeleton.getNearestAxis(polygon);
		    if (axis != null) {
                        children.addAll(Arrays.asList(fParameters.getFeatures(parent.getChannels(),
                                axis, roi)));
                        parent.affiliation.add(type, fIndex, fParameters.getTitle(), children, fParameters);
		    }
		}
	    }
        }
        return children;
    }

    @Override
    public boolean remove(Object[] items, boolean isListEvent) {
	if (pParticles != null) {
	    for (Object item : items) {
		if (item instanceof Particle) {
		    Particle[] particles = pParticles.toArray();
		    for (Particle particle : particles) {
			ListOfAssociation list = particle.affiliation.get(type);
			if (list != null) {
			    list.remove(fIndex, (Particle) item);
			}
		    }
		}
	    }
	}
	return super.remove(items, isListEvent);
    }

    @Override
    public void listChanged(ListChangedEvent lce) {
	switch (lce.getType()) {
	    case 1:
		for (Object item : lce.getParents()) {
		    if (item instanceof Particle) {
			Particle particle = (Particle) item;
			ListOfAssociation list = particle.affiliation.get(type);
			if (list != null) {
                            add(particle.getPosition(), list.toArray(fIndex));
			}
		    }
		}
		break;
	    case 2:
		Object[] childs = lce.getChilds();
		if (childs != null) {
		    ArrayList<Particle> list = new ArrayList<>();
		    for (Object child : childs) {
			if (child instanceof Particle) {
			    Particle particle = (Particle) child;
			    if (contains(particle)) {
				list.add(particle);
			    }
			}
		    }
		    remove(list.toArray(new Particle[0]), true);
		}
		break;
	    default:
		break;
	}
    }

    @Override
    public void listUpdated(ListChangedEvent lce) {
    }

    @Override
    public void listOverlayChanged(ListChangedEvent lce) {
    }
            
}
