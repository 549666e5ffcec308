/*
 * Shows a spinner for three seconds, then may show an interstitial ad, and then moves on to
 * Main2Activity and finishes itself. With ads enabled, onCreate also starts the preloads in
 * AdsHelper and AdPrefetcher. After the delay, loadInterstitialAd requests a fresh interstitial
 * that shows itself once loaded, and either closing it or a failed load opens the main screen.
 * With ads disabled, the main screen opens as soon as the delay ends.
 */
package com.android.videoeditor.freeapp.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.android.videoeditor.freeapp.PrograsslineCricle.style.LoadingSpinnerDrawable;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdPrefetcher;
import com.android.videoeditor.freeapp.ads.AdUnitIds;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.androihd.videoeditor.freeapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashActivity extends AppCompatActivity {

    InterstitialAd interstitialAd;
    /**
     * onAdClosed and onAdFailedToLoad both end in openMainActivity. When ads are off, it is
     * called directly.
     */
    private void loadInterstitialAd() {
        if (AdsConfig.isEnabled(getApplicationContext())) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(AdUnitIds.interstitialId);
            interstitialAd.loadAd(new AdRequest.Builder().build());
            // The screen moves on only through onAdClosed or onAdFailedToLoad, so while the ad is
            // still loading the splash stays up.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    openMainActivity();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    openMainActivity();
                }

                @Override
                public void onAdLoaded() {
                    if (interstitialAd.isLoaded())
                        interstitialAd.show();
                }

                @Override
                public void c() {

                }

                @Override
                public void d() {
                }
            });
        } else {
            openMainActivity();
        }
    }

    public void openMainActivity() {
        startActivity(new Intent(this, Main2Activity.class));
        // Finishing the splash keeps it out of the back stack, so Back from the main screen does
        // not return here.
        finish();
    }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_splash);
            ProgressBar progressBar = (ProgressBar) findViewById(R.id.spin_kit);
            progressBar.setIndeterminateDrawable(new LoadingSpinnerDrawable());

            if (AdsConfig.isEnabled(getApplicationContext())) {
                AdsHelper.preload(getApplicationContext());
                AdPrefetcher.prefetch(getApplicationContext());
            }

            // The 3000 ms delay keeps the spinner on screen before the ad request starts. The
            // Handler is created in onCreate on the main thread, so the runnable and
            // loadInterstitialAd run there.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {


                    loadInterstitialAd();


                }
            }, 3000);
        }

}
