package com.quatetec.resultJ.value;

import java.awt.Color;
import java.io.Serializable;
import java.util.Objects;

/** An indexed (1-based), titled colour; shown by its title; equal to another of the same index, title and colour. */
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
	public boolean equals(Object o) {
		return o instanceof ColorValue && index == ((ColorValue) o).index && Objects.equals(title, ((ColorValue) o).title)
				&& Objects.equals(color, ((ColorValue) o).color);
	}

	@Override
	public int hashCode() {
		return Objects.hash(index, title, color);
	}

	@Override
	public String toString() {
		return title;
	}
}
