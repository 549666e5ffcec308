// Stand-in for the Facebook Audience Network SDK's interstitial ad (called i by the app): a load
// never fills, so the listener hears onError on the main looper and nothing is shown.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class i implements Ad {
    private final String placementId;
    private l listener;

    public i(Context context, String placementId) {
        this.placementId = placementId;
    }

    /** Sets the listener. */
    public void a(l listener) {
        this.listener = listener;
    }

    /** Loads an ad. */
    public void a() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(i.this, AdError.NO_FILL);
                }
            }
        });
    }

    /** Whether the loaded ad has expired. */
    public boolean b() {
        return false;
    }

    /** Whether an ad is loaded. */
    public boolean c() {
        return false;
    }

    /** Shows the loaded ad; there never is one. */
    public boolean d() {
        return false;
    }
}
