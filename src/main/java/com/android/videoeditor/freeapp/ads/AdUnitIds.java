package com.android.videoeditor.freeapp.ads;

/** Ad unit ids of the app's ad slots (placeholders). */
public class AdUnitIds {
    public static final String interstitialId = "YOUR_INTERSTITIAL_ID";
    public static final String bannerId = "YOUR_BANNER_ID";
    public static final String nativeId = "YOUR_NATIVE_ID";
    public static final String dialogId = "YOUR_DIALOG_INTERSTITIAL_ID";
}
