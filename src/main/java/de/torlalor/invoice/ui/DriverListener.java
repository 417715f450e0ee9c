package de.torlalor.invoice.ui;

import java.util.EventListener;

public interface DriverListener extends EventListener
{
	/**
	 * Called per generated page with its size, resolution and file extension.
	 */
	public void pageGenerated(int pageNumber, int width, int height, int resolution, String fileExtension);
}
