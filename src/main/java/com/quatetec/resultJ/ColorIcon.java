/*
 * Paints a 12 by 12 pixel square filled with the given colour and outlined in dark gray; a null
 * colour paints only the outline.
 */
package com.quatetec.resultJ;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import javax.swing.Icon;

/** 12x12 icon painting a filled colour swatch with a dark outline. */
public class ColorIcon implements Icon {

    private static final int SIZE = 12;
    private final Color color;

    public ColorIcon(Color color) {
        this.color = color;
    }

    @Override
    public void paintIcon(Component c, Graphics g, int x, int y) {
        if (color != null) {
            g.setColor(color);
            g.fillRect(x, y, SIZE, SIZE);
        }
        g.setColor(Color.DARK_GRAY);
        // drawRect covers width + 1 pixels, so SIZE - 1 keeps the outline inside the 12 by 12
        // area.
        g.drawRect(x, y, SIZE - 1, SIZE - 1);
    }

    @Override
    public int getIconWidth() {
        return SIZE;
    }

    @Override
    public int getIconHeight() {
        return SIZE;
    }
}
