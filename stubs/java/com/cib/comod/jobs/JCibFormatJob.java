package com.cib.comod.jobs;

/**
 * Stand-in for the document engine's type com.cib.comod.jobs.JCibFormatJob. The program only asks
 * whether its job is one (MetaFileDriver.runJobWithMutex, to run older format jobs under a mutex);
 * the stand-in JCibPdfJoinJob is not, so it always runs directly on the calling thread.
 */
public abstract class JCibFormatJob extends JComodJob {
}
