/*
 * Shows a frameless, non-resizable 300 by 25 pixel dialog that holds only a progress bar, centered
 * on the parent component. Every constructor ends in the min/max constructor, which starts the bar
 * indeterminate; the shorter constructors then set the mode they want. Callers push text and
 * values through the public setters, and cleanUp switches the bar to determinate mode. The
 * package-private methods read and change the same bar.
 */
package de.torlalor.invoice.ui.progress;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;

public class CibProgressDialog extends JDialog {

	/** Property name to update progress text */
	public static String PROPERTY_UPDATE_PROGRESS = "update_progress";
	
	/** Property name to update progress value */
	public static String PROPERTY_UPDATE_PROGRESS_VALUE = "update_progress_value";

	private static final int WIDTH = 300;

	private static final int HEIGHT = 25;

	private JProgressBar progressBar;

	/** The ProgressMonitor */
	ProgressMonitor progressMonitor;

	/**
	 * Constructor
	 */
	public CibProgressDialog(Component parentComponent) {
		// Modal, untitled, range 0 to 0; the bar stays indeterminate.
		this(parentComponent, null, true, 0, 0);
		progressBar.setIndeterminate(true);
	}

	/**
	 * Constructor
	 */
	public CibProgressDialog(Component parentComponent, String title,
			boolean modal, boolean indeterminate) {

		this(parentComponent, title, modal, 0, 0);
		progressBar.setIndeterminate(indeterminate);

	}

	/**
	 * Constructor
	 */
	public CibProgressDialog(Component parentComponent, String title,
			boolean modal, int minimum, int maximum) {
		super(JOptionPane.getFrameForComponent(parentComponent), title, modal);

		setResizable(false);
		setSize(WIDTH, HEIGHT);
		// setUndecorated must run before the dialog becomes displayable, so it stays in the
		// constructor ahead of any show.
		setUndecorated(true);
		setFocusable(false);

		progressBar = new JProgressBar(minimum, maximum);
		// With string painting on, an empty string paints no text instead of the default
		// percentage.
		progressBar.setString("");
		progressBar.setStringPainted(true);
		// Overrides the bar's initial determinate state until cleanUp or
		// setProgressIndeterminate(false) is called.
		progressBar.setIndeterminate(true);

		Container con = getContentPane();
		con.setLayout(new BorderLayout());
		con.add(progressBar);

		setLocationRelativeTo(parentComponent);
	}

	/**
	 * Sets current progress string.
	 */
	public void setString(String string) {
		progressBar.setString(string);
	}

	public void updateProgressString(String string) {
		progressBar.setString(string);
		// Unlike setString, also requests a repaint of the dialog.
		repaint();
	}

	/**
	 * Sets current progress value.
	 */
	public void setValue(int value) {
		progressBar.setValue(value);
		repaint();
	}

	/**
	 * Sets maximum progress value.
	 */
	public void setMaximum(int max) {
		progressBar.setMaximum(max);
	}

	/**
	 * Returns maximum progress value.
	 */
	public int getMaximum() {
		return progressBar.getMaximum();
	}

	/**
	 * Switches the progress bar to determinate mode.
	 */
	public void cleanUp() {
		progressBar.setIndeterminate(false);
	}

	int getProgressValue() {
		return progressBar.getValue();
	}
	
	String getProgressString() {
		return progressBar.getString();
	}
	
	boolean isProgressIndeterminate() {
		return progressBar.isIndeterminate();
	}

	void setProgressIndeterminate(boolean indeterminate) {
		progressBar.setIndeterminate(indeterminate);
	}

	void setProgressMinimum(int min) {
		progressBar.setMinimum(min);
	}

	/**
	 * Replaces the bar used by the other methods without adding it to the content pane.
	 */
	void setProgressBar(JProgressBar bar) {
		progressBar = bar;
	}

	void setProgressToolTip(String tip) {
		progressBar.setToolTipText(tip);
	}
	
}
