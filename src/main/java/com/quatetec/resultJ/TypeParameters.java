/*
 * Decides which numbered type each item belongs to and how that type is colored. An instance is
 * read from a Property map, and getType maps an item's properties to a zero-based type by
 * criteria, by numeric bins over a range, or by the closest seed score. categories runs getType
 * over every active item of a table model, stores the type as a colored category value and applies
 * the color to the outline, the fill, both or neither, as colorMode says. Static helpers turn
 * Property arrays into instances, check which properties the types use and build display tree
 * nodes.
 */
package com.quatetec.resultJ;

import com.quatetec.resultJ.value.ColorValue;

import java.awt.Color;
import java.io.Serializable;
import java.util.Arrays;

import javax.swing.tree.DefaultMutableTreeNode;

public class TypeParameters implements Serializable {
  
  private final boolean active;
  private final String name;
  /**
   * The raw name keeps its spaces and is what toProperty writes back; name has spaces replaced by
   * underscores and is used for labels.
   */
  private final String nameRaw;
  
  /**
   * 0 selects criteria, 1 bins and 2 seeds, in the order of TYPE_MODE_SEED; any other value is
   * handled as criteria.
   */
  private final int mode;

  private final Range binRange;
  /**
   * Set to the number of titles and used as the type count in every mode, including as the number
   * of bins.
   */
  private final int binCount;
  private final String binProperty;
  
  private final String seedProperty;
  private final String seedPath;
  private final double seedThreshold;
  /**
   * Loaded from seedPath when the object is constructed, whatever the mode; its threshold is the
   * default for seedThreshold.
   */
  private ScorableSeed seeds;
  
  private final String[] titles;
  
  private final Criteria[] criteria;
  private final Color[] colors;

  private final int colorMode;
  
  /** List of types for selecting the method for defining classes */
  public static final String[] TYPE_MODE = new String[]{"Criteria", "Bin"};
  public static final String[] TYPE_MODE_SEED = new String[]{"Criteria", "Bin", "Seed"};

  /** List of types for selecting the way of coloring items */
  public static final String[] COLOR_MODE = new String[]{"default", "Outline", "Area", "Both", "None"};
  public static final int COLOR_MODE_DEFAULT = 0;
  public static final int COLOR_MODE_OUTLINE = 1;
  public static final int COLOR_MODE_AREA = 2;
  public static final int COLOR_MODE_BOTH = 3;
  public static final int COLOR_MODE_NONE = 4;
  
  private static final long serialVersionUID = 1L;

  public TypeParameters() {
    this(new Property());
  }
  
  public TypeParameters(final Property properties) {
    super();

    nameRaw = properties.getS("NAME", "");
    name = nameRaw.replace(" ", "_");
    active = properties.getB("ACTIVE", true);
    mode = properties.getI("TYPE_MODE", 0);
    colorMode = properties.getI("COLOR_MODE", COLOR_MODE_DEFAULT);
    binRange = properties.getRange("BIN_MIN", "BIN_MAX", Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY);
    binProperty = properties.getS("BIN_PROPERTY", "");

    seedProperty = properties.getS("SEED_PROPERTY", "");
    seedPath = properties.getS("SEED_PATH", "");
    seeds = ScorableSeed.load(seedPath);
    // An explicit SEED_THRESHOLD overrides the threshold of the loaded seeds.
    seedThreshold = properties.getD("SEED_THRESHOLD", seeds.getThreshold());
    
    criteria = Criteria.toArray((String[]) properties.get("CRITERIUM", new String[0]));
    titles = (String[]) properties.get("TITLE", new String[0]);
    colors = (Color[]) properties.get("COLOR", new Color[0]);
    binCount = titles.length;
  }

  /**
   * Writes back the name, flags, modes, bin settings, titles, colors and criteria; the seed
   * property, path and threshold are not written.
   */
  public Property toProperty() {
    final Property properties = new Property();
    properties.set("NAME", nameRaw);
    properties.set("ACTIVE", Boolean.valueOf(active));
    properties.set("TYPE_MODE", mode);
    properties.set("COLOR_MODE", colorMode);

    properties.set("BIN_MIN", binRange.min);
    properties.set("BIN_MAX", binRange.max);
    properties.set("BIN_PROPERTY", binProperty);
    
    properties.set("TITLE", titles);
    properties.set("COLOR", colors);
    properties.set("CRITERIUM", Criteria.toString(criteria));
    return properties;
  }
  
