/*
 * Checks a Swing text field's whole text against a regex on every document change, turning the
 * text red when it fails to match and restoring the earlier colour once it matches again.
 */
package com.quatetec.resultJ;

import java.awt.Color;
import java.util.regex.Pattern;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/** Document listener that shows a text field's text in red while it does not match a regex. */
public class JTextFieldListener implements DocumentListener {

    private final JTextField field;
    private final Pattern pattern;
    private Color normal;
    private boolean marked;

    public JTextFieldListener(JTextField field, String pattern) {
        this.field = field;
        this.pattern = Pattern.compile(pattern);
    }

    @Override
    public void insertUpdate(DocumentEvent e) {
        check();
    }

    @Override
    public void removeUpdate(DocumentEvent e) {
        check();
    }

    @Override
    public void changedUpdate(DocumentEvent e) {
        check();
    }

    private void check() {
        boolean valid = pattern.matcher(field.getText()).matches();
        // Acting only when the state changes keeps a second invalid edit from saving red as the
        // normal colour.
        if (!valid && !marked) {
            normal = field.getForeground();
            field.setForeground(Color.RED);
            marked = true;
        } else if (valid && marked) {
            // Restores the colour saved on the last switch to red.
            field.setForeground(normal);
            marked = false;
        }
    }
}
