package javax.media.jai;

/**
 * Stand-in for JAI's (Java Advanced Imaging) Histogram, whose jar no registry serves: the pixel
 * counts per band and bin that the "Histogram" operation found.
 */
public class Histogram
{
	private final int[][] bins;

	Histogram(int[][] bins)
	{
		this.bins = bins;
	}

	/** The number of pixels whose sample in the given band fell into the given bin. */
	public int getBinSize(int band, int bin)
	{
		return bins[band][bin];
	}
}
