/*
 * Series collection that also holds the x maximum the renderer uses to scale x onto 360 degrees.
 */
package com.quatetec.resultJ.chart;

import org.jfree.data.xy.XYSeriesCollection;

public class RadialDataset extends XYSeriesCollection {

    public double xMax;
    
    public RadialDataset() {
        super();
    }
    
    public void setXmax(double max) {
        this.xMax = max;
    }
    
    public double getXmax() {
        return xMax;
    }
    
}
