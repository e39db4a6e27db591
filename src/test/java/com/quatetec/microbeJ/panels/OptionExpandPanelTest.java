/*
 * Tests a panel that keeps all its intensity settings inside one SIGNAL Property and shows or
 * hides its option check boxes from the answers of a parent SectionContainerPanel. Sections is a
 * stub parent whose three flags the tests set directly. Nothing tells the panel when those flags
 * change, so refreshControls is called to make it ask again.
 */
package com.quatetec.microbeJ.panels;

import static com.quatetec.resultJ.panels.Components.all;
import static com.quatetec.resultJ.panels.Components.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.IntensityPanel;
import com.quatetec.resultJ.panels.SectionContainerPanel;

import javax.swing.JCheckBox;

import org.junit.Test;

/** The intensity option section: its settings under SIGNAL, its sections after the parent's answers. */
public class OptionExpandPanelTest {

    /** A parent whose section answers the test sets. */
    static class Sections implements SectionContainerPanel {
        /**
         * All three start false, and each is returned unchanged by its matching section query.
         */
        boolean bacteria, association, contour;

        @Override
        public ImPlus getImage() {
            // Returns no image; the checks below run without one.
            return null;
        }

        @Override
        public boolean isSectionBacteriaActive() {
            return bacteria;
        }

        @Override
        public boolean isSectionAssociationActive() {
            return association;
        }

        @Override
        public boolean isSectionContourActive() {
            return contour;
        }
    }

    @Test
    public void settingsSurviveUnderSignal() {
        Property signal = new Property();
        // The values are given as text. The grid size is read back with getI as the number 25,
        // while the z-score comes back as the same text.
        signal.set("SIGNAL_ZSCORE", "3");
        signal.set("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", "25");
        signal.set("SIGNAL_REGION_MEMBRANE", true);
        Property in = new Property();
        in.set("SIGNAL", signal);
        IntensityOptionPanel panel = new IntensityOptionPanel(new Sections());
        panel.setParameters(in);
        Property out = panel.getParameters(new Property(), 0);
        assertEquals("only SIGNAL at the top level", 1, out.getKeys().size());

        // A second panel fed only this output must give the same values back.
        IntensityOptionPanel again = new IntensityOptionPanel(new Sections());
        again.setParameters(out);
        Property s = (Property) again.getParameters(null, 0).get("SIGNAL");
        assertEquals("3", s.getS("SIGNAL_ZSCORE", null));
        assertEquals(25, s.getI("SIGNAL_BACKGROUND_LOCAL_GRID_SIZE", 0));
        assertTrue(s.getB("SIGNAL_REGION_MEMBRANE", false));
    }

    @Test
    public void sectionsFollowTheParentAndTheCheckBoxExpands() {
        Sections parent = new Sections();
        parent.bacteria = true;
        IntensityOptionPanel panel = new IntensityOptionPanel(parent);
        // The wrapped IntensityPanel starts hidden and becomes visible when the Intensity check
        // box is clicked.
        IntensityPanel wrapped = all(panel, IntensityPanel.class).get(0);
        assertFalse(wrapped.isVisible());
        button(panel, JCheckBox.class, "Intensity").doClick();
        assertTrue(wrapped.isVisible());

        JCheckBox poles = button(panel, JCheckBox.class, "Poles");
        JCheckBox intersection = button(panel, JCheckBox.class, "Intersection");
        JCheckBox membrane = button(panel, JCheckBox.class, "Peripheral / Internal");
        // With only the bacteria section active, Poles is shown and the Intersection and
        // Peripheral / Internal boxes stay hidden.
        assertTrue(poles.isVisible());
        assertFalse(intersection.isVisible());
        assertFalse(membrane.isVisible());

        parent.bacteria = false;
        parent.association = true;
        parent.contour = true;
        // The flags are plain fields, so the panel sees the new answers only after
        // refreshControls; then Poles is hidden and the other two boxes are shown.
        panel.refreshControls();
        assertFalse(poles.isVisible());
        assertTrue(intersection.isVisible());
        assertTrue(membrane.isVisible());
    }
}
