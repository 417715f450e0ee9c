package com.cib.comod.jobs.event;

/**
 * Stand-in for the document engine's com.cib.comod.jobs.event.FormatOnFieldCallbackEvent. The
 * program only names it as the parameter of ICibFormatCallbackListener.callbackFormatOnField;
 * the stand-in job never sends it.
 */
public class FormatOnFieldCallbackEvent {
}
