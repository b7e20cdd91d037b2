package com.brivonex.commons.util.img;

import java.awt.image.BufferedImage;

/**
 * With a width and height the image is scaled to that size; without, it is drawn at its own size.
 */
public final class FillingImage extends InsertionElement {

    private BufferedImage image;

    private boolean scale;

    private int width;

    private int height;

    public FillingImage(final BufferedImage image) {
        this.image = image;
    }

    public FillingImage(final BufferedImage image, final int width, final int height) {
        this.image = image;
        this.scale = true;
        this.width = width;
        this.height = height;
    }

    public BufferedImage getImage() {
        return image;
    }

    public boolean isScale() {
        return scale;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

}
