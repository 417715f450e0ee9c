package de.torlalor.invoice.util;

import com.sun.imageio.plugins.jpeg.JPEGImageReader;
import com.sun.media.imageioimpl.plugins.tiff.TIFFImageReader;
import com.sun.media.jai.codec.ByteArraySeekableStream;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.spi.IIORegistry;
import javax.imageio.spi.ImageReaderSpi;
import javax.imageio.stream.ImageInputStream;
import javax.media.jai.JAI;

/**
 * Tool-Klasse zur Beschaffung eines Image-Readers sowie zum Laden von Bildern
 *
 */
public class ImageReaderUtil
{
	/** Extension für jpeg-Dateien */
	private static final String JPG_EXT = "jpg";
	
	/** ImageIO-Format für jpeg-Dateien */
	private static final String JPEG_FORMAT = "jpeg";
	
	/** Extension für Tiff-Dateien **/
	private static final String TIF_EXT = "tif";
	
	/** ImageIO-Format für Tiff-Dateien **/
	private static final String TIFF_FORMAT = "tiff";
	
	/** Namespace des internen jpeg Image Readers */
	private static final String JPEG_PLUGIN_PACKAGE = "com.sun.imageio.plugins.jpeg";
	
	/** Namespace des internen tif Image Readers */
	private static final String TIFF_PLUGIN_PACKAGE = "com.sun.media.imageioimpl.plugins.tiff";	
	
	/** Bevorzugter Image Reader für jpeg */
	private static final Class<JPEGImageReader> JPEG_READER_CLASS = JPEGImageReader.class;
	
	/** Bevorzugter Image Reader für tif */
	private static final Class<TIFFImageReader> TIFF_READER_CLASS = TIFFImageReader.class;
	
	/** Relativer Pfad zur Resourcen-Position */
	private static final String RESOURCE_PATH = "/de/torlalor/gui/resource/";
	
//	 Default Constructor
	private ImageReaderUtil()
	{
		/*
		 * empty
		 */
	}
	
	/**
	 * Returns the first reader whose own class is exactly the given class; a subclass does not
	 * match. Returns null if no reader for the format has that class.
	 */
	public static ImageReader getSpecificImageReaderByExt(Class<?> imageReaderSpi, String ext)
	{
		Iterator<?> iter = ImageIO.getImageReadersByFormatName(ext);
		
		if(iter == null)
		{
			return null;
		}
//		Iterate over each available image reader until desired one was found or null is returned.
		while(iter.hasNext())
		{
			ImageReader ir = (ImageReader) iter.next();
			
			// The comparison is exact class identity, so readers from other plugins for the same
			// format are skipped.
			if(imageReaderSpi.equals(ir.getClass()))
			{
				return ir;
			}
		}
		return null; // No matching image reader was found!
	}
	
	/**
	 * Gibt eine Liste aller Image-Reader zurueck, die der uebergebenen
	 * Dateiendung entsprechen.
	 * @param ext fuer die die Image-Reader angeforden werden.
	 * @return Iterator mit allen Image-Reader, die es fuer die Extension aktuell gibt.
	 */
	public static Iterator<ImageReader> getImageReadersByExt(String ext)
	{
		Iterator<ImageReader> iter = ImageIO.getImageReadersByFormatName(ext);
		
		// Callers get null rather than an empty iterator when no reader exists, so they must check
		// for null.
		if(!iter.hasNext() || ext == null)
		{
			JCibTrace.trace("WARNING: No image reader for format '" + ext + "' available.");
			return null;
		}
		return iter;
	}
	
	/**
	 * Registriert die übergebenen Image Reader im IIORegistry
	 * @param irSpi
	 */
	private static void registerServiceProviders(ImageReaderSpi[] irSpi)
	{
		// A null or empty array does nothing, and null entries are skipped.
		if(irSpi == null || irSpi.length == 0)
			return;
		
		for(ImageReaderSpi spi: irSpi)
		{
			if(spi != null)
			{
				IIORegistry.getDefaultInstance().registerServiceProvider(spi);
			}
		}
	}
	
	/**
	 * Durchsucht die registrierten Service Provider nach entsprechender Klasse
	 * @param klasse Zu suchende Klasse
	 * @return Funktioniert die Suche erfolgreich wird der ServiceProvider zurückgegeben
	 * 			andernfalls null
	 */
	private static ImageReaderSpi findServiceProvider(Class<?> klasse)
	{
		Iterator<ImageReaderSpi> iter = IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, true);
		
