/*
 * Detects filaments in an ImMask. When the mask is missing and the tolerance is positive, a mask
 * is first built from extended maxima and stored on the ImMask. Each mask shape larger than one
 * pixel becomes a Filament, optionally bounded by a dilated bacteria mask taken from the
 * parameters. It is then categorised against all shape filters and, when accepted, axis-corrected.
 * Stored particles are wrapped as Filament, and duplicate makes a deep copy through serialisation.
 */
package com.quatetec.microbeJ;

import com.quatetec.microbeJ.panels.MaximaPanel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;

import ij.gui.Roi;
import ij.process.ImageProcessor;

import java.io.Serializable;
import java.util.ArrayList;

import org.apache.commons.lang3.SerializationUtils;

public class ListOfFilament extends ListOfParticle implements Serializable {
    private static final long serialVersionUID = 1L;

    public ListOfFilament() {
	this(null);
    }

    public ListOfFilament(Property property) {
	super(property);
    }
    

    @Override
    public void put(int index, ArrayList<Particle> list) {
        for (Particle particle : list) {
            if (particle != null) {
                Particle p = particle instanceof Filament ? particle :
                        new Filament(particle);
		put(index, p);
            }
        }
    }
		
    public static ArrayList<Particle> get(ImMask imMask) {
        return get(imMask, null);
    }
    
    /**
     * Returns null when the user presses escape, and an empty list when no mask exists or can be
     * built.
     */
    public static ArrayList<Particle> get(ImMask imMask, Particle parent) {
        int position = imMask.getPosition();
	Parameter parameters = imMask.parameters;

        ImageProcessor processor = imMask.getProcessor();
        ImageProcessor mask = imMask.getMaskProcessor();
        
	ShapeFilter param = parameters.getShape();
	// The maxima mask is built only when there is no mask and the tolerance is positive.
	if (mask == null && param.tolerance > 0) {
            ListOfMaxima extended = new ListOfMaxima();
            extended.set(imMask, parameters);
            extended.setCategory(1);
            mask = extended.getMask(position, processor.getWidth(), processor.getHeight());
            imMask.setMask(mask);
        }
        
        ArrayList<Particle> list = new ArrayList<>();
        
        if (mask != null) {
	    ImageProcessor bMask = null;
	    if (param.excludeBoundary) {
		// The boundary mask is channel 0 of the "BACTERIA_MASK" image at this slice and frame,
		// dilated by excludeBoundaryDilate.
		ImPlus imPlus = (ImPlus) parameters.get("BACTERIA_MASK");
		if (imPlus != null) {
		    bMask = imPlus.getProcessor(0, imMask.getSlice(), imMask.getFrame());
		    if (bMask != null) {
			ImProcessor.dilate(bMask, param.excludeBoundaryDilate);
		    }
		}
	    }

            ArrayList<Particle> list2 = getFilament(imMask, bMask);
            if (list2 == null) {
                return null;
            }

            for (Particle particle : list2) {
                if (particle instanceof Filament) {
                    Filament filament = (Filament) particle;
                    filament.setCategory(parameters.getShapes());
                    // Every filament is listed whatever its category; only accepted ones get axis
                    // correction.
                    if (filament.isAccepted() && param.axisCorrection) {
                        filament.updateAxis(processor, param);
                    }
                    list.add(filament);
                }
                if (MJ.escapePressed()) {
                    return null;
                }
            }
        }
        return list;
    }

    /**
     * Shapes of one pixel or less are skipped. Each remaining shape gets the boundary mask, which
     * may be null, before its Filament is built.
     */
    private static ArrayList<Particle> getFilament(ImMask imMask, ImageProcessor bMask) {
        
        Shape[] shapes = imMask.getShape();
        ArrayList<Particle> list = new ArrayList<>();
        for (Shape shape : shapes) {
            if (shape.getRawArea() > 1) {
                shape.setParentMask(bMask);
                list.add(new Filament("", shape, imMask.parameters));
                if (MJ.escapePressed()) {
                    return null;
                }
            }
        }
	return list;
    }
    
    @Override
    public String getLabel() {
        return "Filament";
    }
    
    @Override
    public ListOfFilament newList() {
	return new ListOfFilament();
    }

    @Override
    public ParameterPanel newParameterPanel(ParentPanel parent) {
	return new MaximaPanel(parent, parameters.getAssociation().isDisplayed());
    }
    
    @Override
    public Particle newParticle(Roi roi, ImPosition position) {
        // A ROI drawn by hand becomes a filament named "f" plus the next increment.
        return new Filament("f" + getIncrement(),
            new Shape(roi, position, getCalibration()), getParameters());
    }
    
    @Override
    public ListOfFilament duplicate() {
        // Uses commons-lang3 serialisation cloning, which gives a deep copy of the serialisable
        // state.
        return SerializationUtils.clone(this);
    }
    
}
