/*
 * Passes every RenderedImage query to the wrapped image and offers the optional histogram only as
 * the property "histogram".
 */
package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.util.Vector;

/**
 * Stand-in for JAI's (Java Advanced Imaging) RenderedOp, whose jar no registry serves: the result
 * of JAI.create, computed at once. It shows the resulting image and, for "Histogram", the
 * property "histogram".
 */
public class RenderedOp extends PlanarImage
{
	private static final String HISTOGRAM_PROPERTY = "histogram";

	private final RenderedImage image;
	private final Histogram histogram;

	RenderedOp(RenderedImage image, Histogram histogram)
	{
		this.image = image;
		this.histogram = histogram;
	}

	public BufferedImage getAsBufferedImage()
	{
		// This stub returns the held BufferedImage itself, so drawing on the result changes it,
		// unlike JAI, where this call builds a new image.
		if(image instanceof BufferedImage)
		{
			return (BufferedImage) image;
		}
		ColorModel cm = image.getColorModel();
		BufferedImage copy = new BufferedImage(cm, cm.createCompatibleWritableRaster(getWidth(), getHeight()), cm.isAlphaPremultiplied(), null);
		Graphics2D g = copy.createGraphics();
		g.drawRenderedImage(image, new AffineTransform());
		g.dispose();
		return copy;
	}

	/** Property names match without regard to case, as in JAI. */
	public Object getProperty(String name)
	{
		return histogram != null && HISTOGRAM_PROPERTY.equalsIgnoreCase(name) ? histogram : Image.UndefinedProperty;
	}

	public String[] getPropertyNames()
	{
		return histogram != null ? new String[] { HISTOGRAM_PROPERTY } : null;
	}

	public Vector<RenderedImage> getSources()
	{
		return null;
	}

	public ColorModel getColorModel()
	{
		return image.getColorModel();
	}

	public SampleModel getSampleModel()
	{
		return image.getSampleModel();
	}

	public int getWidth()
	{
		return image.getWidth();
	}

	public int getHeight()
	{
		return image.getHeight();
	}

	public int getMinX()
	{
		return image.getMinX();
	}

	public int getMinY()
	{
		return image.getMinY();
	}

	public int getNumXTiles()
	{
		return image.getNumXTiles();
	}

	public int getNumYTiles()
	{
		return image.getNumYTiles();
	}

	public int getMinTileX()
	{
		return image.getMinTileX();
	}

	public int getMinTileY()
	{
		return image.getMinTileY();
	}

	public int getTileWidth()
	{
		return image.getTileWidth();
	}

	public int getTileHeight()
	{
		return image.getTileHeight();
	}

	public int getTileGridXOffset()
	{
		return image.getTileGridXOffset();
	}

	public int getTileGridYOffset()
	{
		return image.getTileGridYOffset();
	}

	public Raster getTile(int tileX, int tileY)
	{
		return image.getTile(tileX, tileY);
	}

	public Raster getData()
	{
		return image.getData();
	}

	public Raster getData(Rectangle rect)
	{
		return image.getData(rect);
	}

	public WritableRaster copyData(WritableRaster raster)
	{
		return image.copyData(raster);
	}
}
