/*
 * Contract for receiving a native error code and message, returning a boolean.
 */
package de.torlalor.invoice.renderer;

public interface NativeErrorCallback
{
	public boolean getErrorInformation(int errorCode, String message);	
}
