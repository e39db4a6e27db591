package com.quatetec.resultJ.panels;

import javax.swing.JPanel;

/** The editable list of the items of a list, with their measurements. */
public class EditListPanel extends JPanel {

    private static final long serialVersionUID = 1L;
}
