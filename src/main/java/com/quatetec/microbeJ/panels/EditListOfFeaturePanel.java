package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.ListOfFeature;
import com.quatetec.resultJ.panels.EditListPanel;

/** The edit list of a list of features. */
public class EditListOfFeaturePanel extends EditListPanel {

    private static final long serialVersionUID = 1L;

    public EditListOfFeaturePanel(ListOfFeature list, boolean isOverlayDisplayed) {
        super(list, isOverlayDisplayed);
    }
}
