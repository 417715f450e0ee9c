package com.cib.comod.jobs.event;

/**
 * Stand-in for the document engine's listener interface
 * com.cib.comod.jobs.event.ICibFormatCallbackListener, with the seven callbacks the program
 * implements. The stand-in job calls callbackFormatOnPage only.
 */
public interface ICibFormatCallbackListener {

	void callbackFormatOnAbortDoc(FormatOnAbortDocCallbackEvent event);

	void callbackFormatOnField(FormatOnFieldCallbackEvent event);

	void callbackFormatOnPage(FormatOnPageCallbackEvent event);

	void callbackFormatOnRec(FormatOnRecCallbackEvent event);

	void callbackFormatOnSign(FormatOnSignCallbackEvent event);

	void callbackFormatOnSignInfo(FormatOnSignInfoCallbackEvent event);

	void callbackFormatOnView(FormatOnViewCallbackEvent event);
}
