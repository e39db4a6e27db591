/*
 * Polar plot whose angle ticks are labelled in data x units instead of degrees. refreshAngleTicks
 * places a tick every angle tick unit, starting at 0 and stopping below 360. Each label is the
 * inverse of the renderer's mapping, x = xMax * angle / 360.
 */
package com.quatetec.resultJ.chart;

import java.util.ArrayList;
import java.util.List;

import org.jfree.chart.axis.NumberTick;
import org.jfree.chart.axis.TickUnit;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.plot.PolarPlot;
import org.jfree.chart.renderer.PolarItemRenderer;
import org.jfree.chart.ui.TextAnchor;

public class RadialPlot extends PolarPlot {

    public RadialPlot() {
        this(null, null, null);
    }

    public RadialPlot(RadialDataset dataset, ValueAxis axis, PolarItemRenderer renderer) {
        super(dataset, axis, renderer);
    }

    @Override
    protected List<ValueTick> refreshAngleTicks() {
        List ticks = new ArrayList();
        TickUnit unit = getAngleTickUnit();
        // The maximum of the plot's current dataset, as the renderer reads it when it draws.
        double xMax = getDataset() instanceof RadialDataset ? ((RadialDataset) getDataset()).getXmax() : Double.NaN;
        double value = 0.0;
        // The strict bound stops a 360 tick from being drawn on top of the 0 tick.
        while (value < 360.0) {
            TextAnchor anchor = calculateTextAnchor(value);
            // With xMax = 80, the 90 degree tick is labelled 20. If the dataset is not a
            // RadialDataset, xMax is NaN and every label is NaN.
            double label = xMax * value / 360.0;
            ticks.add(new NumberTick(Double.valueOf(value), unit.valueToString(label),
                    anchor, TextAnchor.CENTER, 0.0));
            value = value + unit.getSize();
        }
        return ticks;
    }

}
