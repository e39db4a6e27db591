package com.quatetec.resultJ.ui;

import javax.swing.JCheckBox;

/** Check box with the plug-in's plain look (no focus rectangle). */
public class MicrobeJCheckBox extends JCheckBox {

    public MicrobeJCheckBox() {
        super();
        setFocusPainted(false);
    }
}
