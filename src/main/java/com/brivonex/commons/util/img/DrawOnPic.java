/*
 * Draws text, images and dotted lines onto a template image, then crops it just below the lowest
 * drawn element. draw first orders the insertions: absolute ones lead, and anchors are moved ahead
 * of the elements placed relative to them. Each drawing step returns a written position, which is
 * stored in a shared map. Later relative elements are placed from those positions, and the crop
 * height comes from them. Fonts are checked against the family names installed on the system, read
 * once at class load. The template's own graphics are used, so the template itself is drawn on.
 */
package com.brivonex.commons.util.img;

import com.brivonex.commons.util.CollUtil;

import java.awt.BasicStroke;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public final class DrawOnPic {

    /**
     * Pixels kept below the lowest written y when cropping.
     */
    private static final int MARGIN_BOTTOM = 30;

    /**
     * Filled once by the static block and afterwards only read by checkFont.
     */
    private static Set<String> SYSTEM_FONTS = null;

    static {
        SYSTEM_FONTS = new HashSet<String>(Arrays.asList(GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getAvailableFontFamilyNames()));

    }

    private DrawOnPic() {

    }

    /**
     * Each insertion must be a FillingFont, FillingImage or FillingDottedLine so that its written
     * position is set. A relative insertion's anchor must be in the list and drawn earlier. With
     * no insertions the height is just MARGIN_BOTTOM, and getSubimage throws if the template is
     * shorter than the computed height.
     */
    public static BufferedImage draw(final BufferedImage template, final List<InsertionElement> insertions)
        throws IOException {
        Graphics2D graphic = template.createGraphics();
        FontRenderContext frc = graphic.getFontRenderContext();
        Map<InsertionElement, Position> reorderInsertions = reorderInsertions(insertions);
        // Putting a value for a key already in the LinkedHashMap is not a structural change, so
        // iteration keeps its order while written positions fill in.
        for (InsertionElement insertion : reorderInsertions.keySet()) {
            if (insertion.getPositionType() == PositionType.RELATIVE) {
                rePosition(insertion, reorderInsertions);
            }
            reorderInsertions.put(insertion, draw(graphic, frc, insertion));
        }
        graphic.dispose();
        return template.getSubimage(0, 0, template.getWidth(), findBottom(reorderInsertions) + MARGIN_BOTTOM);
    }

    /**
     * Start is the anchor's written position plus the offsets. For example, anchor text starting
     * at (10, 20) with two lines of offset 15 reports (10, 50), so offsets (0, 5) give (10, 55).
     * setStartPosition marks the element ABSOLUTE from then on.
     */
    private static void rePosition(final InsertionElement insertion,
        final Map<InsertionElement, Position> reorderInsertions) {
        InsertionElement relativeTo = insertion.getRelativeTo();
        Position relativeToWrittenPosition = reorderInsertions.get(relativeTo);
        insertion.setStartPosition(relativeToWrittenPosition.getX() + insertion.getOffsetX(),
            relativeToWrittenPosition.getY()
            + insertion.getOffsetY());
    }

    /**
     * Largest written y over all drawn elements, starting from 0.
     */
    private static int findBottom(final Map<InsertionElement, Position> reorderInsertions) {
        int bottom = 0;
        for (Position position : reorderInsertions.values()) {
            if (position.getY() > bottom) {
                bottom = position.getY();
            }
        }
        return bottom;
    }

    /**
     * Dispatches on the concrete subclass and returns null for any other subclass.
     */
    private static Position draw(final Graphics2D graphic, final FontRenderContext frc,
        final InsertionElement insertion) {
        Position writtenPosition = null;
        if (insertion instanceof FillingFont) {
            writtenPosition = drawFont(graphic, frc, (FillingFont)insertion);
        } else if (insertion instanceof FillingImage) {
            writtenPosition = drawImage(graphic, (FillingImage)insertion);
        } else if (insertion instanceof FillingDottedLine) {
            writtenPosition = drawLine(graphic, (FillingDottedLine)insertion);
        }
        return writtenPosition;
    }

    /**
     * Null or empty input gives an empty map; values start as null and are filled in by draw.
     */
    private static HashMap<InsertionElement, Position> reorderInsertions(final List<InsertionElement> insertionEles) {
        List<InsertionElement> orderedEles = new ArrayList<InsertionElement>();
        if (CollUtil.isNotEmpty(insertionEles)) {
            for (InsertionElement ele : insertionEles) {
                orderedInsert(orderedEles, ele);
            }
        }
        LinkedHashMap<InsertionElement, Position> orderedInsertions = new LinkedHashMap<InsertionElement, Position>();
        if (CollUtil.isNotEmpty(orderedEles)) {
            for (InsertionElement insertion : orderedEles) {
                orderedInsertions.put(insertion, null);
            }
            return orderedInsertions;
        } else {
            return orderedInsertions;
        }
    }

    /**
     * An absolute element goes to the front. A relative element goes just before the first listed
     * element whose relativeTo is this same instance, compared by identity; otherwise it goes
     * last. Its own relativeTo, if listed after it, is then moved up the same way.
     */
    private static void orderedInsert(final List<InsertionElement> insertions, final InsertionElement insertion) {
        if (insertion.getPositionType() != PositionType.ABSOLUTE) {
            ListIterator<InsertionElement> iterator = insertions.listIterator();
            boolean hasChildren = false;
            while (iterator.hasNext()) {
                // Identity comparison: an element found here is placed relative to the one being
                // inserted.
                if (iterator.next().getRelativeTo() == insertion) {
                    // Stepping back puts the insertion just before that dependent element.
                    iterator.previous();
                    iterator.add(insertion);
                    hasChildren = true;
                    break;
                }
            }
            if (!hasChildren) {
                insertions.add(insertion);
            }
            InsertionElement relativeTo = insertion.getRelativeTo();
            // An anchor found later in the list is removed and inserted again, which moves it up;
            // an anchor not in the list has index -1 and stays out.
            if (insertions.indexOf(relativeTo) > insertions.indexOf(insertion)) {
                insertions.remove(relativeTo);
                orderedInsert(insertions, relativeTo);
            }
        } else {
            // Later absolute elements end up ahead of earlier ones.
            insertions.add(0, insertion);
        }
    }

    private static Position drawImage(final Graphics2D graphic, final FillingImage fillingImage) {
        BufferedImage insertion = fillingImage.getImage();
        Position start = fillingImage.getStart();
        if (fillingImage.isScale()) {
            insertion = resize(insertion, fillingImage.getWidth(), fillingImage.getHeight());
        }
        graphic.drawImage(insertion, null, start.getX(), start.getY());
        // Reports the bottom-left corner, so a relative element with offsets (0, 0) starts
        // directly below the image.
        return new Position(start.getX(), start.getY() + insertion.getHeight());
    }

    private static Position drawFont(final Graphics2D graphic, final FontRenderContext frc,
        final FillingFont fillingFont) {
        Font font = fillingFont.getFont();
        checkFont(font);
        // Must run before drawing, because it sets lineOffset and lines, which are read below.
        breakLines(fillingFont, frc);

        graphic.setFont(font);
        graphic.setColor(fillingFont.getFontColor());
        List<String> lines = fillingFont.getLines();
        Position start = fillingFont.getStart();

        int writtenBottom = start.getY();

        if (CollUtil.isNotEmpty(lines)) {
            // start is the top of the text. With y 100, offset 20 and three lines, the baselines
            // are 120, 140 and 160, and the written bottom is 160.
            for (int i = 0; i < lines.size(); i++) {
                graphic.drawString(lines.get(i),
                    start.getX(),
                    start.getY() + (i + 1) * fillingFont.getLineOffset());// 加上偏离重心
            }
            writtenBottom += fillingFont.getLineOffset() * lines.size();
        } else {
            // lines is null when no wrapping was needed, so the whole content goes on one line.
            graphic.drawString(fillingFont.getContent(),
                start.getX(),
                start.getY() + fillingFont.getLineOffset());// 加上偏离重心
            writtenBottom += fillingFont.getLineOffset();
        }
        return new Position(start.getX(), writtenBottom);
    }

    private static Position drawLine(final Graphics2D graphic, final FillingDottedLine line) {
        Position start = line.getStart();
        graphic.setColor(line.getColor());
        // Half-unit-wide stroke that draws 2 units and skips 1; it stays set on the shared
        // graphics for later elements.
        graphic.setStroke(new BasicStroke(0.5f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[] {
            2f, 1f }, 0.0f));
        graphic.drawLine(start.getX(), start.getY(), start.getX() + line.getWidth(), start.getY());
        // Reports its own start, so it adds no height for elements placed relative to it.
        return new Position(start.getX(), start.getY());
    }

    private static BufferedImage resize(final BufferedImage source, final int width, final int height) {
        BufferedImage target = null;
        int type = source.getType();
        // Scale factors from source to target size; 200x100 to 100x50 gives 0.5 and 0.5.
        double sx = (double)width / source.getWidth();
        double sy = (double)height / source.getHeight();
        // The type constructor rejects TYPE_CUSTOM, so such images get a raster from their own
        // color model.
        if (type == BufferedImage.TYPE_CUSTOM) {
            ColorModel cm = source.getColorModel();
            WritableRaster raster = cm.createCompatibleWritableRaster(width, height);
            boolean alphaPremultiplied = cm.isAlphaPremultiplied();
            target = new BufferedImage(cm, raster, alphaPremultiplied, null);
        } else {
            target = new BufferedImage(width, height, type);
        }
        Graphics2D g = target.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        g.drawRenderedImage(source, AffineTransform.getScaleInstance(sx, sy));
        g.dispose();
        return target;
    }

    private static void checkFont(final Font font) {
        // Compares the font name with family names; the exception aborts the whole draw.
        String fontName = font.getName();
        if (!SYSTEM_FONTS.contains(fontName)) {
            throw new IllegalArgumentException("系统未安装字体：" + fontName);
        }
    }

    private static void breakLines(final FillingFont fillingFont, final FontRenderContext frc) {
        List<String> lines = null;
        int maxLen = fillingFont.getMaxLen();
        String text = fillingFont.getContent();
        Font font = fillingFont.getFont();
        // Bounds of the whole text on one line; its height becomes lineOffset even when nothing is
        // wrapped.
        Rectangle2D rect = font.getStringBounds(text, frc);
        // A maxLen of 0 or less, or text that fits within it, leaves lines null.
        if (maxLen > 0) {
            double totalWidth = rect.getWidth();
            if (totalWidth > maxLen) {
                lines = new ArrayList<String>();
                // Lines are split by equal character counts, not by measured width. For example,
                // width 250, maxLen 100 and 11 chars give lineCount 3 and lineSize 3, so the lines
                // hold 3, 3, 3 and 2 chars.
                int lineCount = (int)Math.ceil(totalWidth / maxLen);
                int length = text.length();
                // at least one character per line, otherwise the loop below never advances
                int lineSize = Math.max(1, length / lineCount);

                int i = 1;
                int startIndex = 0;
                while ((startIndex = (i - 1) * lineSize) < length) {
                    int endIndex = i * lineSize;
                    // The last line takes whatever characters remain.
                    if (endIndex > length) {
                        endIndex = length;
                    }
                    lines.add(text.substring(startIndex, endIndex));
                    i++;
                }
            }
        }
        fillingFont.setLineOffset((int)rect.getHeight());
        fillingFont.setLines(lines);
    }
}
