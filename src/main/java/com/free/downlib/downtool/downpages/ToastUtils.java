package com.free.downlib.downtool.downpages;

import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public final class ToastUtils
{
	private static WeakReference<Context> c = new WeakReference<>(null);
	private static Toast t;
	
	/**
	 * Reuses one Toast while the same Context instance is passed, so a new message replaces the
	 * one showing. Another context gets a fresh Toast. The context is held weakly and the Toast is
	 * made on the application context, so neither keeps a finished activity.
	 */
	public static void showShort(Context context, String msg)
	{
		if (c.get() == context)
		{
			t.setText(msg);
			t.setDuration(Toast.LENGTH_SHORT);
		}
		else
		{
			c = new WeakReference<>(context);
			t = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		}
		
		t.show();
	}
	
	
	public static void showLong(Context context, String msg)
	{
		if (c.get() == context)
		{
			t.setText(msg);
			t.setDuration(Toast.LENGTH_LONG);
		}
		else
		{
			c = new WeakReference<>(context);
			t = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG);
		}
		t.show();
	}
}
