/*
 * Edits the mask-calculator actions as a table with one row per action, and converts between that
 * table and a Property holding an array of action Properties. setParameters fills the rows from
 * the setting, and getParameters writes them back. On the way back, the one-based channel shown
 * becomes a zero-based index and the background name becomes 0 or 1. setImage refills the shared
 * channel combo box that edits the Channel column, so the choices follow the image's channel
 * count. The + and - buttons add a row of defaults or remove the selected row.
 */
package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.AdvancedThresholdParameter;
import com.quatetec.microbeJ.ImMaskCalculator;
import com.quatetec.resultJ.ImPlus;
import com.quatetec.resultJ.ImProcessor;
import com.quatetec.resultJ.Property;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * The editor of the mask calculator actions, in the Calculator tab of the image treatment panel:
 * one row per action (operation, channel, threshold method, background, offset), stored as the
 * Property[] AdvancedThresholdParameter.ACTIONS of the setting (see ImMaskCalculator).
 */
public class MaskCalculatorPanel extends JPanel {

    private static final String[] COLUMNS = { "Operation", "Channel", "Method", "Background", "Offset" };
    private static final String[] BACKGROUNDS = { "Dark", "Light" };
    private static final long serialVersionUID = 1L;

    private final ImageTreatmentPanel parent;
    private final DefaultTableModel model = new DefaultTableModel(COLUMNS, 0);
    private final JTable table = new JTable(model);
    /**
     * Kept as a field because it is the Channel column's editor and setImage refills it; until
     * then it offers only "1".
     */
    private final JComboBox<String> channels = new JComboBox<String>(new String[] { "1" });

    public MaskCalculatorPanel(ImageTreatmentPanel parent) {
        this.parent = parent;
        // Operation, Channel, Method and Background are edited with drop-down lists; Offset, the
        // fifth column, has no editor set and is typed as free text.
        table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JComboBox<String>(ImMaskCalculator.OPERATIONS)));
        table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(channels));
        table.getColumnModel().getColumn(2).setCellEditor(new DefaultCellEditor(new JComboBox<String>(ImProcessor.getMethods())));
        table.getColumnModel().getColumn(3).setCellEditor(new DefaultCellEditor(new JComboBox<String>(BACKGROUNDS)));
        JButton add = new JButton("+"), remove = new JButton("-");
        add.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // A new row holds display values: getParameters turns channel "1" into index 0 and
                // "Dark" into background 0.
                model.addRow(new Object[] { "AND", "1", "Default", "Dark", "0" });
            }
        });
        remove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // getSelectedRow returns -1 when no row is selected, so the click does nothing
                // then.
                if (table.getSelectedRow() >= 0) {
                    model.removeRow(table.getSelectedRow());
                }
            }
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.LEFT));
        buttons.add(add);
        buttons.add(remove);
        setLayout(new BorderLayout());
        // The table is not inside a scroll pane, so its header would not appear unless it is added
        // here on its own.
        add(table.getTableHeader(), BorderLayout.NORTH);
        add(table, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    /** Writes the actions into the setting and returns it. */
    public Property getParameters(Property parameters) {
        // A cell still being edited is committed first; otherwise the value being typed is not yet
        // in the model and would be left out of the actions.
        if (table.isEditing()) {
            table.getCellEditor().stopCellEditing();
        }
        Property[] actions = new Property[model.getRowCount()];
        for (int i = 0; i < actions.length; i++) {
            actions[i] = new Property();
            actions[i].set("OPERATION", model.getValueAt(i, 0));
            // The channel is shown one-based and stored zero-based: the cell "3" is read as 3.0
            // and stored as 2.
            actions[i].set("CHANNEL", (int) Property.toDouble(String.valueOf(model.getValueAt(i, 1))) - 1);
            actions[i].set("THRESHOLD_METHOD", model.getValueAt(i, 2));
            // Only the exact text "Light" stores 1; any other cell value stores 0, which means
            // Dark.
            actions[i].set("BACKGROUND", "Light".equals(model.getValueAt(i, 3)) ? 1 : 0);
            actions[i].set("THRESHOLD_OFFSET", String.valueOf(model.getValueAt(i, 4)));
        }
        // The new array replaces any earlier ACTIONS; an empty table stores an empty array.
        parameters.set(AdvancedThresholdParameter.ACTIONS, actions);
        return parameters;
    }

    /** The channel choices follow the image. */
    public void setImage(ImPlus image) {
        channels.removeAllItems();
        // With no image only channel "1" is offered.
        for (int c = 1; c <= (image != null ? image.getNChannels() : 1); c++) {
            channels.addItem(String.valueOf(c));
        }
    }

    /** Shows the setting's actions. */
    public void setParameters(Property parameters) {
        // Rows are cleared first so that repeated calls do not add to the rows already shown.
        model.setRowCount(0);
        // A setting without ACTIONS yields an empty array, which leaves the table empty.
        for (Property action : (Property[]) parameters.get(AdvancedThresholdParameter.ACTIONS, new Property[0])) {
            // Reverses getParameters: stored channel 0 shows as "1", BACKGROUND 1 shows "Light"
            // and any other value shows "Dark".
            model.addRow(new Object[] { action.getS("OPERATION", "AND"), String.valueOf(action.getI("CHANNEL", 0) + 1),
                    action.getS("THRESHOLD_METHOD", "Default"), BACKGROUNDS[action.getI("BACKGROUND", 0) == 1 ? 1 : 0],
                    action.getS("THRESHOLD_OFFSET", "0") });
        }
    }
}
