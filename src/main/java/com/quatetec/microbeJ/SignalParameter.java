package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.Property;

/** Intensity settings: background treatment and local background, read from the SIGNAL Property. */
public class SignalParameter implements Serializable {

    public boolean backgroundTreatment;
    public boolean backgroundTreatmentDebug;
    public boolean localBackgroundDebug;
    public int backgroundTreatmentCloseCycle;
    public int localBackgroundGridSize;
    public int localBackgroundMode;
    private static final long serialVersionUID = 1L;

    public SignalParameter(Property property) {
        throw new UnsupportedOperationException("issue 6");
    }

    public boolean isLocalBackgroundActive() {
        throw new UnsupportedOperationException("issue 6");
    }
}
