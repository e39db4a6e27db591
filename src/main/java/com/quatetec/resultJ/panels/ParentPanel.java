package com.quatetec.resultJ.panels;

import com.quatetec.resultJ.ImPlus;

/** A panel (or window) that hosts other panels and gives them the image they work on. */
public interface ParentPanel {

    /** The image the hosted panels are set for; null when there is none. */
    ImPlus getImage();
}
