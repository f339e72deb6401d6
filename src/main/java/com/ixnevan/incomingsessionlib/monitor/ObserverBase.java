package com.ixnevan.incomingsessionlib.monitor;

import com.ixnevan.incomingsessionlib.monitor.monitordata.LongArrayMonitorData;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

/**
 * Base of the observers: serves some monitor types, runs a sampler from start to stop, and hands
 * the sampled data on to the Profiler.
 */
public abstract class ObserverBase
{
	private final Profiler profiler;
	private final List<MonitorType> servedTypes;
	// read by the sampler's worker without the observer's lock, which a stop holds while it waits
	// for the sampler
	private final Set<MonitorType> monitoredTypes =
			Collections.synchronizedSet(EnumSet.noneOf(MonitorType.class));
	private Sampler sampler = null;

	protected ObserverBase(final Profiler profiler, final MonitorType[] servedTypes)
	{
		this.profiler = profiler;
		// Backed by the given array, since Arrays.asList does not copy it.
		this.servedTypes = Arrays.asList(servedTypes);
	}

	/**
	 * Starts monitoring the given types; types this observer does not serve are ignored.
	 */
	public synchronized void start(final MonitorType... types)
	{
		// Types already monitored stay monitored; a start only adds.
		for(final MonitorType type : types)
		{
			if(servedTypes.contains(type))
			{
				monitoredTypes.add(type);
			}
		}
		if(sampler == null)
		{
			sampler = createSampler();
		}
		// Runs even when none of the given types is served; on a running sampler it does nothing.
		sampler.start();
	}

	/**
	 * Stops monitoring all types.
	 */
	public synchronized void stop()
	{
		monitoredTypes.clear();
		if(sampler != null)
		{
			// The sampler object is kept, so a later start restarts that same sampler.
			sampler.cleanup();
		}
	}

	public boolean isMonitored(final MonitorType type)
	{
		return monitoredTypes.contains(type);
	}

	protected void notifyData(final MonitorType type, final LongArrayMonitorData data)
	{
		profiler.onData(type, data);
	}

	protected abstract Sampler createSampler();
}
