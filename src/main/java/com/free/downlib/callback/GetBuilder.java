/*
 * Turns the builder's url, tag, headers, query parameters and request code into a GET RequestTask.
 */
package com.free.downlib.callback;

import android.net.Uri;

import com.free.downlib.client.GetRequest;
import com.free.downlib.client.RequestTask;

public final class GetBuilder extends RequestBuilder<GetBuilder> {

    public GetBuilder() {
    }

    public final RequestTask createRequest() {

        if (this.url != null && this.queryParams != null && !this.queryParams.isEmpty()) {
            Uri.Builder urlBuilder = Uri.parse(this.url).buildUpon();

            for (String key :
                    this.queryParams.keySet()) {
                urlBuilder.appendQueryParameter(key, this.queryParams.get(key));
            }

            this.url = urlBuilder.build().toString();
        }

        return new RequestTask(new GetRequest(this.url, this.tag, this.headers, this.queryParams, this.requestCode));
    }

}
