package com.quatetec.resultJ;

/** Tells the listeners of a list what changed: type 1, particles added (the parents); type 2, removed (the children). */
public class ListChangedEvent {

    public int getType() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Object[] getParents() {
        throw new UnsupportedOperationException("issue 4");
    }

    public Object[] getChilds() {
        throw new UnsupportedOperationException("issue 4");
    }
}
