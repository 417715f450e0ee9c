package com.sun.java.swing.plaf.windows;

import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Stand-in for the Windows look and feel of the host's JDK, which Linux JDKs do not have:
 * the Metal look and feel under the name "Windows".
 */
public class WindowsLookAndFeel extends MetalLookAndFeel
{
	public String getName()
	{
		return "Windows";
	}
}
