package com.free.downlib.client;

import java.util.Map;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Request;

public abstract class BaseRequest {
    protected Request.Builder requestBuilder = new Request.Builder();

    protected String url;

    protected Object tag;

    protected Map<String, String> headers;

    protected Map<String,String> queryParams;

    protected int requestCode;

    protected BaseRequest(String url, Object tag, Map<String, String> headers, Map<String, String> queryParams, int requestCode) {
        this.url = url;
        this.tag = tag;
        this.headers = headers;
        this.queryParams = queryParams;
        this.requestCode = requestCode;

        // Rejects a null url before any parsing.
        if (url == null) {
            throw new IllegalArgumentException("url can not be null.");
        }

        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        HttpUrl parsed = HttpUrl.parse(url);
        // HttpUrl.parse yields null for a url it cannot parse, and that is reported with the url in
        // the message.
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }

        // Subclasses build their request from requestBuilder, so the parsed url and tag must be set
        // here.
        requestBuilder.url(parsed).tag(tag);

        addHeaders();
    }

    private void addHeaders() {
        Headers.Builder builder = new Headers.Builder();

        // Nothing is added when headers is null or empty.
        if (this.headers != null && !this.headers.isEmpty()) {
            for (String key :
                    this.headers.keySet()) {
                builder.add(key, this.headers.get(key));
            }

            this.requestBuilder.headers(builder.build());
        }
    }

    protected abstract Request createRequest();

    public final Request getRequest() {
        return createRequest();
    }

    public final int getRequestCode() {
        return requestCode;
    }
}
