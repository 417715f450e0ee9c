/*
 * Holds the element and attribute names as exact, case-sensitive string constants, so other code
 * can share one spelling; interface fields are implicitly public, static and final.
 */
package de.torlalor.invoice.xml;

public interface InvoiceXMLELEMENTS {

    /**
     * Case is kept as written: most names are capitalised, but PAGE and SAVE_LOCATION start
     * lower-case.
     */
    String INVOICE_SEPA = "InvoiceSepa";
    String SENDER = "Sender";
    String NAME = "Name";
    String IBAN = "IBAN";
    String BIC = "BIC";
    String TRANSFER_LIMIT = "TransferLimit";
    String POSTPROCESSING = "Postprocessing";
    String SAVE_LOCATION = "saveLocation";
    String ACCOUNT = "Account";
    String BANKDATA = "Bankdata";
    String PATTERN = "Pattern";
    String PATTERN_NAME = "PatternName";
    String RECEIVER = "Receiver";
    String X = "X";
    String Y = "Y";
    String WIDTH = "Width";
    String HEIGHT = "Height";
    String PURPOSE1 = "Purpose1";
    String PURPOSE2 = "Purpose2";
    String PURPOSE3 = "Purpose3";
    String PURPOSE4 = "Purpose4";
    String TEXT = "Text";
    String AMOUNT = "Amount";
    String PAGE = "page";
    String ID = "Id";
    String RECEIVERS = "Receivers";
    /**
     * From here the values match lower-case XFDF annotation names; XFDF_NAME differs from NAME
     * only by case.
     */
    String XFDF = "xfdf";
    String F = "f";
    String HREF = "href";
    String ANNOTS = "annots";
    String SQUARE = "square";
    String INTERIOR_COLOR = "interior-color";
    String OPACITY = "opacity";
    String SUBJECT = "subject";
    String XFDF_NAME = "name";
    String RECT = "rect";
    String COLOR = "color";
    String CONTENTS = "contents";
    String PINBAR = "pinbar";

}
