package com.quatetec.microbeJ;

import static com.quatetec.resultJ.panels.Components.all;
import static com.quatetec.resultJ.panels.Components.button;
import static com.quatetec.resultJ.panels.Components.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.quatetec.microbeJ.panels.BacteriaPanel;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImPosition;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.IntensityPanel;

import ij.ImagePlus;
import ij.ImageStack;
import ij.WindowManager;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * A 40x40 2-channel image. Background: ch1 top half a checkerboard of 8/12, bottom half 48/52;
 * ch2 top half 10, bottom half 50. Particles A (2,2,6,6) and B (10,2,6,6), 100 in ch1 and 40 in
 * ch2; the 2-pixel gap between them (x 8-9, y 2-7) is 200 in ch1 and 10 in ch2.
 */
public class ImSignalTest {

    private static final Roi A = new Roi(2, 2, 6, 6);

    private static ImPlus image() {
        ImageStack stack = new ImageStack(40, 40);
        for (int c = 0; c < 2; c++) {
            ByteProcessor ip = new ByteProcessor(40, 40);
            for (int y = 0; y < 40; y++) {
                for (int x = 0; x < 40; x++) {
                    int v = c == 0 ? 8 + 4 * ((x + y) % 2) : 10;
                    ip.set(x, y, y < 20 ? v : v + 40);
                }
            }
            ip.setValue(c == 0 ? 200 : 10);
            ip.fill(new Roi(8, 2, 2, 6));
            ip.setValue(c == 0 ? 100 : 40);
            ip.fill(A);
            ip.fill(new Roi(10, 2, 6, 6));
            stack.addSlice(ip);
        }
        ImagePlus imp = new ImagePlus("test", stack);
        imp.setDimensions(2, 1, 1);
        return new ImPlus(imp);
    }

    /** The ImMask of the image with the particles A and B as its user mask (255, inverted LUT). */
    private static ImMask mask(ImPlus image, boolean withMask) {
        ImMask mask = new ImMask(withMask ? image.getProcessor(0, 1, 1) : null, 0, 0, 1,
                new ImPosition(image, 0, 0, 1, 1), null);
        if (image != null) {
            mask.setImPlus(image);
        }
        if (withMask) {
            ByteProcessor m = new ByteProcessor(40, 40);
            m.invertLut();
            m.setValue(255);
            m.fill(A);
            m.fill(new Roi(10, 2, 6, 6));
            mask.setMask(m);
        }
        return mask;
    }

    /** Measures particle A in both channels, as detection does, and returns its measurements. */
    private static Property measure(ImSignal signal, Property settings) {
        SignalParameter sp = new SignalParameter(settings);
        Property measurements = new Property();
        for (int c = 0; c < 2; c++) {
            signal.getBackgroundStatistics(c, sp).measure(A, c, sp, measurements);
        }
        return measurements;
    }

    /** Mean and sample sd of values[i] taken counts[i] times. */
    private static double[] stats(double[] values, int[] counts) {
        double n = 0, sum = 0, sum2 = 0;
        for (int i = 0; i < values.length; i++) {
            n += counts[i];
            sum += counts[i] * values[i];
            sum2 += counts[i] * values[i] * values[i];
        }
        double mean = sum / n;
        return new double[]{mean, Math.sqrt((sum2 - n * mean * mean) / (n - 1))};
    }

    private static void assertZ(double value, double background, double sd, Property m, String key) {
        assertEquals((value - background) / sd, (Double) m.get(key), 1e-6);
    }

    /** Mean, z-score against the background outside the mask, significance per mode. */
    /** Detection measures every particle of the setting in each channel against the background. */
    @Test
    public void detectionMeasuresTheSignalOfEachParticle() {
        Property settings = new Property();
        settings.set("BACKGROUND", 0);
        settings.set("SHAPES", new Property[] { new Property() });
        settings.set("SIGNAL", new Property());
        ListOfParticle list = ListOfBacteria.getParticles(image(), settings);
        Particle cells = null;
        for (Particle particle : list.toArray()) {
            cells = particle.getRoi().contains(4, 4) ? particle : cells;
        }
        Property m = cells.getProperty();
        assertEquals(true, m.get("SIGNIFICANT_CH1"));
        assertEquals(40.0, (Double) m.get("INTENSITY_CH2"), 10);
        assertNotNull(m.get("ZSCORE_CH2"));
    }

    /** Runs the panel's setting on the image: the measurements of the particle over A. */
    private static Property run(BacteriaPanel panel) {
        Property m = null;
        for (Particle particle : ListOfBacteria.getParticles(image(), panel.getParameters(new Property(), 0)).toArray()) {
            m = particle.getRoi().contains(4, 4) ? particle.getProperty() : m;
        }
        return m;
    }

    /** Default z-score mode: one "ch:" field shows, and the threshold typed there decides after Run. */
    @Test
    public void sharedZscoreFieldShowsAndDecides() throws ReflectiveOperationException {
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(Images.setting(Images.shape()));
        IntensityPanel intensity = all(panel, IntensityPanel.class).get(0);
        ArrayList<String> shown = new ArrayList<>();
        for (JLabel label : all(intensity, JLabel.class)) {
            if (label.isVisible() && label.getText().startsWith("ch")) {
                shown.add(label.getText());
            }
        }
        assertEquals(Arrays.asList("ch:"), shown);
        JTextField zscore = field(intensity, "tThresholdSignal0", JTextField.class);
        assertEquals(true, zscore.isVisible());
        assertEquals(true, run(panel).get("SIGNIFICANT_CH1"));
        zscore.setText("60"); // z of A is about 50
        assertEquals(false, run(panel).get("SIGNIFICANT_CH1"));
    }

