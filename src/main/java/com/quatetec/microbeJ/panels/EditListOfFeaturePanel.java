package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.ListOfFeature;
import com.quatetec.resultJ.panels.EditListPanel;

/** The edit list of a list of features. */
public class EditListOfFeaturePanel extends EditListPanel {

    public EditListOfFeaturePanel(ListOfFeature list, boolean isOverlayDisplayed) {
        throw new UnsupportedOperationException("issue 7");
    }
}
