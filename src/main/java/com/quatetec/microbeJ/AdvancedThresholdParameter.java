package com.quatetec.microbeJ;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.ThresholdParameter;

/**
 * Threshold settings that may combine the channel masks with a mask calculator: THRESHOLD_CALCULATOR
 * switches it on, THRESHOLD_CALCULATOR_ACTIONS (Property[], written by MaskCalculatorPanel) holds
 * the actions, each read by ImMaskCalculator.
 */
public class AdvancedThresholdParameter extends ThresholdParameter {

    public static final String ACTIONS = "THRESHOLD_CALCULATOR_ACTIONS";

    private final boolean calculator;
    private final Property[] actions;
    private static final long serialVersionUID = 1L;

    public AdvancedThresholdParameter(final Property properties) {
        super(properties);
        calculator = properties.getB("THRESHOLD_CALCULATOR", false);
        actions = (Property[]) properties.get(ACTIONS, new Property[0]);
        // Each action's channel is resized with the setting's own interpolation unless it names one.
        for (Property action : actions) {
            if (action.get("THRESHOLD_INTERPOLATION_METHOD") == null) {
                action.set("THRESHOLD_INTERPOLATION_METHOD", interpolationMethod);
            }
        }
    }

    /** On when the calculator is switched on and has at least one action. */
    public boolean isCalculatorActive() {
        return calculator && actions.length > 0;
    }

    public Property[] getCalculatorActions() {
        return actions;
    }
}
