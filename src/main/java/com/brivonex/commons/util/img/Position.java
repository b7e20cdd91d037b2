/*
 * Holds a fixed pair of integer x and y coordinates with getters; toString renders it as Position
 * [x=…, y=…], for example Position [x=3, y=4].
 */
package com.brivonex.commons.util.img;

public final class Position {

    private int x;

    private int y;

    public Position(final int x, final int y) {
        this.x = x;
        this.y = y;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("Position [x=");
        builder.append(x);
        builder.append(", y=");
        builder.append(y);
        builder.append("]");
        return builder.toString();
    }

}
