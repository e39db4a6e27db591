/*
 * A menu-style variant of the flat button: it is non-opaque and has an empty border with the same
 * 1/3 insets in place of the grey line. It paints the parent's brightened fill only while the
 * button is enabled and pressed, selected or rolled over; otherwise only its text and icon are
 * painted.
 */
package com.quatetec.resultJ.ui;

import java.awt.Graphics;
import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;

/** Flat menu-style button look: no border, background shown only on rollover, press or selection. */
public class MicrobeJMenuButtonUI extends MicrobeJButtonUI {

    public MicrobeJMenuButtonUI() {
        super();
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setOpaque(false);
        // The border the parent just installed is a UIResource, so it is replaced here, while a
        // border set by the application is kept.
        if (b.getBorder() instanceof UIResource) {
            b.setBorder(new BorderUIResource.EmptyBorderUIResource(1, 3, 1, 3));
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        ButtonModel m = ((AbstractButton) c).getModel();
        if (c.isEnabled() && (m.isPressed() || m.isSelected() || m.isRollover())) {
            super.update(g, c);
        } else {
            paint(g, c);
        }
    }
}
