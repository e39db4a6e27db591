package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import javax.swing.JPanel;

/** The editor of the mask calculator actions, in the Calculator tab of the image treatment panel. */
public class MaskCalculatorPanel extends JPanel {

    public MaskCalculatorPanel(ImageTreatmentPanel parent) {
        throw new UnsupportedOperationException("issue 3");
    }

    public Property getParameters(Property parameters) {
        throw new UnsupportedOperationException("issue 3");
    }

    public void setImage(ImPlus image) {
        throw new UnsupportedOperationException("issue 3");
    }

    public void setParameters(Property parameters) {
        throw new UnsupportedOperationException("issue 3");
    }
}
