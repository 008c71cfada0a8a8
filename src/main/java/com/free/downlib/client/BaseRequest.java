package com.free.downlib.client;

import a.r;
import a.s;
import a.y;

import java.util.Map;

public abstract class BaseRequest {
    protected y.a_2 urlBuilder = new y.a_2();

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

        //SECTION Request's url and tag
        y.a_2 builder = this.urlBuilder;
        if (url == null)
            throw new NullPointerException("url == null");

        if (url.regionMatches(true, 0, "ws:", 0, 3)) {
            url = "http:" + url.substring(3);
        } else if (url.regionMatches(true, 0, "wss:", 0, 4)) {
            url = "https:" + url.substring(4);
        }

        s parsed = s.d(url);
        // s.d yields null for a url it cannot parse, and that is reported with the url in the
        // message.
        if (parsed == null) {
            throw new IllegalArgumentException("unexpected url: " + url);
        }

        // Subclasses build their request from urlBuilder, so the parsed url and tag must be set
        // here.
        builder.a(parsed).e = tag;

        //SECTION Request's headers
        addHeaders();
    }

    private void addHeaders() {
        r.a_2 builder = new r.a_2();

        // Nothing is added when queryParams is null or empty.
        if (this.queryParams != null && !this.queryParams.isEmpty()) {
            for (String key :
                    this.queryParams.keySet()) {
                builder.a(key, this.queryParams.get(key));
            }

            this.urlBuilder.a(builder.a());
        }
    }

    protected abstract y createRequest();

    public final y getRequest() {
        return createRequest();
    }

    public final int getRequestCode() {
        return requestCode;
    }
}
