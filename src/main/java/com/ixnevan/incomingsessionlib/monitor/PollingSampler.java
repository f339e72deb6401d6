package com.ixnevan.incomingsessionlib.monitor;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A sampler that polls once when it starts and then at a fixed interval on a worker of its own.
 */
public abstract class PollingSampler extends Sampler
{
	private static final long POLL_INTERVAL_MS = 1000;

	private ScheduledExecutorService worker = null;
	private ScheduledFuture<?> polling = null;

	public PollingSampler()
	{
	}

	protected abstract void poll();

	@Override
	protected void onStart()
	{
		if(worker == null)
		{
			worker = Executors.newSingleThreadScheduledExecutor();
		}
		// The first poll runs at once; each next one begins 1000 ms after the previous one ends.
		polling = worker.scheduleWithFixedDelay(this::pollWhileStarted, 0, POLL_INTERVAL_MS, TimeUnit.MILLISECONDS);
	}

	/**
	 * Runs under the sampler's lock, so a stop waits for a poll in progress and no poll follows it.
	 */
	private synchronized void pollWhileStarted()
	{
		if(polling != null)
		{
			poll();
		}
	}

	@Override
	protected void onStop()
	{
		polling.cancel(false);
		// Any run already queued sees null and does nothing.
		polling = null;
	}

	@Override
	protected void onCleanup()
	{
		if(worker != null)
		{
			// Reached only through cleanup, after stop; a later start creates a new worker.
			worker.shutdown();
			worker = null;
		}
	}
}