    /** With Options off, Run measures against the global background though Local Background is ticked. */
    @Test
    public void optionsOffGiveTheGlobalBackground() {
        BacteriaPanel panel = new BacteriaPanel(() -> null, true);
        panel.setParameters(Images.setting(Images.shape()));
        double global = (Double) run(panel).get("ZSCORE_CH1");
        button(panel, JCheckBox.class, "Local Background").doClick();
        assertNotEquals(global, (Double) run(panel).get("ZSCORE_CH1"), 1e-6);
        button(panel, JCheckBox.class, "Options").doClick();
        assertEquals(global, (Double) run(panel).get("ZSCORE_CH1"), 1e-9);
    }

    @Test
    public void measuresIntensityAndZscorePerChannel() {
        Property settings = new Property();
        // the local background is off: its other keys change nothing
        settings.set("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", "8");
        settings.set("SIGNAL_BACKGROUND_LOCAL_MODE", 3);
        Property m = measure(new ImSignal(mask(image(), true)), settings);
        assertEquals(100, (Double) m.get("INTENSITY_CH1"), 1e-9);
        assertEquals(40, (Double) m.get("INTENSITY_CH2"), 1e-9);
        double[] s1 = stats(new double[]{8, 12, 200, 48, 52}, new int[]{358, 358, 12, 400, 400});
        double[] s2 = stats(new double[]{10, 50}, new int[]{728, 800});
        assertZ(100, s1[0], s1[1], m, "ZSCORE_CH1");
        assertZ(40, s2[0], s2[1], m, "ZSCORE_CH2");
        // default mode: SIGNAL_ZSCORE (2) for both channels; z1 ~ 2.7, z2 ~ 0.45
        assertEquals(true, m.get("SIGNIFICANT_CH1"));
        assertEquals(false, m.get("SIGNIFICANT_CH2"));

        // distinct mode: one threshold per channel
        settings.set("SIGNAL_ZSCORE_MODE", 1);
        settings.set("SIGNAL_ZSCORE_CH1", "5");
        settings.set("SIGNAL_ZSCORE_CH2", "0.2");
        m = measure(new ImSignal(mask(image(), true)), settings);
        assertEquals(false, m.get("SIGNIFICANT_CH1"));
        assertEquals(true, m.get("SIGNIFICANT_CH2"));
    }

    /** Close cycles drop the gap from the background; grid and mode set the local map. */
    @Test
    public void treatmentAndLocalBackgroundChangeTheBackground() {
        Property settings = new Property();
        settings.set("SIGNAL_BACKGROUND_TREATEMENT", true);
        settings.set("SIGNAL_BACKGROUND_TREATEMENT_CYCLE_COUNT", "1");
        settings.set("SIGNAL_BACKGROUND_TREATEMENT_DEBUG", true);
        Property m = measure(new ImSignal(mask(image(), true)), settings);
        double[] s1 = stats(new double[]{8, 12, 48, 52}, new int[]{358, 358, 400, 400});
        double[] s2 = stats(new double[]{10, 50}, new int[]{716, 800});
        assertZ(100, s1[0], s1[1], m, "ZSCORE_CH1");
        assertNotNull(WindowManager.getImage("m2>"));

        // 8x8 cells of 5 pixels: around A the cells are 8 and 12 in ch1 and 10 in ch2
        settings.set("SIGNAL_BACKGROUND_LOCAL_ACTIVE", true);
        settings.set("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", "8");
        settings.set("SIGNAL_BACKGROUND_LOCAL_DEBUG", true);
        for (int mode : new int[]{0, 3, 4}) {
            settings.set("SIGNAL_BACKGROUND_LOCAL_MODE", mode);
            m = measure(new ImSignal(mask(image(), true)), settings);
            if (mode > 0) { // min, max
                assertZ(100, mode == 3 ? 8 : 12, s1[1], m, "ZSCORE_CH1");
            }
            assertZ(40, 10, s2[1], m, "ZSCORE_CH2"); // the default (median) too
        }
        assertNotNull(WindowManager.getImage("Local bg ch2"));
        // one cell: the max of the whole background
        settings.set("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", "1");
        m = measure(new ImSignal(mask(image(), true)), settings);
        assertZ(100, 52, s1[1], m, "ZSCORE_CH1");
        // a mask at scale 2 (A, the gap and B) is laid on the image at its own size
        ImPlus image = image();
        ImMask scaled = new ImMask(image.getProcessor(0, 1, 1), 0, 0, 2, new ImPosition(image, 0, 0, 1, 1), null);
        scaled.setImPlus(image);
        ByteProcessor m2 = new ByteProcessor(80, 80);
        m2.invertLut();
        m2.setValue(255);
        m2.fill(new Roi(4, 4, 28, 12));
        scaled.setMask(m2, true);
        assertEquals(52, new ImSignal(scaled).getLocalBackground(new SignalParameter(settings))[0].getf(20, 20), 1e-3);
        WindowManager.closeAllWindows();
    }

    /** The branches ImSignal checks: no image, no mask (the whole channel is the background). */
    @Test
    public void noImageAndNoMask() {
        ImSignal signal = new ImSignal(mask(null, false));
        assertNull(signal.getChannels());
        assertNull(signal.getBackgroundStatistics(0, new SignalParameter(new Property())));

        Property settings = new Property();
        settings.set("SIGNAL_BACKGROUND_LOCAL_ACTIVE", true); // no mask, no local map
        Property m = measure(new ImSignal(mask(image(), false)), settings);
        double[] s2 = stats(new double[]{10, 40, 50}, new int[]{728, 72, 800});
        assertZ(40, s2[0], s2[1], m, "ZSCORE_CH2");
    }
}
