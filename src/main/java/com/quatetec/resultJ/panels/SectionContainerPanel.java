package com.quatetec.resultJ.panels;

/** A parent panel that says which measurement sections are active. */
public interface SectionContainerPanel extends ParentPanel {

    boolean isSectionBacteriaActive();

    boolean isSectionAssociationActive();

    boolean isSectionContourActive();
}