		while(iter.hasNext())
		{
			ImageReaderSpi irSpi = iter.next();
			
			// Exact class identity, so only a provider of precisely this class is found, and only
			// the first one in registry order.
			if(irSpi.getClass() == klasse)
			{
				return irSpi;
				
			}
		}
		return null;
	}
	
	/**
	 * Sucht den für diese Applikation am besten geeigneten Image Reader für die übergebene Extension.
	 * Dabei werden die in dieser Klasse definierten bevorzugten Image Reader bevorzugt.
	 * @param ext Extension, nach derem ein ImageReader gesucht wird.
	 * @return ImageReader or {@code null} wenn kein Reader für die Extension verfügbar.
	 */
	public static ImageReader getImageReader(String ext)
	{
		// A null extension throws NullPointerException here. Lowercasing lets "JPG" or "TIF" match
		// the constants below.
		ext = ext.toLowerCase();
		ImageReader ir = null;
		
		if(ext.equals(JPG_EXT) || ext.equals(JPEG_FORMAT))
		{
			Iterator<?> i = ImageIO.getImageReadersByFormatName(ext);
			
			if(i.hasNext())
			{
				ir = (ImageReader) i.next();
				// Stops at the first reader from the internal jpeg package. If there is none, the
				// loop ends holding the last reader the iterator gave, so some jpeg reader is
				// still returned.
				while(!ir.getClass().getName().startsWith(JPEG_PLUGIN_PACKAGE))
				{
					if(i.hasNext())
					{
						ir = (ImageReader) i.next();
					}
					else 
					{
						break;
					}
				}
			}
		}
		else if(ext.toLowerCase().equals(TIF_EXT) || ext.toLowerCase().equals(TIFF_FORMAT))
		{
			// There is no fallback for tiff: if the preferred reader class is not registered, the
			// result is null.
			ir = getSpecificImageReaderByExt(TIFF_READER_CLASS, ext);
		}
		else
		{
			// Other formats take the first reader in ImageIO's order.
			Iterator<ImageReader> i = getImageReadersByExt(ext);
			
			if(i != null && i.hasNext())
			{
				ir = i.next();
			}
		}
		if(ir != null)
		{
			JCibTrace.traceln("INFO: Used image reader class: " + ir.getClass());
		}
		return ir;
	}
	
	
	/**
	 * Laedt ein Bild mittels Java Advanced Imaging aus einem Byte-Array.
	 * @param data Bilddaten
	 * @return BufferedImage oder ggf. null
	 */
	public static BufferedImage loadImageFromByteArrayWithJAI(final byte[] data)
	{
		BufferedImage image = null;
		try
		{
			ByteArraySeekableStream ss = new ByteArraySeekableStream(data);
			image = JAI.create("stream", ss).getAsBufferedImage();
		}
		catch(IOException e)
		{
			JCibTrace.traceln(e.getMessage());
		}
		return image;
	}

	/**
	 * Ladet das Bild von einem Byte-Array
	 * @param data Bilddaten
	 * @param format Dateiendung
	 * @return BufferedImage mit der Bilderkennung verarbeitet werden kann.
	 */
	public static BufferedImage loadImageFromByteArray(final byte[] data, final String format)
	{
		BufferedImage txtImage = null;
		
		try
		{
			// The format is compared case-sensitively, so "JPG" does not take this branch. Only
			// png is read through ImageIO here; every other format is handed to JAI.
			if(!"jpg".equals(format) &&
					!"jpeg".equals(format))
			{
				if ("png".equals(format))
				{
					ImageInputStream iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
					ImageReader ir = ImageReaderUtil.getImageReadersByExt("png").next(); //$NON-NLS-1$

					ir.setInput(iis);
					// Closing the stream also removes its cache file, whether the read succeeds or
					// fails.
					try
					{
						txtImage = ir.read(0);
					}
					finally
					{
						iis.close();
					}
				}
				else
				{
					JCibTrace.error("Bildformat nicht erwartet (png, jpeg) - versuche Ladevorgang mit JAI");
					// This empty exception only routes control to the JAI fallback in the catch
					// below.
					throw new IOException();
				}
				
			}
			else
			{
				ImageInputStream	iis = ImageIO.createImageInputStream(new ByteArrayInputStream(data));
				
				ImageReader ir = ImageReaderUtil.getImageReader("jpeg");
	            
	            ir.setInput(iis);
	            
				try
				{
					txtImage = ir.read(0);
				}
				finally
				{
					iis.close();
				}
			}
		}
		catch(IOException e)
		{
			// Read failures for png and jpeg also end up here. The result is null if JAI fails
			// too.
			txtImage = loadImageFromByteArrayWithJAI(data);
		}
		
		return txtImage;
	}
	

	
	/**
	 * Laden von Bildern aus dem Classpath ({@code /de/torlalor/gui/resource/} ).
	 * @param clazzz z.B. {@code ImageReaderUtil.class }.
	 * @param name Bildname mit Extension.
	 * @return {@code Image} oder {@code null}, wenn ein Parameter {@code null} ist
	 * 			oder das Bild nicht geladen werden kann.
	 */
	public static Image loadImage(Class<?> clazzz, final String name)
	{
		if(clazzz == null || name == null)
		{
			return null;
		}
		// The resource path starts with "/", so it is resolved as an absolute path. The class's
		// package does not affect the location.
		URL url = clazzz.getResource(RESOURCE_PATH + name);
		
		if(url == null )
		{
			return null;
		}
		
		Image image = null;
		
		try 
		{
			// Toolkit images load asynchronously, so the returned Image may not be fully loaded
			// yet.
			image = Toolkit.getDefaultToolkit().getImage(url);
		}
		catch (Exception e)
		{
			/* empty */
		}
		
		return image;
	}
	
	/**
	 * Entfernt den registrierten Image Reader der angegebenen Klasse aus der IIORegistry.
	 * @param klasse Klasse des Service Providers
	 * @return der entfernte Service Provider oder null
	 */
	public static ImageReaderSpi unregisterImageReader(Class<?> klasse)
	{
		// Only the first provider of the exact class is removed. The returned provider can later
		// be passed to registerImageReader to restore it.
		ImageReaderSpi irSpi = findServiceProvider(klasse);
		
		if(irSpi != null)
		{
			IIORegistry.getDefaultInstance().deregisterServiceProvider(irSpi);
		}
		return irSpi;
	}
	
	/**
	 * Registrierung eines Image Reader Klasse
	 * @param irSpi
	 */
	public static void registerImageReader(ImageReaderSpi irSpi)
	{
		if(irSpi == null) return;
		
		registerServiceProviders(new ImageReaderSpi[] { irSpi });
	}
	
	/**
	 * Gibt alle registrierten Image Reader Service Provider auf der Konsole aus.
	 */
	public static void printAllRegisteredImageReaderSpis()
	{
		Iterator<ImageReaderSpi> iter = IIORegistry.getDefaultInstance().getServiceProviders(ImageReaderSpi.class, true);
		
		while(iter.hasNext())
		{
			ImageReaderSpi irSpi = iter.next();
			System.out.println("Registered Image Reader Spi: " + irSpi.toString());
		}
	}
	
	/**
	 * Liest die angegebene Seite einer Bilddatei aus.
	 * @param name
	 * @param format
	 * @param page
	 * @return BufferedImage
	 */

	public static BufferedImage loadImage(String name, String format, int page)
	{
		BufferedImage bufImg = null;
		ImageReader imgReader = getImageReader(format);
		
		if(imgReader != null)
		{
			File imgFile = new File(name);
			ImageInputStream	imgStream = null;
			
			try
			{
				try
				{
					imgStream = ImageIO.createImageInputStream(imgFile);
					// Seek-forward-only is acceptable because each call reads a single page.
					imgReader.setInput(imgStream, true);
					
					try
					{
						// If the page does not exist, only a stack trace is printed and null is
						// returned.
						bufImg = imgReader.read(page);
					}
					catch(IndexOutOfBoundsException e)
					{
						e.printStackTrace(); // Nur ausgeben.
					}
				}
				catch(Error e)
				{
					JCibTrace.trace("ImageReaderUtil.loadImage:\n\t" + e + "\n");
					e.printStackTrace();
				}
				finally
				{
					// The stream is closed on every path. An IOException from close goes to the
					// outer catch.
					if(imgStream != null)
					{
						imgStream.close();
					}
				}
			}
			catch(IOException e)
			{
				JCibTrace.trace("ImageReaderUtil.loadImage:\n\t" + e + "\n");
				e.printStackTrace();
			}
		}
		return bufImg;
	}
	
	/**
	 * Liest die angegebene Seite einer Bilddatei aus.
	 * @param name
	 * @param format
	 * @param page
	 * @return BufferedImage 
	 * @throws IndexOutOfBoundsException wenn die Seite nicht existiert
	 */
	public static BufferedImage loadImageByNumber(String name, String format, int page) throws IndexOutOfBoundsException
	{
		BufferedImage bufImg = null;
		ImageReader imgReader = getImageReader(format);
		
		if(imgReader != null)
		{
			File imgFile = new File(name);
			ImageInputStream	imgStream = null;
			
			try
			{
				try
				{
					imgStream = ImageIO.createImageInputStream(imgFile);
					
					imgReader.setInput(imgStream, true);
					
					try
					{
						bufImg = imgReader.read(page);
					}
					catch(IndexOutOfBoundsException e)
					{
						// This is the only failure that reaches the caller, without the original
						// message. All other failures still return null.
						throw new IndexOutOfBoundsException();
					}
				}
				catch(Error e)
				{
					JCibTrace.trace("ImageReaderUtil.loadImage:\n\t" + e + "\n");
					e.printStackTrace();
				}
				finally
				{
					if(imgStream != null)
					{
						imgStream.close();
					}
				}
			}
			catch(IOException e)
			{
				JCibTrace.trace("ImageReaderUtil.loadImage:\n\t" + e + "\n");
				e.printStackTrace();
			}
		}
		return bufImg;
	}
	

	
	/**
	 * Reads page 0 of a file, using the text after the last dot as the format; for example,
	 * "scan.TIF" is read with format "TIF". A null name throws NullPointerException.
	 */
	public static BufferedImage loadImage(String name)
	{
		BufferedImage bufImg = null;
		int lastDotPos = name.lastIndexOf('.');
		
		// Requiring lastDotPos > 0 excludes names with no dot and names like ".tif" whose only dot
		// is the first character. Missing files return null.
		if(lastDotPos > 0 && new File(name).exists())
		{
			bufImg = loadImage(name, name.substring(lastDotPos + 1), 0);
		}
		return bufImg;
	}

}
