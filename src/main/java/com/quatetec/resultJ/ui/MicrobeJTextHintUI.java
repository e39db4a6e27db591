/*
 * Paints a hint over an empty text field. paintSafely first draws the field normally, then draws
 * the hint in the visible editor area, aligned as the field's text would be. A focus listener
 * installed with the UI repaints the field on every focus change, so a hint hidden on focus
 * appears and disappears in step.
 */
package com.quatetec.resultJ.ui;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicTextFieldUI;
import javax.swing.text.JTextComponent;

/** Text field look that paints a grey hint text while the field is empty. */
public class MicrobeJTextHintUI extends BasicTextFieldUI {

    private String hint;
    private final boolean hideOnFocus;
    private final Color color;
    private final int style;
    private final boolean centered;
    /**
     * A single instance is kept, so uninstallListeners removes exactly the listener that
     * installListeners added.
     */
    private final FocusListener focusListener = new FocusListener() {
        @Override
        public void focusGained(FocusEvent e) {
            repaintField();
        }

        @Override
        public void focusLost(FocusEvent e) {
            repaintField();
        }
    };

    public MicrobeJTextHintUI(String hint) {
        this(hint, false, Color.GRAY, Font.PLAIN, false);
    }

    /**
     * @param hint        text shown while the field is empty
     * @param hideOnFocus hide the hint while the field has the focus
     * @param color       hint colour
     * @param style       hint font style (Font.PLAIN, Font.BOLD, Font.ITALIC)
     * @param centered    centre the hint; otherwise it follows the field's horizontal alignment
     */
    public MicrobeJTextHintUI(String hint, boolean hideOnFocus, Color color, int style, boolean centered) {
        this.hint = hint;
        this.hideOnFocus = hideOnFocus;
        // A null colour falls back to grey.
        this.color = (color != null) ? color : Color.GRAY;
        this.style = style;
        this.centered = centered;
    }

    public void setHint(String hint) {
        this.hint = hint;
        repaintField();
    }

    private void repaintField() {
        JTextComponent c = getComponent();
        if (c != null) {
            c.repaint();
        }
    }

    @Override
    protected void installListeners() {
        super.installListeners();
        getComponent().addFocusListener(focusListener);
    }

    @Override
    protected void uninstallListeners() {
        getComponent().removeFocusListener(focusListener);
        super.uninstallListeners();
    }

    @Override
    protected void paintSafely(Graphics g) {
        super.paintSafely(g);
        JTextComponent c = getComponent();
        // The hint shows only while the document holds no characters and the hint text is not
        // empty.
        if (c == null || hint == null || hint.isEmpty() || c.getDocument().getLength() != 0) {
            return;
        }
        if (hideOnFocus && c.hasFocus()) {
            return;
        }
        // getVisibleEditorRect can return null, for example while the field has no size yet. The
        // fallback is the area inside the insets.
        Rectangle r = getVisibleEditorRect();
        if (r == null) {
            Insets in = c.getInsets();
            r = new Rectangle(in.left, in.top, c.getWidth() - in.left - in.right,
                    c.getHeight() - in.top - in.bottom);
        }
        // Drawing on a copy keeps the font, colour and antialiasing out of later painting, and
        // dispose in finally releases the copy even if drawing throws.
        Graphics2D g2 = (Graphics2D) g.create();
        try {
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setFont(c.getFont().deriveFont(style));
            g2.setColor(color);
            FontMetrics fm = g2.getFontMetrics();
            int w = fm.stringWidth(hint);
            int x = r.x;
            int align = (c instanceof JTextField) ? ((JTextField) c).getHorizontalAlignment() : SwingConstants.LEADING;
            boolean ltr = c.getComponentOrientation().isLeftToRight();
            // Take a 100-wide area and a 40-wide hint. Centred, x = r.x + 30; right-aligned, x =
            // r.x + 100 − 40 − 1 = r.x + 59. RIGHT, TRAILING left-to-right and LEADING
            // right-to-left all go right, and any other case stays at r.x.
            if (centered || align == SwingConstants.CENTER) {
                x = r.x + (r.width - w) / 2;
            } else if (align == SwingConstants.RIGHT
                    || (align == SwingConstants.TRAILING && ltr)
                    || (align == SwingConstants.LEADING && !ltr)) {
                x = r.x + r.width - w - 1;
            }
            // Centres the font's line box vertically, then moves down to the baseline. With height
            // 20, font height 16 and ascent 12, y = r.y + 2 + 12 = r.y + 14.
            int y = r.y + (r.height - fm.getHeight()) / 2 + fm.getAscent();
            g2.drawString(hint, x, y);
        } finally {
            g2.dispose();
        }
    }
}
