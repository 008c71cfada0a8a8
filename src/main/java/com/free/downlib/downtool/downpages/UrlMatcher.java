package com.free.downlib.downtool.downpages;

import java.util.List;

public final class UrlMatcher
{
	/**
	 * Patterns must match the whole string; any matching pattern yields true. A null or empty list
	 * yields false, and a bad pattern is skipped.
	 */
	public static boolean matchesAny(String item, List<String> patterns)
	{
		if (patterns != null && patterns.size() > 0)
		{
			for (String s : patterns)
			{
				try
				{
					if (item.matches(s))
					{
						return true;
					}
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
