package com.free.downlib.callback;

import android.net.Uri;

import com.free.downlib.client.GetRequest;
import com.free.downlib.client.RequestTask;

import java.util.Map;

public final class GetBuilder extends RequestBuilder<GetBuilder> {

    public GetBuilder() {
    }

    public final RequestTask createRequest() {

        //SECTION queryParams TO URL
        String mUrl = this.url;
        Map<String, String> mQueryParams = this.queryParams;
        
        // A null url or empty parameters leave the url untouched.
        if (mUrl != null && mQueryParams != null && !mQueryParams.isEmpty()) {
            Uri.Builder urlBuilder = Uri.parse(mUrl).buildUpon();

            for (String key :
                    mQueryParams.keySet()) {
                // Uri.Builder encodes each pair and appends pairs in the map's iteration order, so
                // "a b" becomes "a%20b".
                urlBuilder.appendQueryParameter(key, mQueryParams.get(key));
            }

            mUrl = urlBuilder.build().toString();
        }

        this.url = mUrl;

        return new RequestTask(new GetRequest(this.url, this.tag, this.queryParams, this.headers, this.requestCode));
    }

}
