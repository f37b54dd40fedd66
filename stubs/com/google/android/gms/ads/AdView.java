// Stand-in for the ad service's banner view (no ad network here): nothing ever fills it, and a click
// on it tells its listener onAdClicked, as a banner click does.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onAdClicked();
                }
            }
        });
    }

    /**
     * The request is ignored and no AdListener callback ever follows, whereas the ad service's
     * banner reports onAdLoaded or onAdFailedToLoad once a request ends.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }
}
