package com.ixnevan.incomingsessionlib.monitor.export;

import android.os.Environment;
import android.os.StatFs;

import com.ixnevan.corelib.logging.Logging;
import com.ixnevan.incomingsessionlib.monitor.MonitorType;
import com.ixnevan.incomingsessionlib.monitor.ObserverBase;
import com.ixnevan.incomingsessionlib.monitor.PollingSampler;
import com.ixnevan.incomingsessionlib.monitor.Profiler;
import com.ixnevan.incomingsessionlib.monitor.Sampler;
import com.ixnevan.incomingsessionlib.monitor.StorageUtils;
import com.ixnevan.incomingsessionlib.monitor.monitordata.LongArrayMonitorData;

/**
 * Observes the internal data partition and the external storage path, and reports each as {total
 * KB, available KB}. A report goes out only when the pair differs from the last one sent for that
 * type.
 */
public class DiskUsageObserver extends ObserverBase
{
	/**
	 * Thin wrapper that asks StatFs for byte counts directly. This is the one readUsage uses.
	 */
	public static class BytesStatFs
	{
		private final StatFs statFs;

		private BytesStatFs(final String directoryPath)
		{
			statFs = new StatFs(directoryPath);
		}

		private long availableBytes()
		{
			return statFs.getAvailableBytes();
		}

		private long totalBytes()
		{
			return statFs.getTotalBytes();
		}
	}

	/**
	 * Computes byte counts from block counts times block size. Each factor is widened to long
	 * before multiplying, so large volumes do not overflow int.
	 */
	public static class BlocksStatFs
	{
		private final StatFs statFs;

		private BlocksStatFs(final String directoryPath)
		{
			statFs = new StatFs(directoryPath);
		}

		/**
		 * Getter for available bytes, computed from the available blocks.
		 * @return Available bytes.
		 */
		@SuppressWarnings("deprecation")
		private long availableBytes()
		{
			return ((long) statFs.getAvailableBlocks()) * ((long) statFs.getBlockSize());
		}

		/**
		 * Getter for the total amount of bytes, computed from the block count.
		 * @return The total amount of bytes.
		 */
		@SuppressWarnings("deprecation")
		private long totalBytes()
		{
			return ((long) statFs.getBlockCount()) * ((long) statFs.getBlockSize());
		}
	}

	class DiskUsageSampler extends PollingSampler
	{
		// values are initially set to null to ensure that first measurement value is always
		// propagated
		private LongArrayMonitorData internalUsage = null;
		private LongArrayMonitorData externalUsage = null;
		// the path to the external storage file directory -> we want only to create this path one
		// time
		private String externalPath = null;

		/**
		 * Default constructor.
		 */
		public DiskUsageSampler()
		{
		}

		@Override
		protected void onStart()
		{
			// The external path is resolved once per start, before polling begins, so every poll
			// in this run reads the same directory.
			externalPath = StorageUtils.getExternalStoragePath();

			super.onStart();
		}

		/**
		 * Store the values set to null.
		 */
		@Override
		protected void onStop()
		{
			// Clearing the stored values after stopping makes the first poll of the next start
			// always report, even if the figures did not change.
			super.onStop();

			internalUsage = null;
			externalUsage = null;
			externalPath = null;
		}

		@Override
		protected void onCleanup()
		{
			super.onCleanup();
		}

