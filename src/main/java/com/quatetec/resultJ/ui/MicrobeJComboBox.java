package com.quatetec.resultJ.ui;

import javax.swing.JComboBox;

/** Combo box used by the plug-in panels. */
public class MicrobeJComboBox<E> extends JComboBox<E> {

    public MicrobeJComboBox() {
        super();
    }
}
