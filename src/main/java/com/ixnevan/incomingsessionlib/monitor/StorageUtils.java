package com.ixnevan.incomingsessionlib.monitor;

import android.os.Environment;

import java.io.File;

/**
 * Helpers for the device's storage.
 */
public final class StorageUtils
{
	private StorageUtils()
	{
	}

	public static String getExternalStoragePath()
	{
		// Gives the path whether or not that storage is mounted.
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/**
	 * @return true if the storage at the given path is mounted.
	 */
	public static boolean isStorageAvailable(final String path)
	{
		// A null path gives false without asking Environment.
		return path != null
				&& Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState(new File(path)));
	}
}
