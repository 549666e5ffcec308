/*
 * Hosts the editing hub for one chosen video. It plays the video named in the "videoPath" extra
 * and offers feature buttons, and each feature screen receives that same path. A feature click
 * stores its number in the static selectedFeature, then either shows a loaded interstitial ad,
 * whose dismissal callback calls startSelectedFeature, or calls startSelectedFeature at once.
 * startSelectedFeature opens the screen only when the ffmpeg binary exists. Otherwise it starts
 * the shared download task kept in Main2Activity's static fields, or, when offline, shows a dialog
 * that retries the download once a connection appears. Playback position survives recreation
 * through saved instance state.
 */
package com.android.videoeditor.freeapp.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.android.videoeditor.freeapp.FfmpegDownloadTask;
import com.android.videoeditor.freeapp.Movie_maker.ImagePicker;
import com.android.videoeditor.freeapp.VideoCutter.EditVideoActivity;
import com.android.videoeditor.freeapp.ads.AdPrefetcher;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.fast_motion.VFastMainActivity;
import com.android.videoeditor.freeapp.mute_video.MuteVideoMainActivity;
import com.android.videoeditor.freeapp.reverse_video.VReverseMainActivity;
import com.android.videoeditor.freeapp.slow_motion.VSlowMainActivity;
import com.android.videoeditor.freeapp.v_to_audio.V_To_AudioMainActivity;
import com.android.videoeditor.freeapp.video_converter.FormatSelection;
import com.android.videoeditor.freeapp.video_mimicry.VideoMimicryMainActivity;
import com.androihd.videoeditor.freeapp.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.github.hiteshsondhi88.libffmpeg.CpuArch;
import com.github.hiteshsondhi88.libffmpeg.FileUtils;

import java.io.File;

@SuppressWarnings("ALL")
public class HomeActivity extends AppCompatActivity {

    /**
     * Feature number chosen by the last click, from 0 to 8 with 2 unused. It is static so the ad
     * dismissal callback can read it after the click handler has returned and pass the choice on
     * to startSelectedFeature.
     */
    public static int selectedFeature;

    private VideoView videoView;
    private MediaController mediaController;
    LinearLayout
            converterButton,
            slowMotionButton,
            movieMakerButton,
            videoToAudioButton,
            videoTrimButton,
            fastMotionButton,
            reverseButton,
            mimicryButton,
            backButton,
            muteButton;

    Dialog alertDialog;
    ProgressDialog progressDialog;
    /**
     * Playback position in milliseconds to resume from. A value of 0 means play from the start on
     * prepare; any other value seeks there and stays paused.
     */
    private int currentPosition = 0;
    /**
     * Path from FileUtils.getFFmpeg. Whether this file exists is the only check
     * startSelectedFeature makes before opening a feature screen.
     */
    public File ffmpegFile;
    private String videoPath ;
    /**
     * Static, so only the first HomeActivity created in the process loads the interstitial. Later
     * instances keep interstitialAd null, and their clicks open features without an ad.
     */
    public static boolean adPending = true;
    InterstitialAd interstitialAd;



