package com.ixnevan.corelib.logging;

import android.util.Log;

/**
 * Writes the library's log messages through android.util.Log.
 */
public final class Logging
{
	/**
	 * Only static methods; the tag and message pass to Log unchanged.
	 */
	private Logging()
	{
	}

	public static void warning(final String tag, final String message)
	{
		Log.w(tag, message);
	}

	public static void error(final String tag, final String message)
	{
		Log.e(tag, message);
	}
}
