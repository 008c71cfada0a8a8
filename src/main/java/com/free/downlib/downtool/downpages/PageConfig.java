/*
 * A nested data holder with a meta label and an index whose group holds a list of items, each with
 * a url and a name.
 */
package com.free.downlib.downtool.downpages;

import java.util.List;

public class PageConfig
{
	Meta meta;
	
	public static final class Meta
	{
		String label;
	}
	
	Index index;

	public static final class Index
	{
		Group group;

		public static final class Group
		{
			List<Item> items;

			public static final class Item
			{
				String url;
				String name;
			}
		}
	}
}
