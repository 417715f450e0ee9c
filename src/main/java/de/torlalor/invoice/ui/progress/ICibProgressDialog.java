/*
 * Declares the dialog operations a progress job uses: visibility, disposal, cancel state, status
 * message, and bar value, text and range.
 */
package de.torlalor.invoice.ui.progress;

public interface ICibProgressDialog {

    boolean isVisible();

    boolean showCanceledDialog();

    boolean isCanceled();

    void dispose();

    void setStatusMessage(String message);

    void barSetValue(int value);

    void barSetString(String message);

    void setVisible(boolean b);

    void barSetMinimum(int min);

    void barSetMaximum(int max);

    int barGetMaximum();

}
