/*
 * A button whose icon shows its current colour. A click opens a colour chooser set to that colour,
 * and a confirmed choice updates the icon and notifies the listeners in the order they were added.
 * setColor changes the colour and icon without notifying anyone.
 */
package com.quatetec.resultJ;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import javax.swing.JButton;
import javax.swing.JColorChooser;

/** Button showing a colour swatch; a click opens a colour chooser and notifies the listeners. */
public class ColorSelector extends JButton {

    private Color color;
    private final ArrayList<ColorSelectorListener> listeners = new ArrayList<ColorSelectorListener>();

    public ColorSelector() {
        super();
        // Starts as black, so the icon shows a swatch before any colour is chosen.
        setColor(Color.BLACK);
        addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Color chosen = JColorChooser.showDialog(ColorSelector.this, "Color", getColor());
                // The chooser returns null when cancelled, and then the colour stays and no
                // listener is called.
                if (chosen != null) {
                    setColor(chosen);
                    fireColorSelected(chosen);
                }
            }
        });
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
        setIcon(new ColorIcon(color));
    }

    public void addColorSelectorListener(ColorSelectorListener listener) {
        // Null listeners are ignored, so notification never meets a null entry.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private void fireColorSelected(Color color) {
        // Iterates over a copy so that a listener registering another listener while being
        // notified does not disturb the loop.
        for (ColorSelectorListener l : new ArrayList<ColorSelectorListener>(listeners)) {
            l.selectColor(color);
        }
    }
}
