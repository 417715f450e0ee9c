package com.sun.media.imageioimpl.plugins.tiff;

import java.io.IOException;
import java.util.Arrays;
import java.util.Locale;

import javax.imageio.ImageReader;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;

/**
 * Stand-in for the service provider of the TIFF reader of JAI Image I/O, which no registry serves
 * under this package. Registered through META-INF/services, it offers TIFFImageReader for the
 * formats tif and tiff; the decoding is left to the JDK's own TIFF reader.
 */
public class TIFFImageReaderSpi extends ImageReaderSpi
{
	private static final String[] NAMES = { "tif", "TIF", "tiff", "TIFF" };

	public TIFFImageReaderSpi()
	{
		super("stubs", "1.0", NAMES, new String[] { "tif", "tiff" }, new String[] { "image/tiff" },
				TIFFImageReader.class.getName(), new Class<?>[] { javax.imageio.stream.ImageInputStream.class },
				null, false, null, null, null, null, false, null, null, null, null);
	}

	/** The JDK's own TIFF reader provider, the first other provider for "tiff". */
	static ImageReaderSpi jdkProvider()
	{
		return IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class,
				spi -> !(spi instanceof TIFFImageReaderSpi) && Arrays.asList(((ImageReaderSpi) spi).getFormatNames()).contains("tiff"),
				true).next();
	}

	public boolean canDecodeInput(Object source) throws IOException
	{
		return jdkProvider().canDecodeInput(source);
	}

	public ImageReader createReaderInstance(Object extension) throws IOException
	{
		return new TIFFImageReader(this, jdkProvider().createReaderInstance(extension));
	}

	public String getDescription(Locale locale)
	{
		return "TIFF reader (hands the work on to the JDK's TIFF reader)";
	}
}
