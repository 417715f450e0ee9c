/*
 * Parses the message bar settings: a color text and a timeout text in seconds become a Color and a
 * millisecond timeout once, at construction, with defaults for missing or unreadable input.
 * Messages set later are split into display lines. The parent window is looked up again from the
 * document pane's content panel on every call, so the frame and dialog checks follow the current
 * window ancestry.
 */
package de.torlalor.invoice.ui;

import de.torlalor.invoice.trace.JCibTrace;
import de.torlalor.invoice.util.ColorUtil;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;

public class MessageBarModel
{
	public static final Color DEFAULT_COLOR = ColorUtil.COLOR_SEPA_PINK;
	public static final int DEFAULT_TIMEOUT = 0;

	protected String[] message;
	protected int timeout;
	protected Color backgroundColor;
	protected DocumentPane viewerPane;

	public MessageBarModel(String backgroundColorText, String timeoutText,
			DocumentPane viewerPane)
	{
		this.viewerPane = viewerPane;
		backgroundColor = parseColor(backgroundColorText);
		timeout = parseTimeout(timeoutText);
	}

	public void setMessage(String message)
	{
		this.message = splitMessage(message);
	}

	public DocumentPane getViewerPane()
	{
		return viewerPane;
	}

	public Color getBackgoundColor()
	{
		return backgroundColor;
	}

	public Window getParent()
	{
		return SwingUtilities.getWindowAncestor(
				viewerPane.getViewerUI().getApplicationContentPanel());
	}

	public boolean isParentFrame()
	{
		return getParent() instanceof Frame ? true : false;
	}

	public boolean isParentDialog()
	{
		return getParent() instanceof Dialog ? true : false;
	}

	public int getTimeout()
	{
		return this.timeout;
	}

	public String[] getMessage()
	{
		return this.message;
	}

	private String[] splitMessage(String message)
	{
		// The delimiters are a backslash and a newline, and empty tokens are skipped, so "a\b" and
		// "a\n\nb" both give the two lines "a" and "b".
		StringTokenizer tokens = new StringTokenizer(message, "\\\n");
		String[] lines = new String[tokens.countTokens()];
		int count = 0;
		while (tokens.hasMoreTokens())
		{
			lines[count++] = tokens.nextToken();
		}
		return lines;
	}

	private int parseTimeout(String timeoutText)
	{
		if (timeoutText == null || timeoutText.isEmpty())
		{
			return DEFAULT_TIMEOUT;
		}

		int timeout = DEFAULT_TIMEOUT;
		try
		{
			// Seconds become milliseconds, so "5" gives 5000; a negative or non-numeric text keeps
			// the default 0.
			if (Integer.parseInt(timeoutText) >= 0)
			{
				timeout = Integer.parseInt(timeoutText) * 1000;
			}
		}
		catch (Exception e)
		{
			// Take default timeout
		}

		return timeout;
	}

	private Color parseColor(String colorText)
	{
		if (colorText == null || colorText.isEmpty())
		{
			return DEFAULT_COLOR;
		}

		Color color = DEFAULT_COLOR;

		String[] colorValues = colorText.split(",");

		try
		{
			// Three parts are read as red, green, blue (for example "255,0,0"); any other count
			// except one keeps the default without a trace.
			if (colorValues.length == 3)
			{
				int red = new Integer(colorValues[0]);
				int green = new Integer(colorValues[1]);
				int blue = new Integer(colorValues[2]);

				color = new Color(red, green, blue);
			}
			else if (colorValues.length == 1)
			{
				try
				{
					// A single decimal value is read as a packed RGB number; if that fails, it is
					// retried as hex, so "0xFF8800" is cut to "FF8800".
					color = new Color(new Integer(colorValues[0]));
				}
				catch (NumberFormatException e)
				{
					// Try to parse as hex value
					if (colorValues[0].indexOf("0x") != -1)
					{
						colorValues[0] = colorValues[0].substring(2);
					}
					color = new Color(Integer.parseInt(colorValues[0], 16));
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a component above 255 or a space around a number, leaves the
			// default color.
			JCibTrace.traceln(
					"MessageBar: Error while reading Color -> Default color will be used");
		}

		return color;
	}
}