  /**
   * The property name comes from the label for index row + 1. For example, row 0 with name
   * "Cell_size" gives "CATEGORY_CELL_SIZE" and an empty name gives "CATEGORY", while row 2 with an
   * empty name gives label "3" and "CATEGORY_3". Each item shows a one-based index and falls back
   * to that number when its title is empty.
   */
  public String categories(final EditListTableModel model, final int row) {
    final String label = getLabel(row + 1);
    final String property = label.isEmpty() ? "CATEGORY" : "CATEGORY_" + label.toUpperCase();
    for (final EditListItem item : model.getActiveData()) {
      final int type = getType(item.getProperty());
      final int index = type + 1;
      final String title = getTitle(type);
      final Color color = getColor(type);
      item.set(property, new ColorValue(index, title.length() > 0 ? title : Integer.toString(index), color));
      setColorToItem(colorMode, color, item);
    }
    return property;
  }
  
  /**
   * The default mode, the None mode and any unknown mode leave the item's colors unchanged.
   */
  public static void setColorToItem(final int colorMode, final Color color, final EditListItem item) {
    switch(colorMode) {
      case COLOR_MODE_OUTLINE:
        item.setItemColor(color);
        break;
      case COLOR_MODE_AREA:
        item.setItemFillColor(color);
        break;
      case COLOR_MODE_BOTH:
        item.setItemColor(color);
        item.setItemFillColor(color);
        break;
    }
  }
  
  /**
   * True for every mode above default, including None.
   */
  public boolean isOverlayColorItemActive() {
    return colorMode > COLOR_MODE_DEFAULT;
  }
  
  public String getName() {
    return name;
  }
  
  public String[] getTitles() {
    return Arrays.copyOf(titles, titles.length);
  }
  
  /**
   * A type outside the titles gets a one-based fallback, so type 3 with only two titles gives
   * "Type 4".
   */
  public String getTitle(final int type) {
    return type >= 0 && type < titles.length ? titles[type] : "Type " + (type + 1);
  }
  
  public Color[] getColors() {
    return Arrays.copyOf(colors, colors.length);
  }
  
  public Color getColor(final int type) {
    // Types beyond the color list are drawn green.
    return type >= 0 && type < colors.length ? colors[type] : Color.GREEN;
  }
  
  public Criteria[] getCriteria() {
    return Arrays.copyOf(criteria, criteria.length);
  }
  
  public Criteria getCriteria(final int type) {
    return type >= 0 && type < criteria.length ? criteria[type] : new Criteria("");
  }
  
  public int getColorMode() {
    return colorMode;
  }

  public String getProperty() {
    return binProperty;
  }

  public Range getBinRange() {
    return binRange;
  }
  
  /**
   * Type 0 is the result whenever a mode finds nothing, for example a missing value, an infinite
   * range, no seed or no matching criterion.
   */
  public int getType(final Property properties) {
    int type = 0;
    switch(mode) {
      case 1:
        if (!binProperty.isEmpty() && binRange.isFinite()) {
          final double value = properties.getD(binProperty, Double.NaN);
          if (!Double.isNaN(value)) {
            // The value's position in the range is scaled to bin count and clamped. For example, 4
            // bins over 0..100: 30 gives floor(1.2) = 1, 100 gives 4 and is clamped to 3, and -5
            // gives -1 and is clamped to 0.
            type = (int) Math.floor(binCount * (value - binRange.min) / (binRange.max - binRange.min));
            if (type < 0) {
              type = 0;
            } else if (type > binCount - 1) {
              type = binCount - 1;
            }
          }
        }
        break;
      case 2:
        if (!seedProperty.isEmpty()) {
          final Object value = properties.get(seedProperty);
          Scorable currentSeed = null;
          if (value instanceof Scorable) {
            currentSeed = (Scorable) value;
          } else if (value instanceof ScorableContainer) {
            currentSeed = ((ScorableContainer) value).getScorable();
          }
          if (currentSeed != null){
            // Seeds are numbered from 1, so type 0 means no seed scored below the threshold. The
            // lowest score wins, and on a tie the earlier seed stays because the comparison is
            // strict.
            double bestScore = Double.MAX_VALUE;
            int count = 1;
            for (final Scorable seed : seeds.toArray()) {
              final Score score = seed.getScore(seeds.getMode(), currentSeed);
              if (score.value < seedThreshold && score.value < bestScore) {
                type = count;
                bestScore = score.value;
              }
              count++;
            }
          }
        }
        break;
      default:
        // The loop does not stop at the first match, so the last matching active criterion wins;
        // if criteria 0 and 2 both match, the type is 2.
        for (int i = 0; i < criteria.length; i++) {
          if (criteria[i] != null && criteria[i].isActive() && criteria[i].eval(properties)) {
            type = i;
          }
        }
    }
    return type;
  }

