package com.quatetec.resultJ;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** The table model of an edit list: one EditListItem a row, one measurement key a column. */
public class EditListTableModel extends AbstractTableModel {

    private final List<EditListItem> items;
    private final List<String> columns = new ArrayList<>();
    private static final long serialVersionUID = 1L;

    public EditListTableModel(List<EditListItem> items) {
        this.items = items;
        update();
    }

    /** Gathers the columns again (e.g. after a CATEGORY_* key was added) and tells the table. */
    public final void update() {
        LinkedHashSet<String> keys = new LinkedHashSet<>();
        for (EditListItem item : items) {
            keys.addAll(item.getProperty().getKeys());
        }
        columns.clear();
        columns.addAll(keys);
        fireTableStructureChanged();
    }

    /** The items in the table, in row order. */
    public EditListItem[] getActiveData() {
        return items.toArray(new EditListItem[0]);
    }

    public EditListItem getItem(int row) {
        return items.get(row);
    }

    @Override
    public int getRowCount() {
        return items.size();
    }

    @Override
    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int column) {
        return columns.get(column);
    }

    @Override
    public Object getValueAt(int row, int column) {
        return items.get(row).getProperty().get(columns.get(column));
    }
}
