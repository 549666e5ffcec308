// Stand-in for the Facebook Audience Network SDK's InterstitialAd: a load never fills, so
// the listener hears onError on the main looper and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether the loaded ad has expired. */
    public boolean isAdInvalidated() {
        return false;
    }

    public boolean isAdLoaded() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public boolean show() {
        return false;
    }
}
