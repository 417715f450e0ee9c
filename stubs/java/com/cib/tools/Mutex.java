package com.cib.tools;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the maker's tool library class com.cib.tools.Mutex, which no registry serves: one
 * lock under which a job's work runs exclusively.
 */
public class Mutex
{
	private static final ReentrantLock LOCK = new ReentrantLock();

	private Mutex()
	{
	}

	/**
	 * Runs the work under the lock.
	 * @param work the work to run
	 * @param job the job the work belongs to
	 * @return false, without running the work, if another thread holds the lock; otherwise true
	 */
	public static boolean enterCriticalSection(Runnable work, Object job)
	{
		if(!LOCK.tryLock())
		{
			return false;
		}
		try
		{
			work.run();
			return true;
		}
		finally
		{
			LOCK.unlock();
		}
	}
}
