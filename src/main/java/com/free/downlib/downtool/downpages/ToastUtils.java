package com.free.downlib.downtool.downpages;

import android.content.Context;
import android.widget.Toast;

public final class ToastUtils
{
	private static Context c;
	private static Toast t;
	
	/**
	 * Reuses one Toast while the same Context instance is passed, so a new message replaces the
	 * one showing. Another context gets a fresh Toast.
	 */
	public static void showShort(Context context, String msg)
	{
		if (c == context)
		{
			t.setText(msg);
			t.setDuration(Toast.LENGTH_SHORT);
		}
		else
		{
			c = context;
			t = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
		}
		
		t.show();
	}
	
	
	public static void showLong(Context context, String msg)
	{
		if (c == context)
		{
			t.setText(msg);
			t.setDuration(Toast.LENGTH_LONG);
		}
		else
		{
			c = context;
			t = Toast.makeText(context, msg, Toast.LENGTH_LONG);
		}
		t.show();
	}
}
