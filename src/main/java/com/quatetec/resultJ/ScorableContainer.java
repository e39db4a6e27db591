package com.quatetec.resultJ;

/** Something that holds a Scorable. */
public interface ScorableContainer {

    Scorable getScorable();
}
