/*
 * Builds small HTML fragments as plain strings: a font tag with optional size and a color
 * attribute, and bold wrapping.
 */
package com.solviren.android.ace.util;

public class HtmlStringUtil {
    public static final String COLOR = "color";
    public static final String SIZE = "size";
    public static final String FONT = "font";
    public static final String BEGIN_BOLD = "<b>";
    public static final String END_BOLD = "</b>";
    public static final String BREAK = "<br>";

    /**
     * A size of 0 or less omits the size attribute; color is written as a decimal int. For
     * example, ("Hi", 3, 255) gives <font size=3 color=255>Hi</font>.
     */
    public static String addStringFontSizeAndColor(String str, int size, int color) {
        StringBuilder sb = new StringBuilder();
        sb.append("<");
        sb.append(FONT);
        if (size > 0) sb.append(" " + SIZE + "=" + size);
        sb.append(" " + COLOR + "=" + color);
        sb.append(">" + str);
        sb.append("</").append(FONT).append(">");
        return sb.toString();
    }

    public static String makeStringBold(String str) {
        return BEGIN_BOLD + str + END_BOLD;
    }

    public static String addStringColor(String str, int color) {
        return addStringFontSizeAndColor(str, 0, color);
    }
}
