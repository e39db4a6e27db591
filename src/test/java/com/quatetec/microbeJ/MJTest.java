/*
 * Drives the MJ plug-in window through its Swing components on a real display. Each test opens a
 * small synthetic image, loads settings into the window's parameter panels, clicks buttons in the
 * settings strip or in result windows, and then checks the panels, the lists returned by
 * runDetection, and the windows and overlays that are shown. Buttons are found by their labels
 * ("+", "x", "1", "2", "3", "Add") through the Components helpers. The before hook skips every
 * test when there is no display. The after hook disposes every frame and closes ImageJ's windows,
 * so a search by window title in one test never finds a window left by another.
 */
package com.quatetec.microbeJ;

import static com.quatetec.resultJ.panels.Components.all;
import static com.quatetec.resultJ.panels.Components.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.panels.EditListPanel;
import com.quatetec.resultJ.panels.ParameterPanel;
import com.quatetec.resultJ.panels.SwitchPanel;

import ij.IJ;
import ij.ImagePlus;
import ij.WindowManager;
import ij.gui.OvalRoi;
import ij.gui.PointRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;

/** The plug-in window (a frame: it needs a display): its settings strip and Run. */
public class MJTest {

    /**
     * Each test sets this to a new window; the after hook closes it through Frame.getFrames, not
     * through this field.
     */
    private MJ window;

    @Before
    public void display() {
        // An assumption, not an assertion: without a display JUnit reports the test as skipped
        // rather than failed, because the window is a frame.
        Assume.assumeFalse(GraphicsEnvironment.isHeadless());
    }

    @After
    public void close() {
        // Disposes every AWT frame, including the edit-list and feature-list windows, not just the
        // plug-in window.
        for (Frame frame : Frame.getFrames()) {
            frame.dispose();
        }
        // Closes the image windows registered with ImageJ, such as the masks and label maps opened
        // by showResults.
        WindowManager.closeAllWindows();
    }

    /** Two bright cells on a dark background, 200 and 264 pixels. */
    static ImagePlus cells() {
        ByteProcessor ip = new ByteProcessor(60, 40);
        // The cells are pure 255 on 0, so histogram bin 255 counts exactly the cell pixels; the
        // run test compares both masks with that count.
        ip.setValue(255);
        ip.fill(new OvalRoi(5, 5, 20, 10));
        // The second cell spans x 30 to 52 and y 20 to 32. The first spans x 5 to 25 and y 5 to
        // 15, so the two never touch.
        ip.fill(new OvalRoi(30, 20, 22, 12));
        return new ImagePlus("cells", ip);
    }

    @Test
    public void settingsStripAddsCopiesSelectsSwitchesAndRemoves() {
        window = new MJ();
        window.open(cells());
        SwitchPanel strip = window.getSwitchPanel();
        Property dark = new Property();
        dark.set("BACKGROUND", 0);
        window.getPanels()[0].setParameters(dark);

        JButton plus = button(strip, JButton.class, "+");
        // doClick sends no modifier, so a Ctrl-modified "+" is delivered straight to the strip's
        // listener. The asserts expect it to copy the current setting, while the plain click below
        // adds a setting with defaults.
        strip.actionPerformed(new ActionEvent(plus, ActionEvent.ACTION_PERFORMED, "+", ActionEvent.CTRL_MASK));
        button(strip, JButton.class, "+").doClick();
        ParameterPanel[] panels = window.getPanels();
        // The original, its copy, and the default setting.
        assertEquals(3, panels.length);
        assertTrue("the copy keeps the values", panels[1].isDarkBackground());
        assertFalse("a new setting has the defaults", panels[2].isDarkBackground());

        // Settings are selected by their 1-based position. The first check box found is taken to
        // be the selected setting's, so only the third setting is switched off.
        button(strip, JButton.class, "3").doClick();
        all(strip, JCheckBox.class).get(0).doClick();
        assertFalse(panels[2].isActive());
        assertTrue(panels[0].isActive());

        // Removing the second setting (the copy) leaves the original and the switched-off default,
        // which moves to index 1.
        button(strip, JButton.class, "2").doClick();
        button(strip, JButton.class, "x").doClick();
        panels = window.getPanels();
        assertEquals(2, panels.length);
        assertTrue(panels[0].isDarkBackground());
        assertFalse(panels[1].isActive());
    }

