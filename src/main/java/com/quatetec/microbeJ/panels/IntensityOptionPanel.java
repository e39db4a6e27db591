/*
 * Wraps a resultJ IntensityPanel in an expandable option panel, giving it the title, option label
 * and property key "SIGNAL", and lets it resize.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.panels.IntensityPanel;
import com.quatetec.resultJ.panels.ParentPanel;

public class IntensityOptionPanel
        extends OptionExpandPanel {

    /**
     * Passes displayAll as false to the IntensityPanel it wraps.
     */
    public IntensityOptionPanel(ParentPanel parent) {
        this(parent, false);
    }

    public IntensityOptionPanel(ParentPanel parent, boolean displayAll) {
        super(parent, new IntensityPanel(parent, displayAll));
    }

    @Override
    public String getTitle() {
        return "Intensity parameters";
    }

    @Override
    public String getOptionLabel() {
        return "Intensity";
    }

    @Override
    public String getProperty() {
        return "SIGNAL";
    }

    @Override
    public boolean isResizable() {
        return true;
    }
}
