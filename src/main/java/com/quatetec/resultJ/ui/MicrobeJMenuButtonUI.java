package com.quatetec.resultJ.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicButtonUI;

/** Flat menu-style button look: no border, background shown only on rollover, press or selection. */
public class MicrobeJMenuButtonUI extends BasicButtonUI {

    public MicrobeJMenuButtonUI() {
        super();
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        b.setRolloverEnabled(true);
        b.setOpaque(false);
        if (b.getBorder() == null || b.getBorder() instanceof UIResource) {
            b.setBorder(new BorderUIResource.EmptyBorderUIResource(1, 3, 1, 3));
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        ButtonModel m = b.getModel();
        if (b.isEnabled() && (m.isPressed() || m.isSelected() || m.isRollover())) {
            Color bg = b.getBackground();
            float f = (m.isPressed() || m.isSelected()) ? 0.6f : 0.35f;
            g.setColor(new Color(bg.getRed() + Math.round((255 - bg.getRed()) * f),
                    bg.getGreen() + Math.round((255 - bg.getGreen()) * f),
                    bg.getBlue() + Math.round((255 - bg.getBlue()) * f)));
            g.fillRect(0, 0, c.getWidth(), c.getHeight());
        }
        paint(g, c);
    }

    @Override
    protected void paintButtonPressed(Graphics g, AbstractButton b) {
        // The pressed state is already drawn by update.
    }

    @Override
    protected void paintFocus(Graphics g, AbstractButton b, Rectangle viewRect,
            Rectangle textRect, Rectangle iconRect) {
        // Flat look: no focus rectangle.
    }
}
