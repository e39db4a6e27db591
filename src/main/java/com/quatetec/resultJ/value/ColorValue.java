package com.quatetec.resultJ.value;

import java.awt.Color;
import java.io.Serializable;

/** An indexed (1-based), titled colour; shown by its title. */
public class ColorValue implements Serializable {

	private static final long serialVersionUID = 1L;

	public final int index;
	public final String title;
	public final Color color;

	public ColorValue(int index, String title, Color color) {
		this.index = index;
		this.title = title;
		this.color = color;
	}

	@Override
	public String toString() {
		return title;
	}
}
