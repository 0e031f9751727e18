/*
 * Holds the four values of a dashboard tile, set once in the constructor and never changed, since
 * the class has no setters.
 */
package com.galdeza.models;

import com.galdeza.utils.NextFragment;

/**
 * One tile of the home dashboard: its title, icon, icon background colour and the screen it opens.
 */
public class Dashboard {

    private String strHeader;
    /**
     * An int, like iconBackColor; this class passes it through without interpreting it.
     */
    private int intHeaderImage;
    /**
     * Stored exactly as given, null included.
     */
    private NextFragment nextFragment;
    private int iconBackColor;

    public Dashboard(String strHeader, int intHeaderImage, NextFragment nextFragment, int iconBackColor) {
        this.strHeader = strHeader;
        this.intHeaderImage = intHeaderImage;
        this.nextFragment = nextFragment;
        this.iconBackColor = iconBackColor;
    }

    public String getStrHeader() {
        return strHeader;
    }

    public int getIntHeaderImage() {
        return intHeaderImage;
    }

    public NextFragment getNextFragment() {
        return nextFragment;
    }

    public int getIconBackColor() {
        return iconBackColor;
    }
}
