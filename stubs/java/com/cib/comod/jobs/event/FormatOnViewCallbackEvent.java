package com.cib.comod.jobs.event;

/**
 * Stand-in for the document engine's com.cib.comod.jobs.event.FormatOnViewCallbackEvent. The
 * program only names it as the parameter of ICibFormatCallbackListener.callbackFormatOnView;
 * the stand-in job never sends it.
 */
public class FormatOnViewCallbackEvent {
}
