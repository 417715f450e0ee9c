package de.torlalor.invoice.ui;

import java.awt.Rectangle;

import javax.swing.JComponent;

public class PatternLayer extends JComponent
{

	private final ImagePage page;
	private String layerName;

	public PatternLayer(ImagePage page, String layerName, int width,
			int height)
	{
		this.page = page;
		this.layerName = layerName;
		setOpaque(false);
		setBounds(0, 0, width, height);
	}

	public String getLayerName()
	{
		return layerName;
	}

	/**
	 * Built from getWidth/getHeight so the old bounds() call reports the page-derived size too.
	 */
	@Override
	public Rectangle bounds()
	{
		return new Rectangle(getX(), getY(), getWidth(), getHeight());
	}

	/**
	 * Height this layer has to have on screen
	 *
	 * @return Height
	 */
	@Override
	public int getHeight()
	{
		return page.getHeight();
	}

	/**
	 * Width this layer has to have on screen
	 *
	 * @return Width
	 */
	@Override
	public int getWidth()
	{
		return page.getWidth();
	}

	@Override
	public String toString()
	{
		return "Layer: " + layerName;
	}
}
