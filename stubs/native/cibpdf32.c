/*
 * Stands in for the PDF library cibpdf32 that the invoice library needs beside it.
 * CibInvoiceApi.load() only loads it by name; nothing is called in it, so it is empty.
 */
