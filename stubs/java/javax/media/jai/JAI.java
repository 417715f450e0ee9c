package javax.media.jai;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.awt.image.renderable.ParameterBlock;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Stand-in for JAI's (Java Advanced Imaging) operation factory javax.media.jai.JAI, whose jar no
 * registry serves. It knows the operations the program asks for and computes them at once with
 * Java2D and ImageIO; operation names match without regard to case, as in JAI:
 * "scale" (Float xScale, yScale; nearest neighbour, JAI's default interpolation: the java.awt
 * hints the program passes are none of JAI's),
 * "SubsampleAverage" (Double scaleX, scaleY; each pixel is the mean of the source box it covers),
 * "subsampleBinaryToGray" (Float xScale, yScale on a bilevel source; each pixel is the brightness
 * of its box, 0 to 255, as a grey image), "Histogram" (256 bins over [0,256) for every band,
 * given as property "histogram" of an unchanged image) and "stream" (decodes an InputStream).
 */
public final class JAI
{
	private JAI()
	{
	}

	public static RenderedOp create(String operationName, Object param)
	{
		return create(operationName, new ParameterBlock().add(param), null);
	}

	public static RenderedOp create(String operationName, ParameterBlock pb, RenderingHints hints)
	{
		switch(operationName.toLowerCase(Locale.ROOT))
		{
			case "scale":
				return new RenderedOp(scale(pb.getRenderedSource(0), pb.getFloatParameter(0), pb.getFloatParameter(1)), null);
			case "subsampleaverage":
				return new RenderedOp(subsample(pb.getRenderedSource(0), pb.getDoubleParameter(0), pb.getDoubleParameter(1), false), null);
			case "subsamplebinarytogray":
				return new RenderedOp(subsample(pb.getRenderedSource(0), pb.getFloatParameter(0), pb.getFloatParameter(1), true), null);
			case "histogram":
				return new RenderedOp(pb.getRenderedSource(0), histogram(pb.getRenderedSource(0).getData()));
			case "stream":
				return new RenderedOp(read((InputStream) pb.getObjectParameter(0)), null);
			default:
				throw new IllegalArgumentException("Unknown operation: " + operationName);
		}
	}

	/** An empty image of the given size laid out like the source. */
	private static BufferedImage blank(RenderedImage src, int width, int height)
	{
		ColorModel cm = src.getColorModel();
		WritableRaster raster = Raster.createWritableRaster(src.getSampleModel().createCompatibleSampleModel(width, height), null);
		return new BufferedImage(cm, raster, cm.isAlphaPremultiplied(), null);
	}

	private static int size(int sourceSize, double scale)
	{
		return Math.max(1, (int) Math.round(sourceSize * scale));
	}

	private static BufferedImage scale(RenderedImage src, float scaleX, float scaleY)
	{
		BufferedImage dst = blank(src, size(src.getWidth(), scaleX), size(src.getHeight(), scaleY));
		Graphics2D g = dst.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
		g.drawRenderedImage(src, AffineTransform.getScaleInstance(scaleX, scaleY));
		g.dispose();
		return dst;
	}

	/**
	 * Reduces the source by averaging: each target pixel is the mean of the source box it covers,
	 * band by band, or with toGray the mean brightness of a bilevel source as one grey band.
	 */
	private static BufferedImage subsample(RenderedImage src, double scaleX, double scaleY, boolean toGray)
	{
		if(scaleX <= 0 || scaleY <= 0)
		{
			throw new IllegalArgumentException("Scale factors must be greater than 0");
		}
		SampleModel sm = src.getSampleModel();
		int[] brightness = null;
		if(toGray)
		{
			if(sm.getNumBands() != 1 || sm.getSampleSize(0) != 1)
			{
				throw new IllegalArgumentException("The source is not a bilevel image");
			}
			brightness = new int[] { gray(src.getColorModel().getRGB(0)), gray(src.getColorModel().getRGB(1)) };
		}
		int w = src.getWidth(), h = src.getHeight();
		BufferedImage dst = toGray ? new BufferedImage(size(w, scaleX), size(h, scaleY), BufferedImage.TYPE_BYTE_GRAY)
				: blank(src, size(w, scaleX), size(h, scaleY));
		Raster in = src instanceof BufferedImage ? ((BufferedImage) src).getRaster() : src.getData();
		WritableRaster out = dst.getRaster();
		int bands = out.getNumBands();
		int[] row = new int[out.getWidth() * bands];
		int[] box = null;
		for(int y = 0; y < out.getHeight(); y++)
		{
			int y0 = Math.min(h - 1, (int) (y / scaleY));
			int rows = Math.max(y0 + 1, Math.min(h, (int) ((y + 1) / scaleY))) - y0;
			box = in.getPixels(in.getMinX(), in.getMinY() + y0, w, rows, box == null || box.length < w * rows * bands ? null : box);
			for(int x = 0; x < out.getWidth(); x++)
			{
				int x0 = Math.min(w - 1, (int) (x / scaleX));
				int x1 = Math.max(x0 + 1, Math.min(w, (int) ((x + 1) / scaleX)));
				for(int b = 0; b < bands; b++)
				{
					long sum = 0;
					for(int r = 0; r < rows; r++)
					{
						for(int i = r * w + x0; i < r * w + x1; i++)
						{
							int v = box[i * bands + b];
							sum += toGray ? brightness[v] : v;
						}
					}
					long n = (long) rows * (x1 - x0);
					row[x * bands + b] = (int) ((sum + n / 2) / n);
				}
			}
			out.setPixels(0, y, out.getWidth(), 1, row);
		}
		return dst;
	}

	private static int gray(int rgb)
	{
		return (((rgb >> 16) & 0xff) + ((rgb >> 8) & 0xff) + (rgb & 0xff)) / 3;
	}

	private static Histogram histogram(Raster in)
	{
		int[][] bins = new int[in.getNumBands()][256];
		int[] samples = null;
		for(int y = 0; y < in.getHeight(); y++)
		{
			samples = in.getPixels(in.getMinX(), in.getMinY() + y, in.getWidth(), 1, samples);
			for(int i = 0; i < samples.length; i++)
			{
				if(samples[i] >= 0 && samples[i] < 256)
				{
					bins[i % bins.length][samples[i]]++;
				}
			}
		}
		return new Histogram(bins);
	}

	private static BufferedImage read(InputStream stream)
	{
		try
		{
			BufferedImage image = ImageIO.read(stream);
			if(image == null)
			{
				throw new IllegalArgumentException("No decoder for the stream");
			}
			return image;
		}
		catch(IOException e)
		{
			throw new UncheckedIOException(e);
		}
	}
}
