package com.ixnevan.incomingsessionlib.monitor;

/**
 * A sampler's lifecycle: start, stop and cleanup, each running its hook.
 */
public abstract class Sampler
{
	private boolean running = false;

	public final synchronized void start()
	{
		// Repeated starts or stops do nothing, so onStart and onStop always alternate.
		if(!running)
		{
			running = true;
			onStart();
		}
	}

	public final synchronized void stop()
	{
		if(running)
		{
			running = false;
			onStop();
		}
	}

	/**
	 * Stops the sampler if it runs and releases what it holds.
	 */
	public final synchronized void cleanup()
	{
		stop();
		// Runs even when the sampler was already stopped.
		onCleanup();
	}

	protected void onStart()
	{
	}

	protected void onStop()
	{
	}

	protected void onCleanup()
	{
	}
}
