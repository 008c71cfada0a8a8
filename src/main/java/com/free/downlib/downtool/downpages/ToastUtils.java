package com.free.downlib.downtool.downpages;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastUtils
{
	private static WeakReference<Context> lastContext = new WeakReference<>(null);
	private static Toast toast;
	
	/**
	 * Reuses one Toast while the same Context instance is passed, so a new message replaces the
	 * one showing. Another context gets a fresh Toast. The context is held weakly and the Toast is
	 * made on the application context, so neither keeps a finished activity.
	 */
	public static void showShort(Context context, String msg)
	{
		if (lastContext.get() == context)
		{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_SHORT);
		}
		else
		{
			lastContext = new WeakReference<>(context);
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		
		toast.show();
	}
	
	
	public static void showLong(Context context, String msg)
	{
		if (lastContext.get() == context)
		{
			toast.setText(msg);
			toast.setDuration(Toast.LENGTH_LONG);
		}
		else
		{
			lastContext = new WeakReference<>(context);
			toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		}
		toast.show();
	}
}
