package de.torlalor.invoice.util;

import de.torlalor.invoice.ui.ImagePage;

import java.awt.Rectangle;
import java.text.Normalizer;

import javax.swing.JTextField;

public class ConverterUtil {

    /**
     * Maps a pixel rectangle of a 300 DPI image to PDF points and flips y, since PDF coordinates
     * start at the bottom left. Adding 0.5 before the int cast rounds non-negative values to the
     * nearest integer.
     */
    public static Rectangle convertToXfdfRectangle(Rectangle rect, int imageHeight) {
        float factor = 72f / 300f;
        // Factor 72 is the DPI resolution of a PDF. Example: A text field in
        // the TIFF is 207 pixels wide. If you want to insert a 207 x 27 pixel
        // text field into a PDF, then the pixel positions in the XFDF format of
        // Adobe representing the text field must be 207 x 72 / 300 x 27 * 72/300
        // = 49,68 x 6,48. This value is transferred to the XFDF file.
        int ix = (int) (rect.x * factor + 0.5);
        // Distance from the image bottom to the rectangle bottom. With y 100, height 27 and image
        // height 3508, this is 3381 × 0.24 = 811.44, so 811.
        int iy = (int) ((imageHeight - rect.y - rect.height) * factor + 0.5);
        int iw = (int) (rect.width * factor + 0.5);
        int ih = (int) (rect.height * factor + 0.5);
        return new Rectangle(ix, iy, iw, ih);
    }

    /**
     * Convert rectangle size in xFDF file to a rectangle in the image. This is the reverse method to
     * convertToXfdfRectangle(). See documentation there for explanation.
     * @param rect Rectangle of annotation in an xfdf file.
     * @return The rectangle of this annotation in the image.
     */
    public static Rectangle convertFromXfdfRectangle(Rectangle rect, ImagePage image) {
        float factor = 300f / 72f;
        // Transform coordinates to upper left corner instead to lower left
        // corner.
        int ix = (int) (rect.x * factor + 0.5);
        // Uses the unzoomed height so the result does not depend on the current zoom. Rounding in
        // both directions can shift a round trip by a pixel.
        int iy = (int) (image.getNonZoomedHeight() - (rect.y + rect.height) * factor + 0.5);
        int iw = (int) (rect.width * factor + 0.5);
        int ih = (int) (rect.height * factor + 0.5);
        return new Rectangle(ix, iy, iw, ih);
    }

    /**
     * "12,50" and "12.50" both give 12.5. Null, empty and unparsable input give 0.0; for example,
     * "1.234,56" becomes "1.234.56" and fails.
     */
    public static double convertNumberToDouble(String value) {
        if (value == null || value.isEmpty()) {
            return 0.0d;
        }
        double number = 0.0d;
        // Accept with dot and comma separated numbers.
        value = value.replace(",", ".");
        try {
            number = Double.valueOf(value);
        } catch (NumberFormatException e) {
            // Do nothing but return 0.0.
        }
        return number;
    }

    public static boolean checkAndFormatCurrencyAmount(JTextField field) {
        double amount = ConverterUtil.convertNumberToDouble(field.getText());
        // Zero counts as invalid, so an amount of 0 returns false and leaves the field text as
        // typed.
        if (amount != 0d) {
            // Formats in the default locale, so the separator may be a comma;
            // convertNumberToDouble reads either form back.
            String sAmount = String.format("%.2f", amount);
            field.setText(sAmount);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Umlauts and ß are spelled out first because the NFD step would reduce them to bare vowels or
     * drop them, so "Ä" gives "Ae", not "A". Other accented letters lose their marks ("é" gives
     * "e"), and characters with no ASCII base are removed.
     */
    public static String convertUmlaute(String s) {
        char[] chars = new char[s.length()];
        s.getChars(0, s.length(), chars, 0);
        StringBuffer r = new StringBuffer(chars.length);
        for (int i = 0; i < chars.length; i++) {
            switch (chars[i]) {
            case 'Ä':
                r.append("Ae");
                break;
            case 'ä':
                r.append("ae");
                break;
            case 'Ö':
                r.append("Oe");
                break;
            case 'ö':
                r.append("oe");
                break;
            case 'Ü':
                r.append("Ue");
                break;
            case 'ü':
                r.append("ue");
                break;
            case 'ß':
                r.append("ss");
                break;
            default:
                r.append(chars[i]);
            }
        }
        String conv = r.toString();
        conv = Normalizer.normalize(conv, Normalizer.Form.NFD);
        conv = conv.replaceAll("[^\\p{ASCII}]", "");
        // Escaped ampersands are replaced by a blank.
        conv = conv.replaceAll("&amp;", " ");

        return conv;
    }
}
