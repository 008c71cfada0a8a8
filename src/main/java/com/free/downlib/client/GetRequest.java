package com.free.downlib.client;

import a.y;
import a.z;

import java.util.Map;

public final class GetRequest extends BaseRequest {

    public GetRequest(String url, Object tag, Map<String, String> headers, Map<String, String> queryParams, int requestCode) {
        super(url, tag, headers, queryParams, requestCode);
    }

    @Override
    protected final y createRequest() {
        // The cast to z selects the overload, so the GET is built with no body.
        return this.urlBuilder.a("GET", (z) null).a();
    }
}
