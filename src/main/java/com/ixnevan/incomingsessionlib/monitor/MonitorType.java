package com.ixnevan.incomingsessionlib.monitor;

/**
 * The kinds of data that observers report to a Profiler.
 */
public enum MonitorType
{
	/**
	 * Ids start at 1, unlike ordinal(), which starts at 0.
	 */
	DiskUsageInternal(1),
	DiskUsageExternal(2);

	private final int id;

	MonitorType(final int id)
	{
		this.id = id;
	}

	public int getId()
	{
		return id;
	}
}
