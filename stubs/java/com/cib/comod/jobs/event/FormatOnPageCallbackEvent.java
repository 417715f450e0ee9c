package com.cib.comod.jobs.event;

/**
 * Stand-in for the document engine's com.cib.comod.jobs.event.FormatOnPageCallbackEvent: sent by
 * JCibPdfJoinJob.execute() once a page's files are written. A listener sets Return to false to stop
 * the job.
 */
public class FormatOnPageCallbackEvent {

	/** True to go on with the next page. */
	public boolean Return;

	/** Number of the page, from 1. */
	public int ActPageNr;

	/** Number of pages of the document. */
	public int PageCount;

	/** Width of the page in twips (1/1440 inch). */
	public int PaperWidth;

	/** Height of the page in twips (1/1440 inch). */
	public int PaperHeight;

	/** Extra information about the page; null for a plain rendered page. */
	public String[] PageInfo;
}
