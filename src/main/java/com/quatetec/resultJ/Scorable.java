package com.quatetec.resultJ;

/** Something that can be scored against another of its kind. */
public interface Scorable {

    Score getScore(int mode, Scorable other);
}
