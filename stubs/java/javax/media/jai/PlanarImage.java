package javax.media.jai;

import java.awt.image.RenderedImage;

/**
 * Stand-in for JAI's (Java Advanced Imaging) PlanarImage, whose jar no registry serves: the
 * image type that JAI.create's results are held as. Its members come from RenderedImage.
 */
public abstract class PlanarImage implements RenderedImage
{
}
