package com.quatetec.resultJ;

/** Something that holds a Scorable; an item's measurement may be one instead of a Scorable. */
public interface ScorableContainer {

    Scorable getScorable();
}
