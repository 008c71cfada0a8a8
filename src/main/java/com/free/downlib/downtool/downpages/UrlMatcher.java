package com.free.downlib.downtool.downpages;

import java.util.List;

public final class UrlMatcher
{
	/**
	 * Patterns must match the whole string. A null or empty list yields false.
	 */
	public static boolean matchesAny(String item, List<String> patterns)
	{
		if (patterns != null && patterns.size() > 0)
		{
			for (String s : patterns)
			{
				try
				{
					boolean b = item.matches(s);
					return b;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}
		return false;
	}
}
