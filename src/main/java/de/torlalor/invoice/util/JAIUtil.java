package de.torlalor.invoice.util;

import de.torlalor.invoice.trace.JCibTrace;

import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.ParameterBlock;
import java.util.HashMap;

import javax.media.jai.Histogram;
import javax.media.jai.JAI;
import javax.media.jai.ParameterBlockJAI;
import javax.media.jai.PlanarImage;
import javax.media.jai.RenderedOp;

/**
 * Tool-Klasse für Java Advanced Imaging Interface
 * Einsatz z.B. fuer Anzeige 
 */
public class JAIUtil
{
	/** Renderpakete: SubsampleAverage;
	  * 			  subsampleBinaryToGray;
	 *			  scale; */
	private static final String SUBSAMPLE_AVERAGE_OP = "SubsampleAverage";
	private static final String SUBSAMPLE_BINARY_TO_GRAY_OP = "subsampleBinaryToGray";
	private static final String SCALE_OP = "scale";
	
	/** Histogramerstellung */
	private static final String HISTOGRAM_OP = "Histogram";
	private static final String HISTOGRAM_PROPERTY = "histogram";
	
	/** Rendering Hints **/
	private static HashMap<RenderingHints.Key, Object> DEFAULT_HINTS = null;
	
	private JAIUtil()
	{
		/*
		 * empty
		 */
	}
	
	/**
	 * Liefert ein skaliertes Bild zurück, basierend auf dem Render Hint {@code SUBSAMPLE_AVERAGE_OP}
	 * 
	 * @param sourceImage Image to scale
	 * @param boxWidth Zielbild kann durchaus kleiner sein - Box() aufspannen
	 * @param boxHeight Zielbild kann durchaus kleiner sein - Box() aufspannen
	 * @param hints Rendering Hints für JAI, z.B. Anti-Aliasing. Wird
	 * {@code null} übergeben, werden die Standard-Hints dieser Klasse verwendet
	 * @return RenderedOp Klasse die alle notwendigen Anweisungen enthält. Beschaffen der gerenderten Grafik
	 * über {@link RenderedOp#getAsBufferedImage()} Methode
	 */
	public static RenderedOp scaleImageSubsampleAverage(RenderedImage sourceImage, int boxWidth, int boxHeight, HashMap<RenderingHints.Key, Object> hints)
	{
		JCibTrace.trace("JAIUtil.scaleImageSubsampleAverage started ...", JCibTrace.LEVEL_DEBUG, true);
		
		if(hints == null)
		{
			hints = defaultRenderingHints();
		}
		
		// This is the largest factor at which the image still fits in the box, and it keeps the
		// aspect ratio. For example, a 2000x1000 image in a 500x500 box gets min(500/1000,
		// 500/2000) = 0.25, giving 500x250.
		double scale = Math.min((double)boxHeight / sourceImage.getHeight(), (double)boxWidth / sourceImage.getWidth());
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(sourceImage);
		pb.add(scale);
		pb.add(scale);
		
		RenderedOp ro = JAI.create(SUBSAMPLE_AVERAGE_OP, pb, new RenderingHints(hints));
		
		JCibTrace.trace("JAIUtil.scaleImageSubsampleAverage finished.", JCibTrace.LEVEL_DEBUG, true);
		
		return ro;
	}
	
	/**
	 * Liefert ein skaliertes Bild zurück, basierend auf dem Render Hint {@code SUBSAMPLE_BINARY_TO_GRAY_OP}
	 * 
	 * @param sourceImage Image to scale
	 * @param scaleX Scale Width
	 * @param scaleY Scale Height
	 * @param hints Rendering Hints für JAI, z.B. Anti-Aliasing. Wird
	 * {@code null} übergeben, werden die Standard-Hints dieser Klasse verwendet
	 * @return RenderedOp Klasse die alle notwendigen Anweisungen enthält.
	 * 
	 */
	public static RenderedOp scaleImageBinaryToGray(RenderedImage sourceImage, float scaleX, float scaleY, HashMap<RenderingHints.Key, Object> hints)
	{
		JCibTrace.trace("JAIUtil.scaleImageBinaryToGray started ...", JCibTrace.LEVEL_DEBUG, true);
		
		if(hints == null)
		{
			hints = defaultRenderingHints();
		}
		
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(sourceImage);
		// Unlike the other scaling methods, these are direct scale factors, not box sizes.
		pb.add(scaleX);
		pb.add(scaleY);
		
		RenderedOp ro = JAI.create(SUBSAMPLE_BINARY_TO_GRAY_OP, pb, new RenderingHints(hints));
		
		JCibTrace.trace("JAIUtil.scaleImageBinaryToGray finished.", JCibTrace.LEVEL_DEBUG, true);
		
		return ro;
	}
	
	
	/**
	 * Liefert ein skaliertes Bild zurück, basierend auf dem Render Hint {@code SCALE_OP}
	 * 
	 * @param sourceImage Image to scale
	 * @param boxWidth Zielbild kann durchaus kleiner sein - Box() aufspannen
	 * @param boxHeight Zielbild kann durchaus kleiner sein - Box() aufspannen
	 * @param hints Rendering Hints für JAI, z.B. Anti-Aliasing. Wird
	 * {@code null} übergeben, werden die Standard-Hints dieser Klasse verwendet
	 * @return RenderedOp Klasse die alle notwendigen Anweisungen enthält. Beschaffen der gerenderten Grafik
	 * über {@link RenderedOp#getAsBufferedImage()} Methode
	 */
	public static RenderedOp scaleImageTo(RenderedImage sourceImage, int boxWidth, int boxHeight, HashMap<RenderingHints.Key, Object> hints)
	{
		JCibTrace.trace("JAIUtil.scaleImageTo started ...", JCibTrace.LEVEL_DEBUG, true);
		
		if(hints == null)
		{
			hints = defaultRenderingHints();
		}
		
		// Same fit-into-box factor as in scaleImageSubsampleAverage, computed as float for the
		// scale operation.
		float scale = Math.min((float)boxHeight / sourceImage.getHeight(), (float)boxWidth / sourceImage.getWidth());
		ParameterBlock pb = new ParameterBlock();
		pb.addSource(sourceImage);
		pb.add(scale);
		pb.add(scale);
		
		RenderedOp ro = JAI.create(SCALE_OP, pb, new RenderingHints(hints));
		
		JCibTrace.trace("JAIUtil.scaleImageTo finished.", JCibTrace.LEVEL_DEBUG, true);
		
		return ro;
	}
	
