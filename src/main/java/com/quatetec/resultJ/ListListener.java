package com.quatetec.resultJ;

/** Listens to the changes of a list. */
public interface ListListener {

    void listChanged(ListChangedEvent event);

    void listUpdated(ListChangedEvent event);

    void listOverlayChanged(ListChangedEvent event);
}
