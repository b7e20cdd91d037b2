/*
 * Tests how DrawOnPic.draw places elements chained by relative positions, wraps text to a maximum
 * width, scales images and sizes its result, and that it refuses a font missing from the system.
 * Each test paints on a white template and reads positions back from the elements after drawing.
 */
package com.brivonex.commons.util.img;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class DrawOnPicTest {

    @Test
    public void drawPlacesEachElementBelowTheOneItRefersTo() throws IOException {
        FillingFont title = new FillingFont(new Font(Font.SANS_SERIF, Font.BOLD, 20), "Title", Color.BLACK);
        title.setStartPosition(10, 10);
        FillingFont body = new FillingFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12),
            "A body text long enough to be broken into several lines", Color.BLACK);
        body.setMaxLen(120);
        body.setRelativePosition(title, 0, 5);
        FillingDottedLine line = new FillingDottedLine(200, Color.GRAY);
        line.setRelativePosition(body, 0, 10);
        BufferedImage red = new BufferedImage(20, 10, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = red.createGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 20, 10);
        g.dispose();
        FillingImage image = new FillingImage(red, 40, 20);
        image.setRelativePosition(line, 0, 5);

        // The elements are passed in reverse order, so draw has to place the ones they refer to
        // first.
        BufferedImage result = DrawOnPic.draw(white(400, 600), Arrays.<InsertionElement>asList(image, line, body,
            title));

        // The title is one line, so its bottom is its start y plus one line offset.
        int titleBottom = 10 + title.getLineOffset();
        assertEquals(titleBottom + 5, body.getStart().getY());
        assertTrue(body.getLines().size() > 1);
        int bodyBottom = body.getStart().getY() + body.getLineOffset() * body.getLines().size();
        assertEquals(bodyBottom + 10, line.getStart().getY());
        // A dotted line adds no height here: the image starts only its own 5-pixel gap below the
        // line's top.
        assertEquals(line.getStart().getY() + 5, image.getStart().getY());
        assertEquals(10, image.getStart().getX());
        // The result is cut to the lowest element, 20 pixels of scaled image, plus a 30-pixel
        // margin instead of keeping the 600-pixel template height.
        assertEquals(image.getStart().getY() + 20 + 30, result.getHeight());
        // The 20x10 red image is scaled to 40x20 at x 10, so pixel 45 across lies past its
        // original width yet still inside it and must be red.
        assertEquals(Color.RED.getRGB(), result.getRGB(10 + 35, image.getStart().getY() + 15));
    }

    @Test
    public void drawPlacesAChainListedOutOfOrder() throws IOException {
        FillingDottedLine first = new FillingDottedLine(50, Color.GRAY);
        first.setStartPosition(10, 10);
        FillingDottedLine second = new FillingDottedLine(50, Color.GRAY);
        second.setRelativePosition(first, 0, 5);
        FillingDottedLine third = new FillingDottedLine(50, Color.GRAY);
        third.setRelativePosition(second, 0, 5);
        FillingDottedLine fourth = new FillingDottedLine(50, Color.GRAY);
        fourth.setRelativePosition(third, 0, 5);

        DrawOnPic.draw(white(100, 100), Arrays.<InsertionElement>asList(fourth, second, third, first));

        // Each dotted line sits 5 below the one before without adding height: 10, 15, 20, 25.
        assertEquals(25, fourth.getStart().getY());
    }

    @Test
    public void drawWrapsTextWiderThanMaxLenIntoLinesThatFit() throws IOException {
        Font font = new Font(Font.SANS_SERIF, Font.PLAIN, 12);
        FontRenderContext frc = white(1, 1).createGraphics().getFontRenderContext();
        FillingFont text = new FillingFont(font, "xxxxxxxxxxxxxxxxxxxx", Color.BLACK);
        // Twenty equal characters measured at, say, 120 pixels give maxLen 80, so the text needs
        // two lines, each no wider than 80.
        int maxLen = (int)(font.getStringBounds(text.getContent(), frc).getWidth() * 2 / 3);
        text.setMaxLen(maxLen);
        text.setStartPosition(0, 0);

        DrawOnPic.draw(white(200, 100), Collections.<InsertionElement>singletonList(text));

        assertEquals(2, text.getLines().size());
        for (String line : text.getLines()) {
            assertTrue(font.getStringBounds(line, frc).getWidth() <= maxLen);
        }
    }

    @Test(expected = IllegalArgumentException.class)
    public void fontThatIsNotInstalledIsRefused() throws IOException {
        // Font accepts an unknown family name and falls back to a default, so the refusal is
        // expected from draw itself.
        FillingFont text = new FillingFont(new Font("No Such Font Family", Font.PLAIN, 12), "x", Color.BLACK);
        text.setStartPosition(0, 0);
        DrawOnPic.draw(white(100, 100), Collections.<InsertionElement>singletonList(text));
    }

    private static BufferedImage white(final int width, final int height) {
        // A new RGB image starts black, so it is filled white.
        BufferedImage template = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = template.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.dispose();
        return template;
    }
}
