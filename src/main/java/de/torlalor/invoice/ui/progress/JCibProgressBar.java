package de.torlalor.invoice.ui.progress;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JProgressBar;

/**
 * Progress bar with string painting.
 */
public class JCibProgressBar extends JProgressBar implements Observer {

	public JCibProgressBar() {
		setString("");
	}

	/**
	 * Observed a {@link JCibProgressMonitor} task for progress information.
	 */
	@Override
	public void update(Observable o, Object arg) {
		// Only String notifications change the text; other arguments are ignored.
		if (arg instanceof String) {
			setDisplayString((String) arg);
		}
	}

	/**
	 * @param value
	 *            in range [minimum; maximum].
	 */
	public void setValue(int value) {
		super.setValue(value);
	}

	void setDisplayString(String str) {
		setString(str);
		repaint();
	}

	/** Paints string onto progress bar. */
	@Override
	public void paint(Graphics g) {
		// Draws the string itself in black at x = 3 after the normal painting, whatever
		// stringPainted is set to.
		super.paint(g);
		String currentString = getString();
		// Drawing is skipped when the font, graphics context or string is missing.
		if (getFont() == null || g == null
				|| ((Graphics2D) g).getFontRenderContext() == null
				|| currentString == null) {
			return;
		}
		FontRenderContext frc = ((Graphics2D) g).getFontRenderContext();
		// Get size of currently painted string
		Rectangle2D stringBounds = g.getFont().getStringBounds(
				currentString, frc);

		// String bounds are relative to the baseline, so the centre Y is negative. Example: centre
		// -5 in a 20 px bar gives y = 10 - (-6) = 16, which centres the text 1 px lower.
		double heightOfContext = stringBounds.getCenterY();
		// Adjust the string position
		Point coordinates = new Point(3,
				(int) ((getHeight() / 2.0) - (heightOfContext - 1)));
		g.setColor(Color.black);
		g.drawString(currentString, coordinates.x, coordinates.y);
	}

}
