/*
 * Builds a 60 by 40 image with two filled ovals and detects them with ListOfBacteria.getParticles.
 * It then drives the resulting edit panel through table selection, Add, Delete, Save and Open.
 * After each step it checks that the table rows, the list and the image overlay agree.
 */
package com.quatetec.resultJ.panels;

import static com.quatetec.resultJ.panels.Components.all;
import static com.quatetec.resultJ.panels.Components.button;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.quatetec.microbeJ.ListOfBacteria;
import com.quatetec.microbeJ.ListOfParticle;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.Property;

import ij.ImagePlus;
import ij.gui.OvalRoi;
import ij.gui.Roi;
import ij.process.ByteProcessor;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JTable;

import org.junit.Test;

/** The edit list of a detected list: rows, types, selection, Add, Delete, Save and Open. */
public class EditListPanelTest {

    @Test
    public void editsTheListAndKeepsTheImageInStep() throws IOException {
        ByteProcessor ip = new ByteProcessor(60, 40);
        ip.setValue(255);
        // Two white ovals on the black background given as BACKGROUND 0; they do not touch, so two
        // particles are expected.
        ip.fill(new OvalRoi(5, 5, 20, 10));
        ip.fill(new OvalRoi(30, 20, 22, 12));
        ImagePlus imp = new ImagePlus("cells", ip);
        Property type = new Property();
        type.set("TITLE", new String[]{"cell"});
        type.set("CRITERIUM", new String[]{""});
        type.set("COLOR", new Color[]{Color.MAGENTA});
        Property p = new Property();
        p.set("BACKGROUND", 0);
        p.set("EXCLUDE_ON_EDGES", false);
        p.set("TYPES", new Property[]{type});
        // One type with an empty criterion and one empty shape setting are given, and edge
        // particles are kept.
        p.set("SHAPES", new Property[]{new Property()});
        ListOfParticle list = ListOfBacteria.getParticles(new ImPlus(imp), p);

        EditListPanel panel = list.getEditPanel(true);
        JTable table = all(panel, JTable.class).get(0);
        assertEquals(2, table.getRowCount());
        assertTrue("the type's column", table.getModel().getColumnName(table.getColumnCount() - 1).startsWith("CATEGORY"));
        assertEquals(2, imp.getOverlay().size());

        // Selecting row 1 puts that particle's outline on the image as its ROI.
        table.setRowSelectionInterval(1, 1);
        assertEquals(list.toArray()[1].getRoi().getBounds(), imp.getRoi().getBounds());

        // Add takes the image's current ROI, here a rectangle in an empty corner, as a new row and
        // overlay element.
        imp.setRoi(new Roi(40, 2, 8, 6));
        button(panel, JButton.class, "Add").doClick();
        assertEquals(3, table.getRowCount());
        assertEquals(3, imp.getOverlay().size());

        // Deleting rows 0 and 1 leaves only the added item, in the table, the list and the
        // overlay.
        table.setRowSelectionInterval(0, 1);
        button(panel, JButton.class, "Delete").doClick();
        assertEquals(1, table.getRowCount());
        assertEquals(1, list.toArray().length);
        assertEquals(1, imp.getOverlay().size());

        File file = File.createTempFile("list", ".list");
        file.deleteOnExit();
        // Opening the saved file replaces the panel's list with a new object that holds one item.
        panel.save(file.getPath());
        panel.open(file.getPath());
        assertNotSame(list, panel.getList());
        assertEquals(1, table.getRowCount());
    }
}
