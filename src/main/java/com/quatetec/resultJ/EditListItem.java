package com.quatetec.resultJ;

import java.awt.Color;
import java.io.Serializable;

/** One row of an edit list: the item (e.g. a particle), its measurements and its overlay colours. */
public class EditListItem implements Serializable {

    private final Object item;
    private final Property property;
    private Color itemColor, itemFillColor;
    private static final long serialVersionUID = 1L;

    public EditListItem(Object item, Property property) {
        this.item = item;
        this.property = property;
    }

    public Object getItem() {
        return item;
    }

    /** The item's measurements, one per column of the table. */
    public Property getProperty() {
        return property;
    }

    public void set(String key, Object value) {
        property.set(key, value);
    }

    public Color getItemColor() {
        return itemColor;
    }

    public void setItemColor(Color color) {
        this.itemColor = color;
    }

    public Color getItemFillColor() {
        return itemFillColor;
    }

    public void setItemFillColor(Color color) {
        this.itemFillColor = color;
    }
}
