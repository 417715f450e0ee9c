package de.torlalor.invoice.ui;

/**
 * How the text of a receiver panel's document was obtained: no document, the PDF's own text,
 * an embedded ZUGFeRD XML or OCR.
 */
public enum LoadingType
{
	EMPTY, SEARCHABLE, ZUGFERD, OCR
}
