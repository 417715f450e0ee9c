/*
 * Holds a fixed palette of AWT colors and parses color strings from text. Each background color
 * reuses the RGB of its border color with alpha 32. readColor accepts "R;G;B", "R;G;B;A", a
 * decimal integer, or a hex integer with an optional "0x" prefix, and returns null for any text it
 * cannot read.
 */
package de.torlalor.invoice.util;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Color;

public class ColorUtil {

    public static final Color COLOR_SEPA_GREEN = new Color(215, 225, 125);
    public static final Color COLOR_SEPA_GREEN_TRANSP = new Color(215, 225, 125, 32);
    public static final Color COLOR_SEPA_LIGHTGREEN = new Color(225, 255, 205);
    public static final Color COLOR_SEPA_ORANGE = new Color(255, 230, 225);
    public static final Color COLOR_SEPA_EDGE_SELECTION_TRANSP = new Color(255, 157, 136, 32);
    public static final Color COLOR_SEPA_PINK = new Color(255, 128, 96);
    public static final Color COLOR_SEPA_LIGHTBLUE = new Color(245, 245, 245);
    public static final Color COLOR_SEPA_DARKBLUE = new Color(235, 235, 235);
    public static final Color COLOR_SEPA_LIGHTGRAY = new Color(255, 255, 255);
    public static final Color COLOR_SEPA_YELLOW = new Color(235, 115, 80);
    public static final Color COLOR_SEPA_YELLOW_TRANSP = new Color(255, 60, 55, 32);
    
    public static final Color COLOR_SEPA_ACTIVE_PANEL_BACKGROUND = new Color(255, 245, 240);
    public static final Color COLOR_SEPA_ACTIVE_PANEL_BORDER = new Color(163, 52, 61);

    public static final Color COLOR_SEPA_RECEIVER_BORDER = new Color(185, 195, 75);
    public static final Color COLOR_SEPA_IBAN_BORDER = new Color(0, 85, 140);
    public static final Color COLOR_SEPA_BIC_BORDER = new Color(240, 195, 45);
    public static final Color COLOR_SEPA_TRANSFER_BORDER = new Color(150, 30, 40);
    public static final Color COLOR_SEPA_PURPOSE_BORDER = new Color(230, 120, 40);

    /**
     * Removed wherever it occurs in the input, not only at the start, before the text is split.
     */
    private static final String COLOR_PREFIX = "color:";

    // Background colors: the border colors with transparency.
    public static final Color COLOR_SEPA_RECEIVER_BACKGROUND = new Color(ColorUtil.COLOR_SEPA_RECEIVER_BORDER.getRed(),
            ColorUtil.COLOR_SEPA_RECEIVER_BORDER.getGreen(), ColorUtil.COLOR_SEPA_RECEIVER_BORDER.getBlue(), 32);
    public static final Color COLOR_SEPA_IBAN_BACKGROUND = new Color(ColorUtil.COLOR_SEPA_IBAN_BORDER.getRed(),
            ColorUtil.COLOR_SEPA_IBAN_BORDER.getGreen(), ColorUtil.COLOR_SEPA_IBAN_BORDER.getBlue(), 32);
    public static final Color COLOR_SEPA_BIC_BACKGROUND = new Color(ColorUtil.COLOR_SEPA_BIC_BORDER.getRed(),
            ColorUtil.COLOR_SEPA_BIC_BORDER.getGreen(), ColorUtil.COLOR_SEPA_BIC_BORDER.getBlue(), 32);
    public static final Color COLOR_SEPA_TRANSFER_BACKGROUND = new Color(ColorUtil.COLOR_SEPA_TRANSFER_BORDER.getRed(),
            ColorUtil.COLOR_SEPA_TRANSFER_BORDER.getGreen(), ColorUtil.COLOR_SEPA_TRANSFER_BORDER.getBlue(), 32);
    public static final Color COLOR_SEPA_PURPOSE_BACKGROUND = new Color(ColorUtil.COLOR_SEPA_PURPOSE_BORDER.getRed(),
            ColorUtil.COLOR_SEPA_PURPOSE_BORDER.getGreen(), ColorUtil.COLOR_SEPA_PURPOSE_BORDER.getBlue(), 32);


    public static Color readColor(String color) {
        // Null or empty input gives null; text of only blanks gets past here, fails both integer
        // parses below and also gives null.
        if (color == null || color.length() == 0) {
            return null;
        }
        Color c = null;
        color = color.replace(COLOR_PREFIX, "");
        color = color.trim();

        // The number of parts picks the format: three or more means components, one means a single
        // integer, and two gives null without a trace message.
        String colors[] = color.split(";");
        if (colors.length >= 3) {
            int red, green, blue, alpha;
            try {
                // Parts are not trimmed one by one, so "10; 20; 30" fails on " 20" and yields
                // null.
                red = new Integer(colors[0]).intValue();
                green = new Integer(colors[1]).intValue();
                blue = new Integer(colors[2]).intValue();
                // Example: "color: 10;20;30" has three parts and gets alpha 64, giving Color(10,
                // 20, 30, 64); with five or more parts the extra ones are ignored and alpha is
                // also 64.
                if (colors.length == 4) {
                    alpha = new Integer(colors[3]).intValue();
                } else {
                    alpha = 64;
                }
                c = new Color(red, green, blue, alpha);
            } catch (NumberFormatException e) {
                JCibTrace.traceln("ColorUtil.readColor: Color is neither given as Integer, Hex or R;G;B value -> Using default color.");
            } catch (IllegalArgumentException ex) {
                JCibTrace.traceln(
                    "ColorUtil.readColor: Arguments out of allowed range. RGB values must be 0-255.");
            }
        } else if (colors.length == 1) {
            try {
                // Decimal is tried first, so "100000" is read as a decimal value, never as hex;
                // this constructor takes red, green and blue from bits 16-23, 8-15 and 0-7 and is
                // always opaque.
                c = new Color(new Integer(colors[0]).intValue());
            } catch (NumberFormatException e) {
                int start = 2;
                String hex = colors[0];
                // Only a lowercase "0x" at index 0 is stripped; "0xFF0000" becomes "FF0000" and
                // parses to full red.
                if (colors[0].indexOf("0x") == 0) {
                    hex = (colors[0]).substring(start);
                }
                try {
                    c = new Color(Integer.parseInt(hex, 16));
                } catch (NumberFormatException ex) {
                    JCibTrace
                        .traceln(
                            "ColorUtil.readColor: Color is neither given as Integer, Hex or R;G;B value -> Using default color.");
                }
            }
        }
        return c;
    }
}
