package app.adapter;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Creates an interstitial ad for the given ad unit id and starts loading it.
 */
public class AdHelper {
    /**
     * Every call builds a new ad and a new request, and nothing is cached between calls.
     */
    public static InterstitialAd createInterstitialAd(Context context, String ad_unit_id) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(ad_unit_id);
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
        return interstitialAd;
    }
}
