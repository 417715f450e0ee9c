package com.cib.comod.jobs.event;

/**
 * Stand-in for the document engine's com.cib.comod.jobs.event.FormatOnRecCallbackEvent. The
 * program only names it as the parameter of ICibFormatCallbackListener.callbackFormatOnRec;
 * the stand-in job never sends it.
 */
public class FormatOnRecCallbackEvent {
}
