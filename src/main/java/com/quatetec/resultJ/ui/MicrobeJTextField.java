package com.quatetec.resultJ.ui;

import com.quatetec.resultJ.JTextFieldListener;
import javax.swing.JTextField;

/** Text field that can check its text against a validation regex while the user types. */
public class MicrobeJTextField extends JTextField {

    public MicrobeJTextField() {
        super();
    }

    public MicrobeJTextField(String pattern) {
        super();
        if (pattern != null) {
            getDocument().addDocumentListener(new JTextFieldListener(this, pattern));
        }
    }
}
