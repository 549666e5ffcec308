package com.android.videoeditor.freeapp.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/** Whether ads may show, the shared interstitial, and banner loading. */
public class AdsConfig {
    public static InterstitialAd interstitialAd;

    /** Ads may show only while a network is available. */
    public static boolean isEnabled(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null;
    }

    /** Creates the shared interstitial once. */
    public static void init(Context context) {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(context.getApplicationContext());
            interstitialAd.setAdUnitId(AdUnitIds.interstitialId);
        }
    }

    public static void loadBanner(ViewGroup container, Context context) {
        loadInto(container, context, AdUnitIds.bannerId);
    }

    /** Requests an ad view; it is put into the container only once it has loaded. */
    static void loadInto(final ViewGroup container, Context context, String adUnitId) {
        final AdView adView = new AdView(context);
        adView.setAdUnitId(adUnitId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                container.removeAllViews();
                container.addView(adView);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
