// Stand-in for com.google.android.gms.ads.AdView (Google Mobile Ads, play-services-ads 19.x),
// which no registry here serves: an empty banner, usable in XML layouts.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public class AdView extends BaseAdView {
    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
