package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.ListOfBacteria;
import com.quatetec.resultJ.panels.EditListPanel;

/** The edit list of a list of bacteria. */
public class EditListOfBacteriaPanel extends EditListPanel {

    public EditListOfBacteriaPanel(ListOfBacteria list, boolean isOverlayDisplayed) {
        throw new UnsupportedOperationException("issue 7");
    }
}
