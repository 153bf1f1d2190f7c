// Stand-in for com.google.android.gms.ads.BaseAdView (Google Mobile Ads, play-services-ads 19.x),
// which no registry here serves: a banner view that stays empty, as there are no ads to give.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public abstract class BaseAdView extends View {
    public BaseAdView(Context context) {
        super(context);
    }

    public BaseAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }

    public void pause() {
    }

    public void resume() {
    }
}
