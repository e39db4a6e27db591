package com.quatetec.microbeJ.panels;

import com.quatetec.resultJ.panels.AbstractPanel;
import com.quatetec.resultJ.panels.ParentPanel;
import com.quatetec.resultJ.Property;
import com.quatetec.resultJ.ui.MicrobeJCheckBox;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;

/**
 * An option section that wraps another panel and stores its settings under its own property key.
 * A check box with the option label shows or hides the wrapped panel.
 */
public abstract class OptionExpandPanel extends AbstractPanel {

    private final AbstractPanel panel;
    private final JCheckBox cbExpand = new MicrobeJCheckBox();
    private static final long serialVersionUID = 1L;

    public OptionExpandPanel(ParentPanel parent, AbstractPanel panel) {
        super(parent);
        this.panel = panel;
        cbExpand.setText(getOptionLabel());
        cbExpand.setToolTipText(getTitle());
        cbExpand.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                refreshControls();
            }
        });
        panel.setBorder(BorderFactory.createTitledBorder(getTitle()));
        setLayout(new BorderLayout());
        add(cbExpand, BorderLayout.NORTH);
        add(panel, BorderLayout.CENTER);
        refreshControls();
    }

    public abstract String getTitle();

    public abstract String getOptionLabel();

    public abstract String getProperty();

    public abstract boolean isResizable();

    /** Reads the wrapped panel's settings from the Property under getProperty(). */
    @Override
    public void setParameters(Property parameters) {
        panel.setParameters(parameters != null ? (Property) parameters.get(getProperty()) : null);
    }

    /** Stores the wrapped panel's settings as a Property under getProperty(). */
    @Override
    public Property getParameters(Property parameters, int index) {
        Property p = super.getParameters(parameters, index);
        p.set(getProperty(), panel.getParameters(new Property(), index));
        return p;
    }

    @Override
    public void refreshControls() {
        panel.setEnabled(isEnabled());
        panel.setVisible(cbExpand.isSelected());
        panel.refreshControls();
        revalidate();
    }

    @Override
    public void setUnit(String unit) {
        panel.setUnit(unit);
    }

    @Override
    public void setAutoTextField(ArrayList<String> words) {
        panel.setAutoTextField(words);
    }
}
