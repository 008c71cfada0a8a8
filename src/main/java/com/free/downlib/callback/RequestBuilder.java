package com.free.downlib.callback;

import java.util.Map;

/**
 * Collects a request's url, tag, headers, query parameters and request code; each setter returns
 * the concrete builder so calls chain.
 */
public abstract class RequestBuilder<T extends RequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;
    protected Map<String, String> queryParams;
    protected int requestCode;

    @SuppressWarnings("unchecked")
    private T self() {
        return (T) this;
    }

    public T url(String url) {
        this.url = url;
        return self();
    }

    public T tag(Object tag) {
        this.tag = tag;
        return self();
    }

    public T headers(Map<String, String> headers) {
        this.headers = headers;
        return self();
    }

    public T queryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
        return self();
    }

    public T requestCode(int requestCode) {
        this.requestCode = requestCode;
        return self();
    }
}
