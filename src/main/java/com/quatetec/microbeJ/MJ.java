package com.quatetec.microbeJ;

import com.quatetec.resultJ.RJ;

import ij.IJ;

import javax.swing.Icon;

/** The plug-in's static helpers: icons, warnings and errors, developer mode and the Esc check. */
public class MJ {

    /** Whether the user pressed Esc in ImageJ; loops stop on it. */
    public static boolean escapePressed() {
        return IJ.escapePressed();
    }

    /** The icon /icons/NAME.png of the class path, null when there is none. */
    public static Icon getIcon(String name) {
        return RJ.getIcon(name);
    }

    /** Developer mode is ImageJ's debug mode. */
    public static boolean isDevMode() {
        return IJ.debugMode;
    }

    public static void showWarning(String message) {
        RJ.showWarning(message);
    }

    public static void showError(String message, Exception e) {
        IJ.log("Error: " + message);
        IJ.error(message);
    }
}
