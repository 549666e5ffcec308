// Stand-in for the Facebook Audience Network SDK's interstitial listener (called l by the app).
package com.facebook.ads;

public interface l {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    /** The interstitial was dismissed. */
    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);

    void e(Ad ad);
}
