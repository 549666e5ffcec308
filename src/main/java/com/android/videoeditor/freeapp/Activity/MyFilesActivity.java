/*
 * Shows a grid of nine editing features, and a tap opens AllMyVideoActivity with the tapped
 * position as the "data" extra. The tap handler stores the position in selectedPosition, and
 * openVideoList reads it later, so the position must be set before either route opens the list.
 * While ads are enabled and adPending is still true, the tap goes through showAdThenOpen. That
 * method shows the shared interstitial from AdsConfig and opens the list when the ad closes, or
 * opens the list at once if no ad is ready. Other taps, and every tap with ads off, open the list
 * directly.
 */
package com.android.videoeditor.freeapp.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.videoeditor.freeapp.adapter.FeatureGridAdapter;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.NativeAdHelper;
import com.androihd.videoeditor.freeapp.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

public class MyFilesActivity extends AppCompatActivity {
    GridView gridView;
    LinearLayout backButton;
    /**
     * Grid position of the last tap, written by the item click handler before openVideoList reads
     * it; the grid has positions 0 to 8.
     */
    int selectedPosition;
    LinearLayout nativeAdContainer;
    // Only the first item tap goes through the interstitial ad
    public static boolean adPending = true;
    /**
     * The listener is attached after the branch, so it is set on either path. When its onAdClosed()
     * callback runs, a new ad request is loaded for the next use and then the list opens. If
     * AdsConfig.interstitialAd is null, the else branch opens the list and the exception thrown
     * while setting the listener is swallowed.
     */
    public void showAdThenOpen(final Context context)
    {
        try{
            // The ad is shown only when it has finished loading. Otherwise the list opens right
            // away, so a tap with no ready ad still reaches the list.
            if (AdsConfig.interstitialAd != null && AdsConfig.interstitialAd.isLoaded())
            {
                AdsConfig.interstitialAd.show();
            }else {
                openVideoList();
            }

            AdsConfig.interstitialAd.setAdListener(new AdListener(){
                @Override
                public void onAdClosed() {
                    // The shared interstitial is reloaded before the list opens, so a later caller
                    // of AdsConfig.interstitialAd can find a fresh ad.
                    AdsConfig.interstitialAd.loadAd(new AdRequest.Builder().build());

                    openVideoList();
                }
            });
        }catch (Exception e)
        {

        }
    }
    /**
     * Positions 0 to 8 each start AllMyVideoActivity with the position under "data". For example,
     * a tap on "Reverse Video" at position 4 sends data=4. Any other value starts nothing, and an
     * exception from startActivity is caught and dropped.
     */
    public void openVideoList()
   {
       try{
           if (selectedPosition == 0) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 1) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 2) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 3) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 4) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 5) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 6) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 7) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           } else if (selectedPosition == 8) {
               Intent intent = new Intent(this, AllMyVideoActivity.class);
               intent.putExtra("data", selectedPosition);
               startActivity(intent);
           }
       }catch(Exception e){
       }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_files);
        // Back only finishes this activity, which returns to whatever screen started it.
        backButton=(LinearLayout)findViewById(R.id.Back);
        gridView=(GridView) findViewById(R.id.Grid);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nativeAdContainer=(LinearLayout)findViewById(R.id.native_ad_container);
        // The native ad loads only when AdsConfig allows ads. Otherwise the container keeps its
        // layout state.
        if (AdsConfig.isEnabled(getApplicationContext())) {
            NativeAdHelper.loadNativeAd(getApplicationContext(),nativeAdContainer);
        }
        // Both arrays hold nine entries in matching order, one per feature, which are the same
        // nine positions openVideoList handles.
        String[] featureName = {"Converter", "Video Cutter", "Movie Maker", "Video to Audio", "Reverse Video",
                "Mute Video", "Slow Motion", "Fast Motion","Mimicry"};
        FeatureGridAdapter featureGridAdapter = new
                FeatureGridAdapter(this, featureName, new int[]{R.drawable.ic_converter2, R.drawable.ic_cutter2, R.drawable.ic_moviemaker2,
                R.drawable.ic_music2, R.drawable.ic_reverse2, R.drawable.ic_mute2, R.drawable.ic_slowmotion, R.drawable.ic_fastmotion2,R.drawable.ic_mimicry2});
        gridView.setAdapter(featureGridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition=position;

                // adPending is static, so once the first ad route clears it, later instances of
                // this screen in the same process also skip the ad. It is cleared right after
                // showAdThenOpen returns, whether or not an ad was actually shown.
                if (AdsConfig.isEnabled(MyFilesActivity.this) && adPending) {
                    showAdThenOpen(MyFilesActivity.this);
                    adPending=false;
                }else
                {
                    openVideoList();
                }

            }
        });
    }
}
