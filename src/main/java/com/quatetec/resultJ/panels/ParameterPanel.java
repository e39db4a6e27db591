package com.quatetec.resultJ.panels;

/** The panel of the settings of one detection. */
public abstract class ParameterPanel extends AbstractPanel {

    private static final long serialVersionUID = 1L;

    public ParameterPanel(ParentPanel parent) {
        super(parent);
    }

    public boolean isDarkBackground() {
        throw new UnsupportedOperationException("issue 7");
    }
}
