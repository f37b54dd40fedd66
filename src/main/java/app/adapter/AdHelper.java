package app.adapter;

import android.content.Context;

import c.f.b.a.a.d_2;
import c.f.b.a.a.h;

/**
 * Creates an interstitial ad for the given ad unit id and starts loading it.
 */
public class AdHelper {
    /**
     * Every call builds a new ad and a new request, and nothing is cached between calls.
     */
    public static h createInterstitialAd(Context context, String ad_unit_id) {
        h interstitialAd = new h(context);
        interstitialAd.a(ad_unit_id);
        d_2 adRequest = new d_2.a_2().a();
        interstitialAd.a.a(adRequest.a);
        return interstitialAd;
    }
}