    /** The setting left alone by "x" has no check box: it runs even if it had been switched off. */
    @Test
    public void aLoneSettingRunsAfterTheOtherIsRemoved() {
        window = new MJ();
        window.open(cells());
        Property dark = new Property();
        dark.set("BACKGROUND", 0);
        window.getPanels()[0].setParameters(dark);
        SwitchPanel strip = window.getSwitchPanel();
        button(strip, JButton.class, "+").doClick();
        button(strip, JButton.class, "1").doClick();
        // Switches off the first setting; removing the second then leaves it alone, and it runs
        // anyway.
        all(strip, JCheckBox.class).get(0).doClick();
        button(strip, JButton.class, "2").doClick();
        button(strip, JButton.class, "x").doClick();
        ArrayList<ListOfParticle> lists = window.runDetection();
        assertEquals(1, lists.size());
        // Both ovals are found, so the dark-background value given to the first setting survived
        // the add and the removal.
        assertEquals(2, lists.get(0).toArray().length);
    }

    /** Each setting keeps its title: a copy carries it, a new setting has none, "x" drops it. */
    @Test
    public void eachSettingKeepsItsOwnTitle() {
        window = new MJ();
        window.open(cells());
        SwitchPanel strip = window.getSwitchPanel();
        // One title field serves every setting; the strip swaps its text whenever the selection
        // changes.
        JTextField title = all(strip, JTextField.class).get(0);
        title.setText("Rods");
        JButton plus = button(strip, JButton.class, "+");
        strip.actionPerformed(new ActionEvent(plus, ActionEvent.ACTION_PERFORMED, "+", ActionEvent.CTRL_MASK));
        assertEquals("Rods", title.getText());
        title.setText("Copy");
        button(strip, JButton.class, "+").doClick();
        // The default setting added third starts with an empty title.
        assertEquals("", title.getText());
        button(strip, JButton.class, "1").doClick();
        assertEquals("Rods", title.getText());
        button(strip, JButton.class, "2").doClick();
        button(strip, JButton.class, "x").doClick();
        // After the second setting ("Copy") is removed, the field does not keep its title.
        assertEquals("", title.getText());
    }

    @Test
    public void runDetectsStopsOnEscAndShowsListsOverlayAndMasks() {
        ImagePlus imp = cells();
        window = new MJ();
        window.open(imp);
        Property binary = new Property();
        binary.set("BACKGROUND", 0);
        binary.set("EXCLUDE_ON_EDGES", false);
        binary.set("OUTPUT_BINARY", true);
        window.getPanels()[0].setParameters(binary);
        // Adds a second setting, filled just below, so the run yields two bacteria lists.
        window.addPanel(0, 0);
        Property labels = new Property();
        labels.set("BACKGROUND", 0);
        labels.set("EXCLUDE_ON_EDGES", false);
        labels.set("OUTPUT_BINARY", true);
        labels.set("OUTPUT_BINARY_MODE", 1);
        // Mode 1 with scale "2" is expected to give a label map twice the image size: 60 × 2 = 120
        // wide, holding labels 1 and 2.
        labels.set("OUTPUT_BINARY_SCALE", "2");
        window.getPanels()[1].setParameters(labels);
        Property filaments = new Property();
        // An active filament setting adds a third list after the bacteria lists.
        filaments.set("ACTIVE", true);
        window.getFilamentPanel().setParameters(filaments);

        // With Esc held, runDetection returns null instead of lists.
        IJ.setKeyDown(KeyEvent.VK_ESCAPE);
        assertNull("Esc stops a run", window.runDetection());
        // Clears the Esc state, or the next run would stop as well.
        IJ.resetEscape();
        ArrayList<ListOfParticle> lists = window.runDetection();
        assertEquals(3, lists.size());
        Particle[] cells = lists.get(0).toArray();
        assertEquals(2, cells.length);
        assertTrue(cells[0].isAccepted() && cells[1].isAccepted());
        assertTrue(lists.get(2) instanceof ListOfFilament);
        // The filament list carries the bacteria mask; its white pixel count must equal the cells'
        // pixel count.
        ImPlus bacteriaMask = (ImPlus) lists.get(2).getParameters().get("BACTERIA_MASK");
        int cellPixels = imp.getProcessor().getHistogram()[255];
        assertEquals(cellPixels, bacteriaMask.getProcessor(0, 1, 1).getHistogram()[255]);

        window.showResults(lists);
        // Each of the two settings found two cells, so at least four overlay items are expected.
        assertTrue(imp.getOverlay().size() >= 4);
        assertEquals(cellPixels, WindowManager.getImage("Mask of cells").getProcessor().getHistogram()[255]);
        ImagePlus labelMap = WindowManager.getImage("Label map of cells");
        assertNotNull(labelMap);
        assertEquals(120, labelMap.getWidth());
        assertEquals(2, labelMap.getProcessor().getStats().max, 0);
        int editLists = 0;
        for (Frame frame : Frame.getFrames()) {
            editLists += frame.isVisible() && frame.getTitle().equals("Bacteria - cells") ? 1 : 0;
        }
        // One edit-list window per bacteria setting, both titled after the image "cells".
        assertEquals(2, editLists);
    }

