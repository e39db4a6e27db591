package com.quatetec.resultJ.ui;

import javax.swing.JButton;

/** Push button drawn with the flat {@link MicrobeJButtonUI} look. */
public class MicrobeJButton extends JButton {

    public MicrobeJButton() {
        super();
        setUI(new MicrobeJButtonUI());
    }
}
