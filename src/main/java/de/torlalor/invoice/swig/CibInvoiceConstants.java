/*
 * Shared names and numbers for the invoice library: string keys prefixed CIBINVOICE_PROP_, two
 * output-format option strings, three status codes, a purpose length limit and two license status
 * texts. As interface fields they are implicitly public, static and final, and CibInvoice inherits
 * them by implementing this interface. The string keys fall into groups for input and output
 * files, licensing, and ZUGFeRD document, buyer, seller, settlement and billing-item fields.
 */
package de.torlalor.invoice.swig;

public interface CibInvoiceConstants {
  /**
   * Keys for the defaults file and the output file names.
   */
  public static final String CIBINVOICE_PROP_DEFAULTS_FILENAME = "DefaultsFilename";
  public static final String CIBINVOICE_PROP_OUTPUT_FILENAME = "OutputFilename";
  /**
   * License keys; LicenseValue at the end of this interface belongs with these although it is
   * declared last.
   */
  public static final String CIBINVOICE_PROP_LICENSE_KEY = "LicenseKey";
  public static final String CIBINVOICE_PROP_LICENSE_COMPANY = "LicenseCompany";
  /**
   * Keys naming the inputs: PDF files, the PDF and XFDF templates and an invoice XML.
   */
  public static final String CIBINVOICE_PROP_INPUT_PDF_FILENAMES = "InputPdfFilenames";
  /**
   * The quoted text can differ from the constant's name, so code matching on the string must use
   * the quoted value: PDF_TEMPLATE_FILENAME holds "InputPdfTemplate", not
   * "InputPdfTemplateFilename".
   */
  public static final String CIBINVOICE_PROP_PDF_TEMPLATE_FILENAME = "InputPdfTemplate";
  public static final String CIBINVOICE_PROP_XFDF_TEMPLATE_FILENAME = "InputXfdfTemplate";
  public static final String CIBINVOICE_PROP_INPUT_INVOICE_XML = "InputInvoiceXml";
  /**
   * Header fields of the ZUGFeRD document: its id, name, type and date.
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_DOCUMENT_ID = "ZUGFeRDDocumentID";
  public static final String CIBINVOICE_PROP_ZUGFERD_DOCUMENT_NAME = "ZUGFeRDDocumentName";
  public static final String CIBINVOICE_PROP_ZUGFERD_DOCUMENT_TYPE = "ZUGFeRDDocumentType";
  public static final String CIBINVOICE_PROP_ZUGFERD_DOCUMENT_DATE = "ZUGFeRDDocumentDate";
  /**
   * Buyer party fields: reference, id, name, the address parts and the order date.
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_REFERENCE = "ZUGFeRDBuyerReference";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_ID = "ZUGFeRDBuyerID";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_NAME = "ZUGFeRDBuyerName";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_ADR_POSTCODE = "ZUGFeRDBuyerAddressPostCode";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_ADR_LINE_ONE = "ZUGFeRDBuyerAddressLineOne";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_ADR_CITY = "ZUGFeRDBuyerAddressCity";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_ADR_COUNTRY = "ZUGFeRDBuyerAddressCountry";
  public static final String CIBINVOICE_PROP_ZUGFERD_BUYER_ORDER_DATE = "ZUGFeRDBuyerOrderDate";
  /**
   * Seller party fields; the VA and FC suffixes of the two tax registration keys are carried into
   * their strings as they stand.
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_ID = "ZUGFeRDSellerID";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_NAME = "ZUGFeRDSellerName";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_ADR_POSTCODE = "ZUGFeRDSellerAddressPostCode";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_ADR_LINE_ONE = "ZUGFeRDSellerAddressLineOne";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_ADR_CITY = "ZUGFeRDSellerAddressCity";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_ADR_COUNTRY = "ZUGFeRDSellerAddressCountry";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_TAX_REGISTRATION_VA = "ZUGFeRDSellerTaxRegistrationVA";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_TAX_REGISTRATION_FC = "ZUGFeRDSellerTaxRegistrationFC";
  public static final String CIBINVOICE_PROP_ZUGFERD_SELLER_DELIVERY_DATE = "ZUGFeRDSellerDeliveryDate";
  /**
   * Settlement fields; the constant names shorten the word to SETTLMNT while every string spells
   * out "Settlement".
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_PAYMENT_REFERENCE = "ZUGFeRDSettlementPaymentReference";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_CURRENCY_CODE = "ZUGFeRDSettlementCurrencyCode";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_TYPE = "ZUGFeRDSettlementType";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_INFORMATION = "ZUGFeRDSettlementInformation";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_CREDITOR_IBAN = "ZUGFeRDSettlementCreditorIBAN";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_CREDITOR_BIC = "ZUGFeRDSettlementCreditorBIC";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_CREDITOR_BANK_NAME = "ZUGFeRDSettlementCreditorBankName";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_DESCRIPTION = "ZUGFeRDSettlementDescription";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_DATE = "ZUGFeRDSettlementDate";
  /**
   * From here to the due payable amount the keys name the settlement totals, ending with the grand
   * total and the amount due.
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_LINE_TOTAL_AMOUNT = "ZUGFeRDSettlementLineTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_CHARGE_TOTAL_AMOUNT = "ZUGFeRDSettlementChargeTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_ALLOWANCE_TOTAL_AMOUNT = "ZUGFeRDSettlementAllowanceTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_TAX_BASIS_TOTAL_AMOUNT = "ZUGFeRDSettlementTaxBasisTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_TAX_TOTAL_AMOUNT = "ZUGFeRDSettlementTaxTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_GRAND_TOTAL_AMOUNT = "ZUGFeRDSettlementGrandTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_SETTLMNT_DUE_PAYABLE_AMOUNT = "ZUGFeRDSettlementDuePayableAmount";
  /**
   * Fields of a billing item: its amounts, quantity, tax type, category and percent, and the
   * product id and name.
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_GROSS_AMOUNT = "ZUGFeRDBillingItemGrossAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_NET_AMOUNT = "ZUGFeRDBillingItemNetAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_TOTAL_AMOUNT = "ZUGFeRDBillingItemTotalAmount";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_QUANTITY = "ZUGFeRDBillingItemQuantity";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_TAX_TYPE = "ZUGFeRDBillingItemTaxType";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_TAX_CATEGORY = "ZUGFeRDBillingItemTaxCategory";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_TAX_PERCENT = "ZUGFeRDBillingItemTaxPercent";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_PRODUCT_ID = "ZUGFeRDBillingItemProductID";
  public static final String CIBINVOICE_PROP_ZUGFERD_BILLING_ITEM_PRODUCT_NAME = "ZUGFeRDBillingItemProductName";
  /**
   * Key for the ZUGFeRD XML output, separate from the general output filename key.
   */
  public static final String CIBINVOICE_PROP_ZUGFERD_OUTPUT_XML = "ZUGFeRDOutputXML";
  /**
   * OutputFormat key, followed by the two format option strings whose names mark them as its
   * values.
   */
  public static final String CIBINVOICE_PROP_OUTPUT_FORMAT = "OutputFormat";
  public static final String CIBINVOICE_OPT_FORMAT_SEPA = "FormatSepa";
  public static final String CIBINVOICE_OPT_FORMAT_ZUGFERD = "FormatZUGFeRD";
  /**
   * Numeric status codes 0, 1 and 2; compared with the long values CibInvoice methods return,
   * these ints widen to long automatically.
   */
  public static final int CIB_INVOICE_SUCCESS = 0;
  public static final int CIB_INVOICE_ERROR = 1;
  public static final int CIB_INVOICE_LICENSE_ERROR = 2;
  /**
   * A length limit of 35 for a purpose text; nothing in this interface enforces it.
   */
  public static final int CIB_INVOICE_MAX_PURPOSE_LENGTH = 35;
  /**
   * Plain status texts for a license check, distinct from the property keys.
   */
  public static final String CIBINVOICE_LICENSE_OK = "License OK";
  public static final String CIBINVOICE_LICENSE_INVALID = "License invalid";
  public static final String CIBINVOICE_PROP_LICENSE_VALUE = "LicenseValue";
}
