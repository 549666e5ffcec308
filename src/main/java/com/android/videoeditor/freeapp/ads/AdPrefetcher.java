package com.android.videoeditor.freeapp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/** Requests the shared interstitial ahead of its use. */
public class AdPrefetcher {
    public static void prefetch(Context context) {
        AdsConfig.init(context);
        if (!AdsConfig.interstitialAd.isLoaded()) {
            AdsConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
