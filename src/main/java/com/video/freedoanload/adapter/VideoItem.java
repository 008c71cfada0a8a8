/*
 * Holds one parsed video's url, name and type for ParsedVideoAdapter's rows and download requests.
 */
package com.video.freedoanload.adapter;

public final class VideoItem {
    String url;
    String name;
    String type;

    public VideoItem(String url, String name, String type) {
        super();
        this.url = url;
        this.name = name;
        this.type = type;
    }
}
