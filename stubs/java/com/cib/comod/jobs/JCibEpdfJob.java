package com.cib.comod.jobs;

/**
 * Stand-in for the document engine's job com.cib.comod.jobs.JCibEpdfJob. The program names it only
 * in MetaFileDriver.checkEpdfInfo, which nothing calls; this stand-in has no work of its own and
 * reports every run and function (GETEPDFINFO) as failed.
 */
public class JCibEpdfJob extends JComodJob {

	public boolean execute() {
		setError(ERROR_FAILED, "JCibEpdfJob: not supported");
		return false;
	}
}
