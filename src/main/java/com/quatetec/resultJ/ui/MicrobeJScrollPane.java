package com.quatetec.resultJ.ui;

import java.awt.Color;
import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/** Scroll pane with a thin flat grey border. */
public class MicrobeJScrollPane extends JScrollPane {

    public MicrobeJScrollPane() {
        super();
        setBorder(BorderFactory.createLineBorder(new Color(204, 204, 204)));
    }
}
