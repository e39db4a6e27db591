package com.quatetec.resultJ;

/** Something that can be scored against another of its kind (e.g. an outline, DoublePolygon). */
public interface Scorable {

    /** The distance to other in the given mode (ScorableSeed.getMode()); lower = closer. */
    Score getScore(int mode, Scorable other);
}
