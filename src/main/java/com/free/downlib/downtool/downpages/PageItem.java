/*
 * A public data holder that pairs an item's title with its url.
 */
package com.free.downlib.downtool.downpages;

public final class PageItem
{
	public String title;
	public String url;
}
