package com.quatetec.microbeJ;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.ThresholdParameter;

/** Threshold settings that may combine the channel masks with a mask calculator. */
public class AdvancedThresholdParameter extends ThresholdParameter {

    private static final long serialVersionUID = 1L;

    public AdvancedThresholdParameter(final Property properties) {
        super(properties);
    }

    public boolean isCalculatorActive() {
        throw new UnsupportedOperationException("issue 3");
    }

    public Property[] getCalculatorActions() {
        throw new UnsupportedOperationException("issue 3");
    }
}