		/**
		 * Method to get the current value of the Disk Usage.
		 */
		@Override
		protected void poll()
		{
			if(DiskUsageObserver.this.isMonitored(MonitorType.DiskUsageInternal))
			{
				final LongArrayMonitorData data = new LongArrayMonitorData(readUsage(
						Environment.getDataDirectory().getAbsolutePath()
				));
				if(updateUsage(MonitorType.DiskUsageInternal, data))
				{
					DiskUsageObserver.this.notifyData(MonitorType.DiskUsageInternal, data);
				}
			}

			// When the external storage is missing, {0, 0} is reported instead of nothing.
			// Repeated polls without storage send it only once, because updateUsage compares
			// values.
			if(DiskUsageObserver.this.isMonitored(MonitorType.DiskUsageExternal))
			{
				// check if external storage is available
				if(StorageUtils.isStorageAvailable(externalPath))
				{
					final LongArrayMonitorData data = new LongArrayMonitorData(readUsage(
							externalPath
					));
					if(updateUsage(MonitorType.DiskUsageExternal, data))
					{
						DiskUsageObserver.this.notifyData(MonitorType.DiskUsageExternal, data);
					}
				}
				else
				{
					// add 0 values since there's no external storage
					final LongArrayMonitorData data = new LongArrayMonitorData(new long[]{0, 0});
					if(updateUsage(MonitorType.DiskUsageExternal, data))
					{
						DiskUsageObserver.this.notifyData(MonitorType.DiskUsageExternal, data);
					}
				}
			}
		}

		/**
		 * Read out the current disk usage of the given directory.
		 * @return The disk usage information in the format:
		 * {total size in KB, available size in KB}
		 */
		private long[] readUsage(final String directoryPath)
		{
			try
			{
				// StatFs throws IllegalArgumentException for a path it cannot stat. That case is
				// caught below and becomes {0, 0}.
				final BytesStatFs bytesStatFs = new BytesStatFs(directoryPath);
				// Integer division truncates to whole KB. For example, 1,500 bytes gives 1, so
				// changes smaller than 1 KB are never reported.
				return new long[]{
						bytesStatFs.totalBytes() / 1024,
						bytesStatFs.availableBytes() / 1024
				};
			}
			catch(final IllegalArgumentException e)
			{
				Logging.warning("ObserverDiskUsage", "Could not read disk usage information.");
				return new long[]{0, 0};
			}
		}

		/**
		 * Update the stored disk usage.
		 * @param type The variable of the profiler which should be updated.
		 * @param usage  The updated disk usage.
		 * @return true if either the usage of the internal or the external memory has changed.
		 */
		private boolean updateUsage(final MonitorType type, final LongArrayMonitorData usage) {
			final boolean didChange;
			switch (type)
			{
				case DiskUsageInternal:
					// A null stored value means nothing has been sent yet, so the first sample
					// always counts as a change.
					if (internalUsage == null || !sameValues(internalUsage.getValues(), usage.getValues()))
					{
						internalUsage = usage;
						didChange = true;
					}
					else
					{
						didChange = false;
					}
					break;
				case DiskUsageExternal:
					if (externalUsage == null || !sameValues(externalUsage.getValues(), usage.getValues()))
					{
						externalUsage = usage;
						didChange = true;
					}
					else
					{
						didChange = false;
					}
					break;
				// For an unexpected type, the method reports a change so the data still goes out
				// rather than being dropped silently.
				default:
					Logging.error("ObserverDiskUsage", "Unknown enum! " + type.getId());
					didChange = true;
					break;
			}

			return didChange;
		}

		/**
		 * Compare two long arrays for their contents.
		 * @param a The first array.
		 * @param b The second array.
		 * @return True if both arrays contain the same values, false if not.
		 */
		private boolean sameValues(final long[] a, final long[] b)
		{
			// Arrays of different lengths count as different; otherwise they are compared element
			// by element.
			if(a.length != b.length) return false;
			for(int i = 0; i < a.length; ++i)
			{
				if(a[i] != b[i]) return false;
			}
			return true;
		}
	}

	public DiskUsageObserver(Profiler profiler)
	{
		// Only the two disk-usage types are registered, so updateUsage's default branch is reached
		// only if the caller passes some other type.
		super(
				profiler,
				new MonitorType[]{
						MonitorType.DiskUsageInternal,
						MonitorType.DiskUsageExternal
				}
		);
	}

	/**
	 * Creates the instance of the sampler.
	 * @return The sampler instance.
	 */
	@Override
	protected Sampler createSampler()
	{
		return new DiskUsageSampler();
	}
}
