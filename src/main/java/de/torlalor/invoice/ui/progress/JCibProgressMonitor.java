/*
 * Extends Swing's ProgressMonitor with its own JCibProgressBar, created lazily on first access.
 * The progress, minimum, maximum and string methods act on that bar rather than on the superclass
 * state. As an Observer it copies each String notification onto the bar's text and ignores other
 * argument types.
 */
package de.torlalor.invoice.ui.progress;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ProgressMonitor;

/**
 * An observable progress monitor.
 * 
 */
public class JCibProgressMonitor extends ProgressMonitor implements Observer {

	private JCibProgressBar progressBar;

	public JCibProgressMonitor(Component parentComponent, Object message,
			String note, int min, int max) {
		super(parentComponent, message, note, min, max);
	}

	/**
	 * Returns the customized progress bar component.
	 */
	public JCibProgressBar getProgressBar() {
		// Built on the first call and kept, so later calls return the same bar: empty text, value
		// 0, 100 by 20 preferred size, 12-point plain font.
		if (progressBar == null) {
			JCibProgressBar progressbar = new JCibProgressBar();
			progressbar.setString("");
			progressbar.setValue(0);
			progressbar.setPreferredSize(new Dimension(100, 20));
			progressbar.setFont(new Font("Sansserif", Font.PLAIN, 12));
			progressBar = progressbar;
		}
		return progressBar;
	}

	public int getMaximum() {
		return getProgressBar().getMaximum();
	}

	public void setProgress(int progress) {
		getProgressBar().setValue(progress);
	}

	public void setMaximum(int max) {
		getProgressBar().setMaximum(max);
	}

	public void setMinimum(int min) {
		getProgressBar().setMinimum(min);
	}

	void setProgressString(String string) {
		getProgressBar().setString(string);
	}

	/**
	 * Observer the observable task. Set its progress string onto the progress bar.
	 * 
	 * @see Observable#addObserver(Observer)
	 */
	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof String) {
			setProgressString((String) arg);
		}
	}

}
