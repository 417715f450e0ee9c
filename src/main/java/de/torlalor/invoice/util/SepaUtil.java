package de.torlalor.invoice.util;

/**
 * IBAN and BIC checks. All methods drop whitespace and upper-case first, so grouped field text
 * such as "DE89 3704 0044 0532 0130 00" is checked as "DE89370400440532013000". Null, empty text
 * and field labels never throw; they are simply not valid.
 */
public class SepaUtil {

    /**
     * The patterns of the IBAN and BIC types in the SEPA credit transfer schema (pain.001), so
     * whatever passes here is also accepted in the SEPA file.
     */
    private static final String REGEX_IBAN = "[A-Z]{2}[0-9]{2}[A-Z0-9]{1,30}";
    private static final String REGEX_BIC = "[A-Z]{6}[A-Z2-9][A-NP-Z0-9]([A-Z0-9]{3})?";

    /**
     * IBAN lengths of the SEPA countries, country code followed by two digits. Other countries
     * only need the shortest IBAN length, 15.
     */
    private static final String IBAN_LENGTHS = "AD24AT20BE16BG22CH21CY28CZ24DE22DK18EE20ES24FI18FR27"
            + "GB22GI23GR27HR21HU28IE22IS26IT27LI21LT20LU20LV21MC27MT31NL18NO15PL28PT25RO24SE24SI19"
            + "SK24SM27VA22";

    private SepaUtil() {
    }

    /**
     * Returns 2 for a valid IBAN, 1 when only the ISO 7064 mod 97 check digits are wrong, 0 for a
     * bad structure or an IBAN longer than its country allows, and -1 for too few characters
     * (fewer than the country's length, or than 15 for a country not listed above).
     */
    public static int isIBAN(String iban) {
        String text = normalize(iban);
        int pos = IBAN_LENGTHS.indexOf(text.length() < 2 ? "-" : text.substring(0, 2));
        // Only a match at a country code position counts; -1 % 4 is -1.
        int length = pos % 4 == 0 ? Integer.parseInt(IBAN_LENGTHS.substring(pos + 2, pos + 4)) : 0;
        if (text.length() < Math.max(length, 15)) {
            return -1;
        }
        if ((length > 0 && text.length() > length) || !text.matches(REGEX_IBAN)) {
            return 0;
        }
        // The first four characters go to the end, letters count as 10 to 35, and the
        // remainder of the resulting number must be 1.
        String rearranged = text.substring(4) + text.substring(0, 4);
        int remainder = 0;
        for (int i = 0; i < rearranged.length(); i++) {
            int value = Character.digit(rearranged.charAt(i), 36);
            remainder = (remainder * (value < 10 ? 10 : 100) + value) % 97;
        }
        return remainder == 1 ? 2 : 1;
    }

    /**
     * A BIC has no check digits, so the result grades length and structure: 1 for a valid BIC
     * of 8 characters, 2 for 11, 0 for another length or a bad structure, and -1 for fewer than
     * 8 characters.
     */
    public static int isBIC(String bic) {
        String text = normalize(bic);
        if (text.length() < 8) {
            return -1;
        }
        if (!text.matches(REGEX_BIC)) {
            return 0;
        }
        return text.length() == 8 ? 1 : 2;
    }

    /**
     * Syntax only; the check digits are not computed.
     */
    public static boolean checkRegexIban(String iban) {
        return normalize(iban).matches(REGEX_IBAN);
    }

    public static boolean checkRegexBic(String bic) {
        return normalize(bic).matches(REGEX_BIC);
    }

    private static String normalize(String text) {
        return text == null ? "" : text.replaceAll("\\s", "").toUpperCase();
    }
}
