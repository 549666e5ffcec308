// Stand-in for the Facebook Audience Network SDK's InterstitialAdListener.
package com.facebook.ads;

public interface InterstitialAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void onInterstitialDismissed(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
