/*
 * Runs a job on its own thread. It polls up to ten times, 10 ms apart, for the dialog to become
 * visible, then calls execute and disposes the dialog when execute returns.
 */
package de.torlalor.invoice.ui.progress;

abstract class ProgressRunner extends Thread {

	private final ICibProgressDialog progressDialog;

	ProgressRunner(ICibProgressDialog progressDialog) {
		assert (progressDialog != null);
		this.progressDialog = progressDialog;
	}
	
	abstract public void execute();

	public void run() {
		waitUntilVisible();
		execute();
		progressDialog.dispose();
	}

	private void waitUntilVisible() {
		long sleep = 100L;
		long maxTries = 10L;
		for (int i = 0; i < maxTries; i++) {
			if (!progressDialog.isVisible()) {
				try {
					sleep(sleep / maxTries);
				} catch (Exception e) { /* EMPTY */
				}
			} else {
				break;
			}
		}
	}

}