    /** The row highlight leaves the next Run whole; a rectangle the user draws still limits it. */
    @Test
    public void rowHighlightDoesNotLimitTheNextRun() {
        ImagePlus imp = cells();
        window = new MJ();
        window.open(imp);
        Property dark = new Property();
        dark.set("BACKGROUND", 0);
        dark.set("EXCLUDE_ON_EDGES", false);
        window.getPanels()[0].setParameters(dark);
        // Selecting row 1 highlights the second cell on the image through a selection; the next
        // run must ignore that selection.
        EditListPanel panel = window.runDetection().get(0).getEditPanel(true);
        all(panel, JTable.class).get(0).setRowSelectionInterval(1, 1);
        assertEquals(2, window.runDetection().get(0).toArray().length);
        // This rectangle covers x 0 to 28 and y 0 to 18, which holds the first oval (x 5 to 25)
        // but none of the second (from x 30), so one cell is found.
        imp.setRoi(new Roi(0, 0, 28, 18));
        assertEquals(1, window.runDetection().get(0).toArray().length);
    }

    /** In the feature list window, a point at the middle of a cell adds a feature; one far from every cell none. */
    @Test
    public void pointInsideACellAddsAFeature() {
        ByteProcessor ip = Images.blank(80, 40);
        // Disks spanning x 10 to 26 and x 24 to 40 overlap by two pixels, making one cell with a
        // waist between them.
        Images.disk(ip, 10, 10, 16);
        Images.disk(ip, 24, 10, 16);
        ImagePlus imp = new ImagePlus("pair", ip);
        window = new MJ();
        window.open(imp);
        window.getPanels()[0].setParameters(Images.setting(
                Images.shape("FEATURE", Images.shape("ACTIVE", true, "TITLE", "Constriction"))));
        window.showResults(window.runDetection());
        // Keeps the panel of the last visible matching frame; it stays null if there is none.
        EditListPanel panel = null;
        for (Frame frame : Frame.getFrames()) {
            panel = frame.isVisible() && frame.getTitle().equals("Constriction - pair") ? all(frame, EditListPanel.class).get(0) : panel;
        }
        // Makes imp ImageJ's current image for this thread, from which the Add button takes the
        // point selection.
        WindowManager.setTempCurrentImage(imp);
        // (18, 18) is the centre of the first disk, inside the cell.
        imp.setRoi(new PointRoi(18, 18));
        button(panel, JButton.class, "Add").doClick();
        imp.setRoi(new PointRoi(70, 30));
        button(panel, JButton.class, "Add").doClick();
        // Two rows: the feature found by the run plus the one added at (18, 18); the point at (70,
        // 30) adds nothing.
        assertEquals(2, all(panel, JTable.class).get(0).getRowCount());
    }

    /** A shape whose feature is on gives a feature list holding each feature once. */
    @Test
    public void runShowsTheFeatureListOfAShape() {
        ByteProcessor ip = Images.blank(80, 40);
        Images.disk(ip, 10, 10, 16);
        Images.disk(ip, 24, 10, 16);
        window = new MJ();
        window.open(new ImagePlus("pair", ip));
        window.getPanels()[0].setParameters(Images.setting(
                Images.shape("FEATURE", Images.shape("ACTIVE", true, "TITLE", "Constriction"))));
        window.showResults(window.runDetection());
        // Stays -1 if no matching window is visible, so the assert fails instead of passing by
        // accident.
        int rows = -1;
        for (Frame frame : Frame.getFrames()) {
            rows = frame.isVisible() && frame.getTitle().equals("Constriction - pair")
                    ? all(frame, JTable.class).get(0).getRowCount() : rows;
        }
        // The single merged cell gives exactly one feature row.
        assertEquals(1, rows);
    }
}
