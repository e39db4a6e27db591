package com.quatetec.resultJ;

/** Callbacks of the SwitchPanel settings strip (0-based panel indices). */
public interface SwitchPanelListener {

    void addPanel(int index, int duplicate);

    void removePanel(int index);

    void selectPanel(int index);

    void updatePanel();
}