	/**
	 * Skaliert das übergebene Bild auf 'factor' * 100%
	 * @param sourceImage Bild, welches geskaliert werden soll
	 * @param factor
	 * @param hints
	 * @return
	 */
	public static RenderedImage scaleImage(final BufferedImage sourceImage, final float factor, HashMap<RenderingHints.Key, Object> hints)
	{
		if(hints == null)
		{
			hints = defaultRenderingHints();
		}
		
		float factorX = factor;
		float factorY = factorX;
		
		// Math.max keeps each dimension at least 1. For example, a 3-pixel edge at factor 0.1
		// gives 0.3, which truncates to 0 and is raised to 1.
		int width = Math.max(1, (int)(sourceImage.getWidth() * factorX));
		int height = Math.max(1, (int)(sourceImage.getHeight() * factorY));
		
		// Enlargement uses the scale operation. Reductions use subsample averaging, except binary
		// images, which are first tried with binary-to-gray.
		if(factorX > 1.0f)
		{
			return scaleImageTo(sourceImage, width, height, hints);
		}
		if(sourceImage.getType() != BufferedImage.TYPE_BYTE_BINARY)
		{
			return scaleImageSubsampleAverage(sourceImage, width, height, hints);
		}
		try
		{
			// This path receives the raw factors, whereas the fallback receives the computed
			// target box.
			return scaleImageBinaryToGray(sourceImage, factorX, factorY, hints);
		}
		catch(Exception e)
		{
			// If binary-to-gray fails, the image is reduced by subsample averaging instead.
			return scaleImageSubsampleAverage(sourceImage, width, height, hints);
		}
	}
	
	
	
	/**
	 * Liefert die für diese Applikation typischen Rendering Hints
	 * @return HashMap Map mit Hints
	 */
	private static synchronized HashMap<RenderingHints.Key, Object> defaultRenderingHints()
	{
		// Built once under the class lock. The same map is returned to every caller, so changing
		// it changes the defaults for all later calls.
		if(DEFAULT_HINTS == null)
		{
			DEFAULT_HINTS = new HashMap<RenderingHints.Key, Object>();
			DEFAULT_HINTS.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
			DEFAULT_HINTS.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			DEFAULT_HINTS.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
			DEFAULT_HINTS.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			DEFAULT_HINTS.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
			DEFAULT_HINTS.put(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		}
		return DEFAULT_HINTS;
	}

	

	/**
	 * Beschafft das Histogramm des Bildes
	 * @param image Bild für das Histogramm
	 * @param notWhiteThreshold Schwellwert fuer die Anzahl der nicht-weissen Pixel
	 * @return True, wenn die Anzahl der nicht-weissen Pixel unter dem Schwellwert liegt. Sonst false
	 */
	public static boolean isImageBlank(BufferedImage image, int notWhiteThreshold)
	{
		boolean isBlank = false;
		// A threshold of 0 always yields "not blank" and skips the histogram.
		if(notWhiteThreshold == 0)
			return isBlank;
		
		JCibTrace.trace("JAIUtil.isImageBlank started ...", JCibTrace.LEVEL_DEBUG, true);
		
		ParameterBlock pb = new ParameterBlockJAI(HISTOGRAM_OP);
		
		pb.addSource(image);
		// JAI looks up operation names without regard to case, so this creates the histogram
		// operation.
		PlanarImage renderableImageOp = JAI.create(HISTOGRAM_PROPERTY, pb, null);
		Histogram histo = (Histogram)renderableImageOp.getProperty(HISTOGRAM_PROPERTY);
	
		final long numPixels = image.getWidth() * image.getHeight();
		// Only pixels in bin 1 of band 0 are counted as white.
		final long numWhitePixels = histo.getBinSize(0, 1);

		// The comparison is strict. For example, in 1000x1000 pixels with 999,000 white, 1000 are
		// non-white, which is not below a threshold of 1000.
		isBlank = (numPixels - numWhitePixels) < notWhiteThreshold; 
		
		JCibTrace.trace("JAIUtil.isImageBlank finished.", JCibTrace.LEVEL_DEBUG, true);
		
		return isBlank;
	}
	
}
