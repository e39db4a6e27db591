package com.quatetec.microbeJ;

import java.io.Serializable;
import com.quatetec.resultJ.Property;

/**
 * Intensity settings: z-score thresholds, background treatment and local background (these two
 * only with SIGNAL_OPTIONS on), read from the SIGNAL Property under the SIGNAL_* keys
 * IntensityPanel writes (same defaults).
 */
public class SignalParameter implements Serializable {

    /** IntensityPanel has one z-score field per channel for ch1 to ch6. */
    private static final int ZSCORE_CHANNELS = 6;

    public boolean backgroundTreatment;
    public boolean backgroundTreatmentDebug;
    public boolean localBackgroundDebug;
    public int backgroundTreatmentCloseCycle;
    public int localBackgroundGridSize;
    public int localBackgroundMode;
    /** SIGNAL_ZSCORE_MODE: 0 one threshold for all channels, 1 one per channel. */
    private int zscoreMode;
    private double zscore;
    private double[] zscores = new double[ZSCORE_CHANNELS];
    private boolean localBackground;
    private static final long serialVersionUID = 1L;

    public SignalParameter(Property property) {
        Property p = property != null ? property : new Property();
        zscore = p.getD("SIGNAL_ZSCORE", 2);
        zscoreMode = p.getI("SIGNAL_ZSCORE_MODE", 0);
        for (int c = 0; c < zscores.length; c++) {
            zscores[c] = p.getD("SIGNAL_ZSCORE_CH" + (c + 1), zscore);
        }
        boolean options = p.getB("SIGNAL_OPTIONS", true);
        backgroundTreatment = options && p.getB("SIGNAL_BACKGROUND_TREATEMENT", false);
        backgroundTreatmentCloseCycle = p.getI("SIGNAL_BACKGROUND_TREATEMENT_CYCLE_COUNT", 0);
        backgroundTreatmentDebug = p.getB("SIGNAL_BACKGROUND_TREATEMENT_DEBUG", false);
        localBackground = options && p.getB("SIGNAL_BACKGROUND_LOCAL_ACTIVE", false);
        localBackgroundDebug = p.getB("SIGNAL_BACKGROUND_LOCAL_DEBUG", false);
        localBackgroundGridSize = p.getI("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", 10);
        localBackgroundMode = p.getI("SIGNAL_BACKGROUND_LOCAL_MODE", 0);
    }

    /** The local background is on and its grid has at least one cell. */
    public boolean isLocalBackgroundActive() {
        return localBackground && localBackgroundGridSize > 0;
    }

    /**
     * The z-score threshold of a channel (0-based): the shared one, or in the per-channel mode the
     * channel's own (the shared one past the sixth channel).
     */
    public double getZscore(int channel) {
        return zscoreMode == 1 && channel < zscores.length ? zscores[channel] : zscore;
    }
}
