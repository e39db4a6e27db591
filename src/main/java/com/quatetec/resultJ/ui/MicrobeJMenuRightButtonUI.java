package com.quatetec.resultJ.ui;

import javax.swing.AbstractButton;
import javax.swing.SwingConstants;

/** Flat menu-style button look with its text and icon aligned to the right. */
public class MicrobeJMenuRightButtonUI extends MicrobeJMenuButtonUI {

    public MicrobeJMenuRightButtonUI() {
        super();
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setHorizontalAlignment(SwingConstants.RIGHT);
    }
}
