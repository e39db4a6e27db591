package com.quatetec.resultJ;

import java.awt.Color;
import java.io.Serializable;
import java.util.LinkedHashMap;

/**
 * Serialisable key to value settings store with typed getters. Panels store text fields as
 * Strings, so every typed getter also parses Strings; a missing or unparsable value gives the
 * default and never throws.
 */
public class Property implements Serializable {

	private static final long serialVersionUID = 1L;

	private final LinkedHashMap<String, Object> map = new LinkedHashMap<String, Object>();

	public Property() {
	}

	/** Returns the stored value, or null when the key is missing. */
	public Object get(String key) {
		return map.get(key);
	}

	/** Returns the stored value, or def when it is missing or null. */
	public Object get(String key, Object def) {
		Object o = map.get(key);
		return o != null ? o : def;
	}

	/** The keys, in the order they were first set. */
	public java.util.Set<String> getKeys() {
		return map.keySet();
	}

	public void set(String key, Object value) {
		map.put(key, value);
	}

	/** Returns String.valueOf the stored value, or def when missing. */
	public String getS(String key, String def) {
		Object o = map.get(key);
		return o != null ? String.valueOf(o) : def;
	}

	/** Integer value of a Number, Boolean (true = 1) or numeric String ("3" or "3.0"), rounded. */
	public int getI(String key, int def) {
		Object o = map.get(key);
		if (o instanceof Integer || o instanceof Short || o instanceof Byte) {
			return ((Number) o).intValue();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? 1 : 0;
		}
		if (o instanceof String) {
			String s = ((String) o).trim();
			try {
				return Integer.parseInt(s);
			} catch (NumberFormatException e) {
				return toInt(toDouble(s), def);
			}
		}
		if (o instanceof Number) {
			return toInt(((Number) o).doubleValue(), def);
		}
		return def;
	}

	/** Double value of a Number, Boolean (true = 1) or numeric String. */
	public double getD(String key, double def) {
		Object o = map.get(key);
		if (o instanceof Number) {
			return ((Number) o).doubleValue();
		}
		if (o instanceof Boolean) {
			return ((Boolean) o) ? 1 : 0;
		}
		if (o instanceof String) {
			double d = toDouble((String) o);
			// a String literally "NaN" is kept, an unparsable one gives the default
			return Double.isNaN(d) && !"NaN".equals(((String) o).trim()) ? def : d;
		}
		return def;
	}

	/** Boolean value of a Boolean, "true"/"false" (any case) or a number (nonzero = true). */
	public boolean getB(String key, boolean def) {
		Object o = map.get(key);
		if (o instanceof Boolean) {
			return (Boolean) o;
		}
		if (o instanceof Number) {
			return ((Number) o).doubleValue() != 0;
		}
		if (o instanceof String) {
			String s = ((String) o).trim();
			if (s.equalsIgnoreCase("true")) {
				return true;
			}
			if (s.equalsIgnoreCase("false")) {
				return false;
			}
			double d = toDouble(s);
			return Double.isNaN(d) ? def : d != 0;
		}
		return def;
	}

	/** Colour from a Color, an Integer RGB, or a String "#rrggbb" / "r,g,b" / "r,g,b,a". */
	public Color getC(String key, Color def) {
		Object o = map.get(key);
		if (o instanceof Color) {
			return (Color) o;
		}
		if (o instanceof Integer) {
			return new Color((Integer) o);
		}
		if (o instanceof String) {
			String s = ((String) o).trim();
			try {
				if (s.indexOf(',') >= 0) {
					String[] p = s.split(",");
					if (p.length == 3 || p.length == 4) {
						int r = Integer.parseInt(p[0].trim());
						int g = Integer.parseInt(p[1].trim());
						int b = Integer.parseInt(p[2].trim());
						int a = p.length == 4 ? Integer.parseInt(p[3].trim()) : 255;
						return new Color(r, g, b, a);
					}
					return def;
				}
				return Color.decode(s);
			} catch (RuntimeException e) {
				return def;
			}
		}
		return def;
	}

	/**
	 * Double array from a double[], float[], int[], Number[], or a String of numbers separated by
	 * commas, spaces or semicolons; def when missing or when any element is unparsable.
	 */
	public double[] getArrayD(String key, double[] def) {
		Object o = map.get(key);
		if (o instanceof double[]) {
			return (double[]) o;
		}
		if (o instanceof float[]) {
			float[] f = (float[]) o;
			double[] d = new double[f.length];
			for (int i = 0; i < f.length; i++) {
				d[i] = f[i];
			}
			return d;
		}
		if (o instanceof int[]) {
			int[] n = (int[]) o;
			double[] d = new double[n.length];
			for (int i = 0; i < n.length; i++) {
				d[i] = n[i];
			}
			return d;
		}
		if (o instanceof Number[]) {
			Number[] n = (Number[]) o;
			double[] d = new double[n.length];
			for (int i = 0; i < n.length; i++) {
				d[i] = n[i] != null ? n[i].doubleValue() : Double.NaN;
			}
			return d;
		}
		if (o instanceof String) {
			String s = ((String) o).trim();
			if (s.isEmpty()) {
				return new double[0];
			}
			String[] p = s.split("[,;\\s]+");
			double[] d = new double[p.length];
			for (int i = 0; i < p.length; i++) {
				try {
					d[i] = Double.parseDouble(p[i]);
				} catch (NumberFormatException e) {
					return def;
				}
			}
			return d;
		}
		return def;
	}

	/** Range built from two keys read with getD and their defaults. */
	public Range getRange(String minKey, String maxKey, double defMin, double defMax) {
		return new Range(getD(minKey, defMin), getD(maxKey, defMax));
	}

	/** Parses a trimmed String; NaN when null or unparsable. */
	public static double toDouble(String s) {
		if (s == null) {
			return Double.NaN;
		}
		try {
			return Double.parseDouble(s.trim());
		} catch (NumberFormatException e) {
			return Double.NaN;
		}
	}

	/** Parses a trimmed String; NaN when null or unparsable. */
	public static float toFloat(String s) {
		if (s == null) {
			return Float.NaN;
		}
		try {
			return Float.parseFloat(s.trim());
		} catch (NumberFormatException e) {
			return Float.NaN;
		}
	}

	/** Rounds to an int clamped to the int range; def for NaN. */
	private static int toInt(double d, int def) {
		if (Double.isNaN(d)) {
			return def;
		}
		if (d >= Integer.MAX_VALUE) {
			return Integer.MAX_VALUE;
		}
		if (d <= Integer.MIN_VALUE) {
			return Integer.MIN_VALUE;
		}
		return (int) Math.round(d);
	}
}
