/*
 * Fills a settings panel from a Property, copies its output into a second panel, and reads that
 * second panel's output through Parameter and its ShapeFilter, so every key must survive two round
 * trips. The second test reads private controls by reflection to check that the panel starts
 * inactive and which check boxes enable the dilate field.
 */
package com.quatetec.microbeJ.panels;

import static com.quatetec.resultJ.panels.Components.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quatetec.microbeJ.Parameter;
import com.quatetec.microbeJ.ShapeFilter;
import com.quatetec.resultJ.Property;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/** The filament settings: saved and restored, read where ListOfFilament and ShapeFilter read them. */
public class MaximaPanelTest {

    @Test
    public void settingsSurviveAndReachTheReaders() {
        Property shape = new Property();
        shape.set("TOLERANCE", "12.5");
        shape.set("EXCLUDE_BOUNDARY", true);
        shape.set("EXCLUDE_BOUNDARY_DILATE", "3");
        shape.set("AXIS_CORRECTION", true);
        // MODE is set only so the round trip can be checked for a key that has no control on the
        // panel.
        shape.set("MODE", 1);
        Property in = new Property();
        in.set("ACTIVE", true);
        in.set("CHANNEL", 1);
        // The shape keys sit in a one-element Property array under SHAPES, not at the top level.
        in.set("SHAPES", new Property[]{shape});

        MaximaPanel panel = new MaximaPanel(() -> null, true);
        panel.setParameters(in);
        MaximaPanel again = new MaximaPanel(() -> null, true);
        // The second panel sees only what the first panel writes out, so any value the first one
        // drops fails the checks below.
        again.setParameters(panel.getParameters(new Property(), 0));
        Property out = again.getParameters(null, 0);

        Parameter parameter = new Parameter(out);
        ShapeFilter filter = parameter.getShape();
        assertTrue(again.isActive());
        assertEquals(1, parameter.getChannel());
        assertEquals(12.5, filter.tolerance, 0);
        assertTrue(filter.excludeBoundary);
        assertEquals(3, filter.excludeBoundaryDilate);
        assertTrue(filter.axisCorrection);
        assertEquals("a key the panel has no control for is kept", 1, filter.mode);
        // Changing the source after both panels were filled must leave the read-back tolerance at
        // 12.5.
        shape.set("TOLERANCE", "99");
        assertEquals("the panel holds its own copy", 12.5, new Parameter(again.getParameters(null, 0)).getShape().tolerance, 0);
    }

    @Test
    public void offByDefaultAndItsControlsFollowTheCheckBoxes() throws ReflectiveOperationException {
        MaximaPanel panel = new MaximaPanel(() -> null, false);
        assertFalse(panel.isActive());
        assertFalse(new Parameter(panel.getParameters(null, 0)).isActive());
        JTextField dilate = field(panel, "tDilate", JTextField.class);
        assertFalse(dilate.isEnabled());
        // Ticking the active box alone leaves the dilate field disabled; it is enabled only once
        // exclude-boundary is ticked as well.
        field(panel, "cbActive", JCheckBox.class).doClick();
        assertFalse(dilate.isEnabled());
        field(panel, "cbExcludeBoundary", JCheckBox.class).doClick();
        assertTrue(dilate.isEnabled());
        assertTrue(panel.isActive());
    }
}