    /**
     * Binds the feature buttons, removes an ffmpeg binary whose checksum is unrecognised, and
     * attaches the click handlers. It must run after onCreate has built alertDialog and
     * progressDialog, because the cleanup and the handlers use them.
     */
    private void initViews() {
        converterButton = (LinearLayout) findViewById(R.id.btnConverter);
        slowMotionButton = (LinearLayout) findViewById(R.id.btnSlowMotion);
        movieMakerButton = (LinearLayout) findViewById(R.id.btnMovieMaker);
        videoTrimButton = (LinearLayout) findViewById(R.id.btnVideoTrim);
        videoToAudioButton = (LinearLayout) findViewById(R.id.btnVideotoAudio);
        fastMotionButton = (LinearLayout) findViewById(R.id.btnFastMotion);
        reverseButton = (LinearLayout) findViewById(R.id.btnReverse);
        mimicryButton = (LinearLayout) findViewById(R.id.btnMimicry);
        muteButton = (LinearLayout) findViewById(R.id.btnMute);

        ffmpegFile = new File(FileUtils.getFFmpeg(this));
        // A binary whose SHA-1 maps to no CPU build is deleted, so the next feature click finds it
        // absent and starts a fresh download.
        if (ffmpegFile.exists() && isFfmpegMissing()) {
            if (!ffmpegFile.delete()) {
                alertDialog.dismiss();
            }
        }


        converterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every feature handler below follows this pattern: set selectedFeature, then ask
                // showInterstitialAd. A false return (ads off, no ad loaded, or ad invalidated)
                // opens the feature directly, while true defers it to onInterstitialDismissed.
                selectedFeature = 0;
               if(!showInterstitialAd(getApplicationContext())){
                   startSelectedFeature();
               }
            }
        });
        videoTrimButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 1;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }
            }
        });
        movieMakerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The movie maker skips both the ffmpeg check and the ad. It opens ImagePicker
                // directly and leaves selectedFeature unchanged.
                Intent intent = new Intent(HomeActivity.this,ImagePicker.class);
                startActivity(intent);

            }
        });
        videoToAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 3;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }
            }
        });
        reverseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 4;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }
            }
        });
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 5;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }

            }
        });
        slowMotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 6;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }
            }
        });
        fastMotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 7;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }
            }
        });
        mimicryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFeature = 8;
                if(!showInterstitialAd(getApplicationContext())){
                    startSelectedFeature();
                }
            }
        });

    }



    /**
     * Maps selectedFeature to its screen, and every branch makes the same three-way choice. If the
     * binary exists, it opens the activity with videoPath. If the binary is absent but the device
     * is online, it starts a new FfmpegDownloadTask stored in Main2Activity.downloadTask. If
     * offline, it shows the retry dialog. Value 2 and values outside 0 to 8 match no branch and do
     * nothing. Example: selectedFeature 6 with the binary present starts VSlowMainActivity.
     */
    private void startSelectedFeature() {

        Intent intent;
        if (selectedFeature == 0) {
            if (ffmpegFile.exists()) {
                intent = new Intent(HomeActivity.this, FormatSelection.class);
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
            } else {
                if (Main2Activity.isNetworkAvailable(this)) {
                    // The download takes its URLs and target directory from Main2Activity's static
                    // fields, so it relies on Main2Activity.onCreate having filled them. Starting
                    // a download does not open the chosen feature.
                    Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                    Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                } else {
                    showAlertDialog();
                }
            }
        } else if (selectedFeature == 1) {
            if (ffmpegFile.exists()) {
                intent = new Intent(HomeActivity.this, EditVideoActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
            } else {
                if (Main2Activity.isNetworkAvailable(this)) {
                    Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                    Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                } else {
                    showAlertDialog();
                }
            }
        }

        else if (selectedFeature == 3) {
            if (ffmpegFile.exists()) {
                intent = new Intent(HomeActivity.this, V_To_AudioMainActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
            } else {
                if (Main2Activity.isNetworkAvailable(this)) {
                    Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                    Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                } else {
                    showAlertDialog();
                }
            }
        }

        else if (selectedFeature == 4) {
                if (ffmpegFile.exists()) {
                    intent = new Intent(HomeActivity.this, VReverseMainActivity.class);
                    intent.putExtra("videoPath", videoPath);
                    startActivity(intent);
                } else {
                    if (Main2Activity.isNetworkAvailable(this)) {
                        Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                        Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                    } else {
                        showAlertDialog();
                    }
                }
            }
        else if (selectedFeature == 5) {
            if (ffmpegFile.exists()) {
                intent = new Intent(HomeActivity.this, MuteVideoMainActivity.class);
                intent.putExtra("videoPath", videoPath);
                startActivity(intent);
            } else {
                if (Main2Activity.isNetworkAvailable(this)) {
                    Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                    Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                } else {
                    showAlertDialog();
                }
            }
        }
        else if (selectedFeature == 6) {
                    if (ffmpegFile.exists()) {
                        intent = new Intent(HomeActivity.this, VSlowMainActivity.class);
                        intent.putExtra("videoPath", videoPath);
                        startActivity(intent);
                    } else {
                        if (Main2Activity.isNetworkAvailable(this)) {
                            Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                            Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                        } else {
                            showAlertDialog();
                        }
                    }
                }
        else if (selectedFeature == 7) {
                            if (ffmpegFile.exists()) {
                                intent = new Intent(HomeActivity.this, VFastMainActivity.class);
                                intent.putExtra("videoPath", videoPath);
                                startActivity(intent);
                            } else {
                                if (Main2Activity.isNetworkAvailable(this)) {
                                    Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                                    Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                                } else {
                                    showAlertDialog();
                                }
                            }
                        }
        else if (selectedFeature == 8) {
                                    if (ffmpegFile.exists()) {
                                        intent = new Intent(HomeActivity.this, VideoMimicryMainActivity.class);
                                        intent.putExtra("videoPath", videoPath);
                                        startActivity(intent);
                                    } else {
                                        if (Main2Activity.isNetworkAvailable(this)) {
                                            Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                                            Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                                        } else {
                                            showAlertDialog();
                                        }
                                    }
                                }

    }


    // True when the checksum of the ffmpeg binary matches no known CPU build
    private boolean isFfmpegMissing() {
        return CpuArch.fromString(FileUtils.SHA1(FileUtils.getFFmpeg(this))).equals(CpuArch.NONE);
    }

    /**
     * Creates the MediaController only once per activity instance and reuses it on later calls,
     * then loads videoPath and arranges playback for when the video is prepared.
     */
    private void setupVideoPlayer() {
        if (mediaController == null) {

            mediaController = new MediaController(this);

            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }
        // Exceptions raised while building or setting the file URI go to the catch below instead
        // of leaving this method.
        try {
            File file = new File(videoPath);
            videoView.setVideoURI(Uri.fromFile(file));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        videoView.requestFocus();
        // The listener reads currentPosition when preparation finishes, not when it is registered,
        // so a position restored by onRestoreInstanceState before then is still applied. Example:
        // 0 seeks to the start and plays; 12000 seeks to 12 s and waits for the controller.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.seekTo(currentPosition);
                if (currentPosition == 0) {
                    videoView.start();
                }
                // Re-anchoring on every size change keeps the controller attached to the view as
                // its dimensions change.
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }
    /**
     * Creates the interstitial and starts loading it. Of the listener's callbacks, only
     * onInterstitialDismissed has a body. Any exception during setup is caught and ignored,
     * leaving the ad null or unloaded, so showInterstitialAd returns false and clicks open
     * features directly.
     */
    public void loadInterstitialAd(Context context) {
        try{
            interstitialAd = new InterstitialAd(context,"YOUR_PLACEMENT_ID");
            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void a(Ad ad) {

                }

                @Override
                public void onError(Ad ad, AdError error) {

                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                        // Opens the feature stored in the static selectedFeature by the click that
                        // showed this ad.
                        startSelectedFeature();

                }

                @Override
                public void c(Ad ad) {

                }

                @Override
                public void d(Ad ad) {

                }

                @Override
                public void e(Ad ad) {

                }


            });
            interstitialAd.loadAd();
            }
        catch (Exception e){

        }
    }
    /**
     * Returns true only when ads are enabled and a loaded, non-invalidated ad has just been shown.
     * Callers then leave opening the feature to the dismissal callback.
     */
    public boolean showInterstitialAd(Context context){
        if(AdsConfig.isEnabled(context)){
            if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                if (interstitialAd.isAdInvalidated()) {
                    return false;
                } else {
            interstitialAd.show();
                    return true;
        }
            }
        }
            return false;
    }
    /**
     * Shows the non-cancelable dialog only while offline. Its OK button re-checks connectivity: if
     * still offline, the dialog shows again; if online, the dialog closes and the download starts
     * if the binary is still absent. The button's listener is replaced on each call.
     */
    public void showAlertDialog() {
        if (!Main2Activity.isNetworkAvailable(this)) {
            alertDialog.show();
            Button btnOk = (Button) alertDialog.findViewById(R.id.mBtnOk);
            btnOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    if (!Main2Activity.isNetworkAvailable(HomeActivity.this)) {
                        alertDialog.show();
                    } else {
                        alertDialog.dismiss();
                        File fileinstalledcheck = new File(FileUtils.getFFmpeg(HomeActivity.this));
                        if (!fileinstalledcheck.exists()) {
                            Main2Activity.downloadTask = new FfmpegDownloadTask(progressDialog, Main2Activity.downloadUrl, Main2Activity.filesDirPath);
                            Main2Activity.downloadTask.execute(Main2Activity.ffmpegZipUrl, Main2Activity.filesDirPath);
                        }
                    }
                }
            });
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        // Read before setupVideoPlayer, which builds the file from this value; the feature screens
        // also receive it.
        videoPath = getIntent().getStringExtra("videoPath");
        // Prefetching runs on every creation when ads are enabled, while the interstitial load is
        // limited to once per process by adPending.
        if (AdsConfig.isEnabled(this)) {
            AdPrefetcher.prefetch(this);
        }
        if(AdsConfig.isEnabled(this)&&adPending){
            loadInterstitialAd(getApplicationContext());
            adPending=false;
        }
        videoView = (VideoView) findViewById(R.id.videoView);
        backButton = (LinearLayout) findViewById(R.id.Back);
        // alertDialog and progressDialog are built before initViews, because its checksum cleanup
        // and click handlers use them.
        alertDialog = new Dialog(this);
        alertDialog.setContentView(R.layout.dialog_alert);
        alertDialog.setCancelable(false);
        progressDialog = new ProgressDialog(this);
        setupVideoPlayer();
        initViews();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }


    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the millisecond position saved under "CurrentPosition". The prepare listener
        // also reads it, so the position applies whether or not the video is already prepared.
        currentPosition = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(currentPosition);
    }


    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Stores the position before pausing so recreation resumes at the same point. The key must
        // match the one read in onRestoreInstanceState.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }


}
