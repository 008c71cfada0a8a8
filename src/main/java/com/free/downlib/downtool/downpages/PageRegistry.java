/*
 * A process-wide singleton, created eagerly, that holds a package-visible list of url strings; the
 * private constructor keeps it single.
 */
package com.free.downlib.downtool.downpages;

import java.util.ArrayList;

public final class PageRegistry
{
	private static final PageRegistry instance = new PageRegistry();

	public static PageRegistry getInstance()
	{
		return instance;
	}

	private PageRegistry()
	{
	}
	
	ArrayList<String> urls = new ArrayList<String>();
}
