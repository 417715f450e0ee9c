package javax.media.jai;

import java.awt.image.renderable.ParameterBlock;

/**
 * Stand-in for JAI's (Java Advanced Imaging) ParameterBlockJAI, whose jar no registry serves: a
 * parameter block for the named operation. The only operation built with it here, "Histogram",
 * takes no parameters besides its source (JAI.create applies its defaults).
 */
public class ParameterBlockJAI extends ParameterBlock
{
	public ParameterBlockJAI(String operationName)
	{
	}
}
