/*
 * Positions a drawable element either at a fixed start point or at an offset from another
 * element's written position. Each setter also sets the position type, so the last one called
 * decides how DrawOnPic places the element.
 */
package com.brivonex.commons.util.img;

public class InsertionElement {

    /**
     * Null until one of the setters is called.
     */
    private PositionType positionType;

    private Position start;

    private InsertionElement relativeTo;

    private int offsetX;

    private int offsetY;

    public PositionType getPositionType() {
        return positionType;
    }

    public void setStartPosition(final int startX, final int startY) {
        // DrawOnPic also calls this to resolve a relative element, so after drawing, the element
        // reads as ABSOLUTE with a fixed start.
        positionType = PositionType.ABSOLUTE;
        start = new Position(startX, startY);
    }

    /**
     * start is left as it was; DrawOnPic computes it from the anchor's written position at draw
     * time.
     */
    public void setRelativePosition(final InsertionElement relativeTo, final int offsetX, final int offsetY) {
        positionType = PositionType.RELATIVE;
        this.relativeTo = relativeTo;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    public InsertionElement getRelativeTo() {
        return relativeTo;
    }

    public int getOffsetX() {
        return offsetX;
    }

    public int getOffsetY() {
        return offsetY;
    }

    public Position getStart() {
        return start;
    }

    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        builder.append("InsertionElement [positionType=");
        builder.append(positionType);
        builder.append(", start=");
        builder.append(start);
        builder.append(", offsetX=");
        builder.append(offsetX);
        builder.append(", offsetY=");
        builder.append(offsetY);
        builder.append("]");
        return builder.toString();
    }

}
