/*
 * Gives buttons a flat look: installDefaults sets up rollover, margin and border, and update
 * paints a plain background fill before the basic painting of text and icon. The fill is
 * brightened by lighter when the button is pressed, selected or rolled over. Focus and pressed
 * painting are turned off, so this fill is the button's only state feedback.
 */
package com.quatetec.resultJ.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JComponent;
import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.UIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.basic.BasicButtonUI;

/**
 * Flat button look: plain background fill, lighter on rollover, press or selection, thin outline
 * around the button's margin (1/3 px unless the button sets its own).
 */
public class MicrobeJButtonUI extends BasicButtonUI {

    public MicrobeJButtonUI() {
        super();
    }

    @Override
    protected void installDefaults(AbstractButton b) {
        super.installDefaults(b);
        // Rollover has to be on for the model to report isRollover, which update uses to brighten
        // the fill.
        b.setRolloverEnabled(true);
        // Only a null or look-and-feel value is replaced, so a margin or border set by the
        // application survives. The replacements are UIResources, so a later UI install can swap
        // them again.
        if (b.getMargin() == null || b.getMargin() instanceof UIResource) {
            b.setMargin(new InsetsUIResource(1, 3, 1, 3));
        }
        if (b.getBorder() == null || b.getBorder() instanceof UIResource) {
            // The outer grey line is drawn around an inner MarginBorder that takes its insets from
            // the button's margin.
            b.setBorder(new BorderUIResource(BorderFactory.createCompoundBorder(
                    BorderFactory.createLineBorder(new Color(190, 190, 190)),
                    new BasicBorders.MarginBorder())));
        }
    }

    @Override
    public void update(Graphics g, JComponent c) {
        AbstractButton b = (AbstractButton) c;
        // The fill is drawn when the button is opaque or its content area is filled, so a button
        // that is transparent but content-filled still gets the flat background.
        if (b.isOpaque() || b.isContentAreaFilled()) {
            ButtonModel m = b.getModel();
            Color bg = b.getBackground();
            if (m.isPressed() || m.isSelected()) {
                bg = lighter(bg, 0.6f);
            } else if (m.isRollover()) {
                bg = lighter(bg, 0.35f);
            }
            g.setColor(bg);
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

    /**
     * Moves each channel a fraction f of the way to 255. For grey 100, f 0.6 gives 100 + round(155
     * × 0.6) = 193 and f 0.35 gives 100 + round(54.25) = 154. For f between 0 and 1 the result
     * stays within 0..255.
     */
    private static Color lighter(Color c, float f) {
        int r = c.getRed() + Math.round((255 - c.getRed()) * f);
        int gr = c.getGreen() + Math.round((255 - c.getGreen()) * f);
        int bl = c.getBlue() + Math.round((255 - c.getBlue()) * f);
        return new Color(r, gr, bl);
    }
}
