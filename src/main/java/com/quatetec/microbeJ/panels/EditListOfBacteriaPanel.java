package com.quatetec.microbeJ.panels;

import com.quatetec.microbeJ.ListOfBacteria;
import com.quatetec.microbeJ.ListOfParticle;
import com.quatetec.resultJ.panels.EditListPanel;

/** The edit list of a list of bacteria; Open reads a list with ListOfBacteria.load. */
public class EditListOfBacteriaPanel extends EditListPanel {

    private static final long serialVersionUID = 1L;

    public EditListOfBacteriaPanel(ListOfBacteria list, boolean isOverlayDisplayed) {
        super(list, isOverlayDisplayed);
    }

    @Override
    protected ListOfParticle load(String fileName) {
        return ListOfBacteria.load(fileName);
    }
}
