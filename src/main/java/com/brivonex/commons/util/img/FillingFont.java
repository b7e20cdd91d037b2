/*
 * Carries one text insertion. Font, content and color are fixed at construction, and a wrap width
 * may be set afterwards. DrawOnPic fills in the wrapped lines and the line height just before it
 * draws the text.
 */
package com.brivonex.commons.util.img;

import java.awt.Color;
import java.awt.Font;
import java.util.List;

public final class FillingFont extends InsertionElement {

    private Font font;

    private String content;

    private Color fontColor;

    /**
     * A value of 0 or less turns wrapping off.
     */
    private int maxLen; // 文字最大宽度

    /**
     * Null means the content is drawn as a single line.
     */
    private List<String> lines;

    /**
     * Height of the text's string bounds, used as the distance between baselines.
     */
    private int lineOffset;

    public FillingFont(final Font font, final String content, final Color fontColor){
        this.font = font;
        this.content = content;
        this.fontColor = fontColor;
    }

    public int getLineOffset() {
        return lineOffset;
    }

    public void setLineOffset(final int lineOffset) {
        this.lineOffset = lineOffset;
    }

    public int getMaxLen() {
        return maxLen;
    }

    public void setMaxLen(final int maxLen) {
        this.maxLen = maxLen;
    }

    public List<String> getLines() {
        return lines;
    }

    public void setLines(final List<String> lines) {
        this.lines = lines;
    }

    public Color getFontColor() {
        return fontColor;
    }

    public Font getFont() {
        return font;
    }

    public String getContent() {
        return content;
    }

}