  public static String getBinLabel(final int index, final int binCount, final Range binRange) {
    return "";
  }

  public boolean isActive() {
    return active;
  }
  
  /**
   * Index 1 returns the name even when it is empty; other indices return the index itself when the
   * name is empty.
   */
  public String getLabel(final int index) {
    if (index == 1) {
      return name;
    } else {
      return name.isEmpty() ? Integer.toString(index) : name;
    }
  }
  
  public int getTypeCount() {
    return binCount;
  }
  
  /**
   * Gathers the TYPE_TITLE, TYPE_CRITERIUM and TYPE_COLOR arrays into one nested Property and
   * stores it as a one-element TYPES array.
   */
  public static void convertToNewFormat(final Property properties) {
    RJ.showWarning("");
    final String[] titles = (String[]) properties.get("TYPE_TITLE", new String[0]);
    final String[] criterias = (String[]) properties.get("TYPE_CRITERIUM", new String[0]);
    final Color[] colors = (Color[]) properties.get("TYPE_COLOR", new Color[0]);
    final Property typeProperties = new Property();
    typeProperties.set("CRITERIUM", criterias);
    typeProperties.set("TITLE", titles);
    typeProperties.set("COLOR", colors);
    properties.set("TYPES", new Property[]{typeProperties});
  }
  
  public int getMode() {
    return mode;
  }
  
  /**
   * Matching is by substring, so a bin property "Area_mean" contains the key "Area"; criteria mode
   * asks each criterion.
   */
  public boolean containsProperty(final String key) {
    switch(mode) {
      case 1:
        return binProperty.contains(key);
      case 2:
        return seedProperty.contains(key);
      default:
        for (final Criteria criterium : criteria) {
          if (criterium.contains(key)) {
            return true;
          }
        }
        return false;
    }
  }

  /**
   * Only active types get a child node under the root.
   */
  public static DefaultMutableTreeNode getTreeNode(final String prefix, final Property[] properties) {
    final DefaultMutableTreeNode root = new IconNode(prefix, RJ.getIcon("type_mini"));
    for (final TypeParameters parameters : toArray(properties)) {
      if (parameters.isActive()) {
        root.add(getTreeNode(parameters));
      }
    }
    return root;
  }

  /**
   * Seed mode has no case of its own here and is shown as Criteria.
   */
  public static DefaultMutableTreeNode getTreeNode(final TypeParameters parameters) {
    final int typeCount = parameters.getTypeCount();
    DefaultMutableTreeNode node = null;
    switch(parameters.getMode()) {
      case 1:
        node = new IconNode("Bin " + parameters.getBinRange() + " (:" + parameters.getProperty(),
                            RJ.getIcon("type_bin"));
        for (int i = 0; i < typeCount; i++) {
          node.add(new IconNode(parameters.getTitle(i), new ColorIcon(parameters.getColor(i))));
        }
        break;
      default:
        node = new IconNode("Criteria", RJ.getIcon("type_criteria"));
        for (int i = 0; i < typeCount; i++) {
          node.add(new IconNode(parameters.getTitle(i) + " : " + parameters.getCriteria(i),
                                new ColorIcon(parameters.getColor(i))));
        }
        break;
    }
    return node;
  }
  
  @Override
  public String toString() {
    return name + "[" + active + "]";
  }
  
  /**
   * A null array gives an empty result; otherwise each Property becomes a new instance, which also
   * loads its seeds.
   */
  public static TypeParameters[] toArray(final Property[] properties) {
    if (properties != null) {
      final TypeParameters[] types = new TypeParameters[properties.length];
      for (int i = 0; i < properties.length; i++) {
        types[i] = new TypeParameters(properties[i]);
      }
      return types;
    }
    return new TypeParameters[0];
  }

  /**
   * Builds fresh instances from the Property array before checking them, so each check reloads
   * seeds from their paths.
   */
  public static boolean containsProperty(final Property[] types, final String key) {
    return containsProperty(toArray(types), key);
  }

  public static boolean containsProperty(final TypeParameters[] types, final String key) {
    for (final TypeParameters type : types) {
      if (type.containsProperty(key)) {
        return true;
      }
    }
    return false;
  }

}
