package com.quatetec.resultJ;

/** Tells the listeners of a list what changed: type 1, particles added (the parents); type 2, removed (the children). */
public class ListChangedEvent {

    private final int type;
    private final Object[] parents, childs;

    public ListChangedEvent(int type, Object[] parents, Object[] childs) {
        this.type = type;
        this.parents = parents;
        this.childs = childs;
    }

    public int getType() {
        return type;
    }

    public Object[] getParents() {
        return parents;
    }

    public Object[] getChilds() {
        return childs;
    }
}
