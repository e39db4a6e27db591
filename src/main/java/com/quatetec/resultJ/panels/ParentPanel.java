package com.quatetec.resultJ.panels;

/** A panel that hosts other panels. */
public interface ParentPanel {
}
