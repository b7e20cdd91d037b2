package com.brivonex.commons.util.img;

import java.awt.Color;

/**
 * A horizontal dotted line of the given width, drawn from the start to the right.
 */
public final class FillingDottedLine extends InsertionElement {

    private int width;

    private Color color;

    public FillingDottedLine(final int width, final Color color) {
        this.width = width;
        this.color = color;
    }

    public int getWidth() {
        return width;
    }

    public Color getColor() {
        return color;
    }

}
