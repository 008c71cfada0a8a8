/*
 * A GET request; BaseRequest's constructor has already put the url, tag and headers on
 * requestBuilder, so only the method is left.
 */
package com.free.downlib.client;

import java.util.Map;

import okhttp3.Request;

public final class GetRequest extends BaseRequest {

    public GetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> queryParams, int requestCode) {
        super(url, tag, headers, queryParams, requestCode);
    }

    @Override
    protected final Request createRequest() {
        // The GET is built with no body.
        return this.requestBuilder.method("GET", null).build();
    }
}
