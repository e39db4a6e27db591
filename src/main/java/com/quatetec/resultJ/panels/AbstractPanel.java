package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import java.util.ArrayList;
import javax.swing.JPanel;

/** The base of the option panels: settings in and out of a Property. */
public abstract class AbstractPanel extends JPanel implements ParentPanel {

    protected ParentPanel parent;
    private boolean active = true;
    private static final long serialVersionUID = 1L;

    public AbstractPanel(ParentPanel parent) {
        this.parent = parent;
    }

    public abstract void setParameters(Property parameters);

    public abstract void refreshControls();

    /** Writes the panel's settings into the Property given (a new one when null) and returns it. */
    public Property getParameters(Property parameters, int index) {
        return parameters != null ? parameters : new Property();
    }

    /** The parent's image. */
    @Override
    public ImPlus getImage() {
        return parent != null ? parent.getImage() : null;
    }

    public String getLabel() {
        return "";
    }

    /** Whether the setting of this panel is switched on (the settings strip's check box). */
    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** The words offered for completion in the panel's text fields; none by default. */
    public void setAutoTextField(ArrayList<String> words) {
    }

    /** The calibration unit shown in the labels; no label by default. */
    public void setUnit(String unit) {
    }
}
