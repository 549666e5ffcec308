package com.android.videoeditor.freeapp.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/** The interstitial shown with a progress dialog. */
public class AdsHelper {
    private static InterstitialAd dialogAd;

    /** Creates the dialog's interstitial and requests it. */
    public static void preload(Context context) {
        if (dialogAd == null) {
            dialogAd = new InterstitialAd(context.getApplicationContext());
            dialogAd.setAdUnitId(AdUnitIds.dialogId);
        }
        if (!dialogAd.isLoaded()) {
            dialogAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /** Shows the dialog's interstitial if one has loaded, else requests one for the next dialog. */
    public static void showDialogAd(Activity activity, Dialog dialog) {
        if (dialogAd != null && dialogAd.isLoaded()) {
            dialogAd.show();
        } else {
            preload(activity);
        }
    }
}
