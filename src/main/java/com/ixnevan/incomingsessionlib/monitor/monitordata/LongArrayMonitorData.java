package com.ixnevan.incomingsessionlib.monitor.monitordata;

/**
 * Monitor data made of long values.
 */
public class LongArrayMonitorData
{
	private final long[] values;

	public LongArrayMonitorData(final long[] values)
	{
		// Not copied; getValues returns this same array, so changes show through.
		this.values = values;
	}

	public long[] getValues()
	{
		return values;
	}
}
