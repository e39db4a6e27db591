package com.quatetec.resultJ;

import javax.swing.table.AbstractTableModel;

/** The table model of an edit list: one EditListItem per row. */
public class EditListTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    public EditListItem[] getActiveData() {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
public int getRowCount() {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
public int getColumnCount() {
        throw new UnsupportedOperationException("issue 7");
    }

    @Override
public Object getValueAt(int row, int column) {
        throw new UnsupportedOperationException("issue 7");
    }
}
