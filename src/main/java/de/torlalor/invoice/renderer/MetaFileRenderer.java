package de.torlalor.invoice.renderer;

public interface MetaFileRenderer
{

	/**
	 * Converting twips to user space divides by 1440 / 72 = 20, so 1440 twips (one inch) become 72
	 * units.
	 */
	static final int TWIPS_PER_INCH = 1440;
	static final int JAVA_USER_SPACE_RESOLUTION = 72;

	/**
	 * Renders meta information as needed.
	 * 
	 * @return true if the rendering was successfull, otherwise false
	 */
	boolean render() throws Exception;

	/**
	 * Renders meta information on the specified target.
	 * 
	 * @param target
	 *            the render target
	 * 
	 * @return true if the rendering was successfull, otherwise false
	 */
	boolean render(Object target) throws Exception;

	MetaFileParser getParser();
}
