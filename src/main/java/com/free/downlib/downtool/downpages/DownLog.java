/*
 * Logs info and error messages to the Android log under a fixed tag while the static enabled flag
 * is set; it starts as true.
 */
package com.free.downlib.downtool.downpages;

import android.util.Log;

public final class DownLog
{
	private static String tag = "janedoe";
	private static boolean verbose = false;
	private static boolean enabled = true;
	
	public static void info(String msg)
	{
		if (enabled)
		{
			Log.i(tag, msg);
		}
	}
	
	public static void error(String msg)
	{
		if (enabled)
		{
			Log.e(tag, msg);
		}
	}
}
