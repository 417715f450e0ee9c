/*
 * Lets a waiting component react when OCR output has been generated.
 */
package de.torlalor.invoice.ui;

public interface WaitingOCRCallback{
	void ocrGenerated();
}
