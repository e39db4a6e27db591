package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.ParentPanel;

/** The settings panel of the filament detection. */
public class MaximaPanel extends ParameterPanel {

    public MaximaPanel(ParentPanel parent, boolean associationDisplayed) {
        super(parent);
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void setParameters(Property parameters) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void refreshControls() {
        throw new UnsupportedOperationException("issue 7");
    }
}
