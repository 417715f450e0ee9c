/*
 * Stands in for the XML parser library xerces-c_3_1 that the invoice library needs beside it.
 * CibInvoiceApi.load() only loads it by name; nothing is called in it, so it is empty. The
 * invoice stand-in (cibinvoice32.c) reads its XML with the JDK.
 */
