package com.quatetec.resultJ;

import ij.IJ;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/** The result side's static helpers: icons and warnings. */
public class RJ {

    /** The icon /icons/NAME.png of the class path, null when there is none. */
    public static Icon getIcon(String name) {
        URL url = RJ.class.getResource("/icons/" + name + ".png");
        return url != null ? new ImageIcon(url) : null;
    }

    public static void showWarning(String message) {
        IJ.log("Warning: " + message);
    }
}
