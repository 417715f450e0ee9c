package com.cib.comod.jobs;

/**
 * Stand-in for the document engine's job interface com.cib.comod.jobs.IComodJob: the program reads
 * a job's result properties (ERROR, ERRORTEXT, ...) through it.
 */
public interface IComodJob {

	/** Returns the property's value, or null if it is not set. */
	Object getProperty(String name);
}
