package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.ui.MicrobeJTextField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** The panel of the settings of one detection. */
public abstract class ParameterPanel extends AbstractPanel {

    private static final long serialVersionUID = 1L;

    public ParameterPanel(ParentPanel parent) {
        super(parent);
    }

    /** BACKGROUND of the panel's settings, read as ThresholdParameter reads it: 0 dark, light by default. */
    public boolean isDarkBackground() {
        return getParameters(new Property(), 0).getI("BACKGROUND", 1) == 0;
    }

    /** A form: labelled rows one below the other. */
    protected static JPanel form(JComponent... rows) {
        JPanel form = new JPanel();
        form.setLayout(new BoxLayout(form, BoxLayout.Y_AXIS));
        for (JComponent row : rows) {
            row.setAlignmentX(Component.LEFT_ALIGNMENT);
            form.add(row);
        }
        return form;
    }

    /** One row of a form: a label and its controls. */
    protected static JPanel row(String label, JComponent... controls) {
        JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 1));
        JLabel l = new JLabel(label);
        l.setPreferredSize(new Dimension(140, 20));
        row.add(l);
        for (JComponent c : controls) {
            row.add(c);
        }
        row.setMaximumSize(new Dimension(Short.MAX_VALUE, row.getPreferredSize().height));
        return row;
    }

    /** The 0-based channel of a field that shows it 1-based; 0 when the text is no channel. */
    protected static int getChannel(JTextField field) {
        double channel = Property.toDouble(field.getText());
        return Double.isNaN(channel) || channel < 1 ? 0 : (int) channel - 1;
    }

    /** A short text field. */
    protected static JTextField field() {
        JTextField field = new MicrobeJTextField();
        field.setColumns(6);
        return field;
    }
}
