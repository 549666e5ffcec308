package com.android.videoeditor.freeapp.ads;

import android.content.Context;
import android.view.ViewGroup;

/** Loads the native ad slot into its container; it stays as it is until an ad loads. */
public class NativeAdHelper {
    public static void loadNativeAd(Context context, ViewGroup container) {
        AdsConfig.loadInto(container, context, AdUnitIds.nativeId);
    }
}
