/*
 * A public data holder for a named page, with its link and a list of PageItem entries.
 */
package com.free.downlib.downtool.downpages;

import java.util.List;

public final class PageInfo
{
	public String name;
	public String link;
	public List<PageItem> entries;
}
