package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import java.util.ArrayList;
import javax.swing.JPanel;

/** The base of the option panels: settings in and out of a Property. */
public abstract class AbstractPanel extends JPanel implements ParentPanel {

    protected ParentPanel parent;
    private static final long serialVersionUID = 1L;

    public AbstractPanel(ParentPanel parent) {
        throw new UnsupportedOperationException("issue 7");
    }

    public abstract void setParameters(Property parameters);

    public abstract void refreshControls();

    public Property getParameters(Property parameters, int index) {
        throw new UnsupportedOperationException("issue 7");
    }

    public ImPlus getImage() {
        throw new UnsupportedOperationException("issue 7");
    }

    public String getLabel() {
        throw new UnsupportedOperationException("issue 7");
    }

    public boolean isActive() {
        throw new UnsupportedOperationException("issue 7");
    }

    public void setAutoTextField(ArrayList<String> words) {
        throw new UnsupportedOperationException("issue 7");
    }

    public void setUnit(String unit) {
        throw new UnsupportedOperationException("issue 7");
    }
}
