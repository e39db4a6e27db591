package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.EditListTableModel;

import javax.swing.JFrame;

/** The chart window of an edit list: a choice of chart, its options, and the chart. */
public class ChartFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    public ChartFrame(String title, EditListTableModel model) {
        throw new UnsupportedOperationException("issue 9");
    }
}
