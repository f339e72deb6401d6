package com.ixnevan.incomingsessionlib.monitor;

import com.ixnevan.incomingsessionlib.monitor.monitordata.LongArrayMonitorData;

/**
 * Receives the data of the observers. The library's caller implements it and hands it in.
 */
public interface Profiler
{
	/**
	 * Called with each report an observer hands on through notifyData.
	 */
	void onData(MonitorType type, LongArrayMonitorData data);
}
