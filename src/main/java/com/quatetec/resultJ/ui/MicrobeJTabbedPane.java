package com.quatetec.resultJ.ui;

import javax.swing.JTabbedPane;

/** Tabbed pane used by the plug-in panels. */
public class MicrobeJTabbedPane extends JTabbedPane {

    public MicrobeJTabbedPane() {
        super();
    }
}
