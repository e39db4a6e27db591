package com.quatetec.resultJ.panels;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;

/** Test support: finds the controls of a panel as a user sees them. */
public final class Components {

    private Components() {
    }

    /** Every component of the type inside a container, in tree order. */
    public static <T> List<T> all(Container container, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(all((Container) c, type));
            }
        }
        return found;
    }

    /** The first button with that text. */
    public static <T extends AbstractButton> T button(Container container, Class<T> type, String text) {
        for (T b : all(container, type)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /** A private control of a panel, by its field name. */
    public static <T> T field(Object panel, String name, Class<T> type) throws ReflectiveOperationException {
        Field f = panel.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return type.cast(f.get(panel));
    }
}
