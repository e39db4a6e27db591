package com.quatetec.resultJ;

import java.awt.Color;

/** Receives the colour picked with a {@link ColorSelector}. */
public interface ColorSelectorListener {

    void selectColor(Color color);
}
