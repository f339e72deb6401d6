/*
 * Drives a disk usage observer against storage statistics faked through Robolectric's shadows. It
 * checks report by report that total and available kilobytes arrive for each monitored storage,
 * that unchanged values bring no further report, and that a restart reports again.
 */
package com.ixnevan.incomingsessionlib.monitor.export;

import static org.junit.Assert.assertEquals;

import android.os.Environment;

import com.ixnevan.incomingsessionlib.monitor.MonitorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class DiskUsageObserverTest
{
	/**
	 * Synchronized because the observer's callback adds to it while the test thread polls its
	 * size.
	 */
	private final List<String> reports = Collections.synchronizedList(new ArrayList<>());

	@Test
	public void reportsUsageInKilobytesWheneverItChanges() throws Exception
	{
		final String internal = Environment.getDataDirectory().getAbsolutePath();
		final String external = Environment.getExternalStorageDirectory().getAbsolutePath();
		// 4096-byte blocks: count, free, available
		ShadowStatFs.registerStats(internal, 100, 20, 10);
		// Internal storage: 100 blocks × 4096 bytes / 1024 = 400 KB total, and 10 available blocks
		// × 4 = 40 KB. So the expected second value follows the available count, not the free
		// count of 20.
		ShadowStatFs.registerStats(external, 50, 5, 5);

		final DiskUsageObserver observer = new DiskUsageObserver((type, data) ->
				reports.add(type + " " + data.getValues()[0] + " " + data.getValues()[1]));
		observer.start(MonitorType.DiskUsageInternal, MonitorType.DiskUsageExternal);
		awaitReports(2);
		// External storage is expected to report 0 0 until its state is set to mounted below, and
		// then 50 × 4 = 200 and 5 × 4 = 20.
		assertEquals(Arrays.asList("DiskUsageInternal 400 40", "DiskUsageExternal 0 0"), reports);

		ShadowEnvironment.setExternalStorageState(
				Environment.getExternalStorageDirectory(), Environment.MEDIA_MOUNTED);
		awaitReports(3);
		assertEquals("DiskUsageExternal 200 20", reports.get(2));
		Thread.sleep(1500);
		assertEquals(3, reports.size());

		ShadowStatFs.registerStats(internal, 100, 10, 5);
		awaitReports(4);
		assertEquals("DiskUsageInternal 400 20", reports.get(3));

		observer.stop();
		// After a stop and a restart, the unchanged internal values are expected once more.
		observer.start(MonitorType.DiskUsageInternal);
		awaitReports(5);
		assertEquals("DiskUsageInternal 400 20", reports.get(4));
		observer.stop();
		Thread.sleep(1500);
		assertEquals(5, reports.size());
	}

	private void awaitReports(final int count) throws InterruptedException
	{
		for(int i = 0; i < 100 && reports.size() < count; i++)
		{
			Thread.sleep(50);
		}
		// Waits about 5 seconds at most, then requires the exact count, so a surplus report fails
		// as well.
		assertEquals(count, reports.size());
	}
}
