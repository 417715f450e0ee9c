package com.sun.media.imageioimpl.plugins.tiff;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageReadParam;
import javax.imageio.ImageReader;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.spi.ImageReaderSpi;

/**
 * Stand-in for the TIFF reader of JAI Image I/O, which no registry serves under this package: an
 * ImageIO reader of this exact class (the program selects TIFF readers by class) that hands the
 * work on to the JDK's own TIFF reader.
 */
public class TIFFImageReader extends ImageReader
{
	private final ImageReader jdkReader;

	public TIFFImageReader(ImageReaderSpi originatingProvider, ImageReader jdkReader)
	{
		super(originatingProvider);
		this.jdkReader = jdkReader;
	}

	public void setInput(Object input, boolean seekForwardOnly, boolean ignoreMetadata)
	{
		super.setInput(input, seekForwardOnly, ignoreMetadata);
		jdkReader.setInput(input, seekForwardOnly, ignoreMetadata);
	}

	public int getNumImages(boolean allowSearch) throws IOException
	{
		return jdkReader.getNumImages(allowSearch);
	}

	public int getWidth(int imageIndex) throws IOException
	{
		return jdkReader.getWidth(imageIndex);
	}

	public int getHeight(int imageIndex) throws IOException
	{
		return jdkReader.getHeight(imageIndex);
	}

	public Iterator<ImageTypeSpecifier> getImageTypes(int imageIndex) throws IOException
	{
		return jdkReader.getImageTypes(imageIndex);
	}

	public IIOMetadata getStreamMetadata() throws IOException
	{
		return jdkReader.getStreamMetadata();
	}

	public IIOMetadata getImageMetadata(int imageIndex) throws IOException
	{
		return jdkReader.getImageMetadata(imageIndex);
	}

	public BufferedImage read(int imageIndex, ImageReadParam param) throws IOException
	{
		return jdkReader.read(imageIndex, param);
	}

	public void dispose()
	{
		jdkReader.dispose();
	}
}
