/*
 * Stand-in for the Audience Network "ad choices" view: a small mark that shows the word "AdChoices".
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.TextView;

public class AdOptionsView extends TextView {
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout adLayout) {
        super(context);
        setText("AdChoices");
    }
}
