/*
 * Declares a progress job: start, status, value and text updates returning booleans, cancel
 * queries, its dialog and result.
 */
package de.torlalor.invoice.ui.progress;

public interface ICibProgressJob {

	void begin();

	boolean updateProgressStatus(String message);

	boolean updateProgressValue(int value);
	
	boolean updateProgressString(String string);

	boolean updateProgress(final String status, final int value, final String string);

	boolean showCanceledDialog();

	boolean isCanceled();

	ICibProgressDialog getDialog();
	
	Object getResult();
	
}
