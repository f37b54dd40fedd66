// Stand-in for the ad service's start-up status (no ad network here): it tells nothing.
package com.google.android.gms.ads.initialization;

/**
 * Declares no getAdapterStatusMap, which the ad service's status offers.
 */
public interface InitializationStatus {
}
