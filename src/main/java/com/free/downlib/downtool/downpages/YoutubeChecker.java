/*
 * Reports whether a url contains youtube.com or youtu.be anywhere in it.
 */
package com.free.downlib.downtool.downpages;

public final class YoutubeChecker
{
	public static boolean isYoutubeUrl(String url)
	{
		return url.contains("youtube.com") || url.contains("youtu.be");
	}
}
