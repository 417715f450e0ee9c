package de.torlalor.invoice.resource;

/**
 * Has no members. Code can only test for it with instanceof.
 */
public interface ResourceMarker
{
	// nothing to do here - only a marker interface
}
