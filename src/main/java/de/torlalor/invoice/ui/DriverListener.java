package de.torlalor.invoice.ui;

import java.util.EventListener;

public interface DriverListener extends EventListener
{
	/**
	 * Called per generated page with its size, the document's page count and the name prefix of
	 * the generated files.
	 */
	public void pageGenerated(int pageNumber, int width, int height, int pageCount, String fileName);
}
