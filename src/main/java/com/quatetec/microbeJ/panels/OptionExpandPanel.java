package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.panels.AbstractPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.Property;

/** An option section that wraps another panel and stores its settings under its own property key. */
public abstract class OptionExpandPanel extends AbstractPanel {

    public OptionExpandPanel(ParentPanel parent, AbstractPanel panel) {
        super(parent);
        throw new UnsupportedOperationException("issue 7");
    }

    public abstract String getTitle();

    public abstract String getOptionLabel();

    public abstract String getProperty();

    public abstract boolean isResizable();

    @Override
    public void setParameters(Property parameters) {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
    public void refreshControls() {
        throw new UnsupportedOperationException("issue 7");
    }
}
