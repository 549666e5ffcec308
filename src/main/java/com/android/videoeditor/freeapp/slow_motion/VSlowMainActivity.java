/*
 * Turns a chosen video into a half-speed copy with ffmpeg, and previews the source in a VideoView
 * and in a second surface driven by its own MediaPlayer. onCreate reads the path from the intent,
 * measures the duration and frame rate, and for clips over 30 seconds shows a range seekbar so the
 * user first trims a piece with runFfmpegCommand into a fixed cut file. Saving with a name goes
 * through saveWithName to applySlowMotion, which builds a setpts command on either the cut clip or
 * the source and runs it in a full-screen dialog. That dialog's bar is fed by frame numbers parsed
 * from ffmpeg output. State moves between these steps through the static videoPath and outputName
 * and through startTime and endTime, which the seekbar listeners set.
 */
package com.android.videoeditor.freeapp.slow_motion;

import android.app.ActionBar;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.androihd.videoeditor.freeapp.R;
import com.android.videoeditor.freeapp.Activity.Main2Activity;
import com.android.videoeditor.freeapp.Activity.MyFilesActivity;
import com.android.videoeditor.freeapp.Prograssbaar.RoundedHorizontalProgressBar;
import com.android.videoeditor.freeapp.ProgressDrawables;
import com.android.videoeditor.freeapp.VideoEditorApp;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.android.videoeditor.freeapp.seekbar.OnFinalValueListener;
import com.android.videoeditor.freeapp.seekbar.OnRangeChangeListener;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class VSlowMainActivity extends android.support.v7.app.AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoController.MediaPlayerControl {
    /**
     * Static, so it outlives this instance and is shared by every instance; onCreate overwrites it
     * from the intent extra.
     */
    private static String videoPath = "";
    /**
     * Base name of the slowed file; saveWithName replaces it with the text the user typed.
     */
    private static String outputName = "SlowVideo";
    ProgressBar surfaceProgressBar;
    TextView percentText;
    RoundedHorizontalProgressBar roundProgressBar;
    CrystalRangeSeekbar rangeSeekbar;
    /**
     * HH:MM:SS strings set only by the seekbar listeners and handed to ffmpeg as -ss and -to by
     * cutVideo.
     */
    String startTime;
    String endTime;
    LinearLayout cutterLayout;
    LinearLayout createDirectLayout;
    LinearLayout editableNameLayout;
    LinearLayout progressDialogLayout;
    VideoView videoView;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private VideoController controller;
    private MediaController mediaController;
    FFmpeg ffmpeg;
    TextView hintText;
    EditText saveNameEdit;
    LinearLayout saveAudioLayout;
    LinearLayout backLayout;
    LinearLayout saveCutterLayout;
    VideoView videoSurface;
    ProgressBar dialogProgressBar;
    TextView progressText;
    TextView fontText;
    ImageView creationImage;
    Typeface typeface;
    /**
     * Estimated frame count of the output, used as the divisor for the percentage; it is computed
     * only when a video track reports a frame rate.
     */
    int frameCount;
    /**
     * Whole seconds of the source, truncated from milliseconds; it must be set before
     * readFrameRate runs.
     */
    int durationSeconds;
    private boolean firstLoad = true;
    String extension = ".mp4";
    /**
     * Stays 24 when no video track reports a rate, but frameCount is only computed from a reported
     * rate.
     */
    int frameRate = 24;
    /**
     * Chooses the input of applySlowMotion: the trimmed cut file when true, the source when false.
     */
    boolean longVideo = false;
    /**
     * Position in milliseconds restored after recreation; a nonzero value makes the prepared
     * listener seek without autostarting.
     */
    private int savedPosition = 0;

    /**
     * Builds and starts the slow-motion command; output and cut paths must match those used by
     * saveWithName and cutVideo.
     */
    private void applySlowMotion() {
        // An empty path means there is nothing to process, so the user is sent back to
        // Main2Activity.
        if (videoPath.length() == 0) {
            startActivity(new Intent(VSlowMainActivity.this, Main2Activity.class));
            finish();
            return;
        }

        // Output folder under the external storage root, named by two string resources and created
        // on demand.
        File slowFolder = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.videoeditor)+ "/"
                + getResources().getString(R.string.video_slow_folder_name));
        if (!slowFolder.exists())
            slowFolder.mkdirs();

        // Example: outputName "beach" gives ".../beach.mp4" inside that folder.
        String slowVideo = slowFolder.getAbsolutePath() + "/" + outputName + extension;
        File slowVideoFile = new File(slowVideo);
        String outputPath = slowVideoFile.getPath();

        // Same folder and file name that cutVideo writes, so a long video is read from the clip
        // trimmed earlier.
        File file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_cutter_name));
        String trimClip = file.getAbsolutePath() + "/cutt1.mp4";
        File fileCutt = new File(trimClip);
        String stringFileCutt = fileCutt.getPath();

        // An existing output is not overwritten even though the command has -y; the user must pick
        // another name.
        if (slowVideoFile.exists()) {
            new AlertDialog.Builder(this)
                    .setMessage("File exist with same name.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            dialog.dismiss();
                        }
                    }).show();

        } else {
            String[] cmd = null;
            // setpts=2.0*PTS doubles each frame's timestamp, so the video plays at half speed;
            // -map [v] keeps only the filtered video, so the result has no audio stream.
            if (longVideo) {
                cmd = new String[]{"-y", "-i", stringFileCutt, "-filter_complex", "[0:v]setpts=2.0*PTS[v]", "-map", "[v]",
                        "-preset", "ultrafast", outputPath};
            } else {
                cmd = new String[]{"-y", "-i", videoPath, "-filter_complex", "[0:v]setpts=2.0*PTS[v]", "-map", "[v]",
                        "-preset", "ultrafast", outputPath};
            }

            if (cmd.length != 0) {
                runWithProgressDialog(cmd);
                // Both previews are paused once the job has been handed to ffmpeg.
                mediaPlayer.pause();
                videoView.pause();
            }
        }
    }


    /**
     * Loads the ffmpeg binary before any command can run; failure comes either through the
     * callback or as an exception, and both end in the same closing dialog.
     */
    private void initFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    // Handle if FFmpeg is not supported by device
                    showUnsupportedDialog();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which finishes the activity, is the only
     * way out.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                VSlowMainActivity.this.finish();
                            }
                        }).create().show();

    }


    /**
     * The colors come from getProgressColors. The progress bar preference is parsed, so a
     * non-numeric stored value throws NumberFormatException.
     */
    private Drawable createProgressDrawable() {
        // The parsed number is not kept; the drawable is built from the colours alone.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Integer.parseInt(
                pref.getString(
                        getString(R.string.progressBar_pref_key),
                        getString(R.string.progressBar_pref_defValue)
                )
        );

        return new ProgressDrawables.ProgressDrawableBuilder(this)
                .colors(getProgressColors())
                .build();
    }

    /**
     * Four colours read from preferences; the first two default to white and the last two to
     * line_color.
     */
    private int[] getProgressColors() {
        int[] colors = new int[4];
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);

        colors[0] = pref.getInt(
                getString(R.string.firstcolor_pref_key), getResources().getColor(R.color.white));

        colors[1] = pref.getInt(
                getString(R.string.secondcolor_pref_key), getResources().getColor(R.color.white));
        colors[2] = pref.getInt(
                getString(R.string.thirdcolor_pref_key), getResources().getColor(R.color.line_color));
        colors[3] = pref.getInt(
                getString(R.string.fourthcolor_pref_key), getResources().getColor(R.color.line_color));
        return colors;
    }

    /**
     * The completion callback is empty, so the scan is started and not awaited.
     */
    private void scanMediaFile(File file) {
        MediaScannerConnection.scanFile(VSlowMainActivity.this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }


    /**
     * Runs the trim command behind a modal, non-cancellable progress dialog; the outcome decides
     * whether the create layout is shown.
     */
    private void runFfmpegCommand(String[] cmd) {
        // Replaces the dialog created in onCreate with a fresh one for this run.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {

                @Override
                public void onProgress(String message) {
                    // ffmpeg output is not shown; the message stays fixed.
                    progressDialog.setMessage("Please wait...");
                }

                @Override
                public void onSuccess(String message) {
                    // Only a cut that worked reveals the create layout, so the slow step runs on
                    // that clip.
                    createDirectLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFinish() {
                    File cutterFolder = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                            + getResources().getString(R.string.videoeditor)+ "/"
                            + getResources().getString(R.string.video_cutter_name));
                    // This scans the cutter folder so the media store picks up the trimmed clip.
                    scanMediaFile(cutterFolder);
                    // onFinish runs after success or failure, so the dialog closes either way.
                    progressDialog.dismiss();

                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFailure(String message) {
                    // A failed cut hides the create layout, so the slow step cannot run on a
                    // missing or partial clip.
                    createDirectLayout.setVisibility(View.GONE);
                    Toast.makeText(VSlowMainActivity.this, "Can't not play this video. ", Toast.LENGTH_SHORT).show();
                }

            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {

            // Another command is still running, so this one is dropped and the dialog is closed at
            // once.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }


    /**
     * Shows a full-screen dialog with the progress section visible and the name section hidden,
     * then runs the slow-motion command and updates the dialog from ffmpeg callbacks.
     */
    private void runWithProgressDialog(String[] cmd) {

        Dialog dialog = new Dialog(this,R.style.AppTheme);

        dialog.setContentView(R.layout.dailog);
        // An ad is placed in the dialog only when the ads config enables it.
        if (AdsConfig.isEnabled(getApplicationContext())) {
            AdsHelper.showDialogAd(VSlowMainActivity.this, dialog);
        }
        dialog.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT);

        editableNameLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
        progressDialogLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
        progressDialogLayout.setVisibility(View.VISIBLE);
        editableNameLayout.setVisibility(View.GONE);

        dialogProgressBar = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
        progressText = (TextView) dialog.findViewById(R.id.textProssec);
        creationImage = (ImageView) dialog.findViewById(R.id.MyCreation);

        roundProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        // Bar and label are reset because the views come from a new dialog each time.
        roundProgressBar.setProgress(0);
        percentText = (TextView) dialog.findViewById(R.id.perr);
        percentText.setText("0");

        // Once done, tapping the creation image opens MyFilesActivity with a Position extra and
        // closes this screen.
        creationImage.setOnClickListener(new View.OnClickListener() {
                                             @Override
                                             public void onClick(View v) {
                                                 Intent intent = new Intent(getApplicationContext(), MyFilesActivity.class);
                                                 intent.putExtra("Position", 6);
                                                 startActivity(intent);
                                                 finish();
                                             }
                                         });

        dialog.show();

        try {
            // Execute command
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onProgress(String message) {
                    // Reads the frame number from ffmpeg's progress lines. Example: "frame=  120
                    // fps= 30 ..." gives the slice "  120 " after the six-character prefix; with
                    // frameCount 1500 this is (120/1500)*100 = 8 percent.
                    int fpsIndex = message.indexOf("fps");
                    if (fpsIndex != -1) {
                        String frameText = message.substring(6, fpsIndex);

                        // Lines whose slice is not a number throw and are ignored, leaving the bar
                        // as it was.
                        try {
                            float frame = Float.parseFloat(frameText.replace(" ", ""));
                            // A zero frame count is skipped, so the bar never jumps back to 0
                            // mid-run.
                            if (frame != 0.0) {
                                int progress = (int) ((frame / frameCount) * 100);
                                roundProgressBar.setProgress(progress);
                                percentText.setText(progress + "%");
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onSuccess(String message) {
                    // Success forces 100 percent, whatever the last estimate showed.
                    dialogProgressBar.setVisibility(View.GONE);
                    progressText.setText("Video has completed");
                    creationImage.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onFinish() {
                    // The new file is the command's last argument.
                    File file = new File(cmd[cmd.length - 1]);

                    // Runs after either outcome, so the path is scanned even when ffmpeg failed.
                    scanMediaFile(file);
                }

                @Override
                public void onStart() {
                    // createProgressDrawable throws NumberFormatException here if the stored
                    // progress-bar preference is not numeric.
                    dialogProgressBar
                            .setIndeterminateDrawable(createProgressDrawable());
                    progressText.setText("Please wait..");
                }

                @Override
                public void onFailure(String message) {
                    // A failed encode leaves only one choice: OK, which finishes the activity.
                    new AlertDialog.Builder(VSlowMainActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("Can't not play this video. ")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok,
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            VSlowMainActivity.this.finish();
                                        }
                                    }).create().show();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            // If another command is running, the dialog is closed and nothing is encoded.
            dialog.dismiss();
        }
    }

    /**
     * Plays the source in the VideoView with a system MediaController that is created once and
     * reused on later calls.
     */
    private void setupVideoPlayer() {
        if (mediaController == null) {
            mediaController = new MediaController(this);

            mediaController.setAnchorView(videoView);

            videoView.setMediaController(mediaController);
        }

        try {
            File file = new File(videoPath);
            // Failures to set the URI are logged, and setup continues with focus and the prepared
            // listener.
            videoView.setVideoURI(Uri.fromFile(file));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Autostart happens only on a fresh start; after a restore the view seeks to
                // savedPosition and stays paused.
                videoView.seekTo(savedPosition);
                if (savedPosition == 0) {
                    videoView.start();
                }

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-anchoring after a size change keeps the controller placed over the
                        // resized view.
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    /**
     * Reads the duration in milliseconds and sets the seekbar from 0 to that value, with the right
     * thumb starting at 30000 ms to match the 30-second limit in onCreate.
     */
    private void setupRangeSeekbar() {
        final MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
        // Metadata is read straight from the file path; the retriever is released right after the
        // one key is fetched.
        metaRetriever.setDataSource(videoPath);

        String out = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            metaRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // If the duration key is absent, extractMetadata returns null and parseLong throws
        // NumberFormatException.
        long duration = Long.parseLong(out);

        // The max thumb starts at 30 s, so a long video is trimmed to its first 30 s by default.
        rangeSeekbar.setMinValue(0f) // Set Minimum Value.
                .setMaxValue(duration) // Set Maximum Value
                .setMaxStartValue(30000f)
                .apply(); // Initiate the seekbar.


        final TextView minText = (TextView) findViewById(R.id.textMin3);
        final TextView maxText = (TextView) findViewById(R.id.textMax3);

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                // If the seekbar reports a value with a fraction, the text has a decimal point,
                // parseLong throws, and startTime and endTime keep their previous values.
                String minVal = String.valueOf(minValue);
                String maxVal = String.valueOf(maxValue);

                try {
                    long maxMillis = Long.parseLong(maxVal);
                    // Example: 3725400 ms gives 3725 s, 1 hour, (3725 - 3600) / 60 = 2 minutes and
                    // 5 seconds left, so "01:02:05".
                    long maxSeconds = (maxMillis / 1000);

                    long maxHours = maxSeconds / 3600;

                    long maxMinutes = (maxSeconds - (maxHours * 3600)) / 60;

                    long minMillis = Long.parseLong(minVal);
                    long minSeconds = (minMillis / 1000);

                    long minHours = minSeconds / 3600;

                    long minMinutes = (minSeconds - (minHours * 3600)) / 60;

                    // Seconds left after removing whole hours and minutes.
                    long secondLeft = minSeconds - ((minHours * 3600) + (60 * minMinutes));


                    // Digits are formatted with Locale.US, so they stay Latin for ffmpeg, which gets
                    // these strings as -ss and -to.
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", minHours, minMinutes, secondLeft);

                    secondLeft = maxSeconds - ((maxHours * 3600) + (maxMinutes * 60));
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", maxHours, maxMinutes, secondLeft);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The labels are refreshed even after a parse failure, so they then show the
                // previous times.
                minText.setText(String.valueOf(startTime));
                maxText.setText(String.valueOf(endTime));
            }
        });

        // Same formatting as while dragging, but only the released position also seeks the surface
        // player to the start thumb.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                String minVal = String.valueOf(minValue);
                String maxVal = String.valueOf(maxValue);
                try {
                    long maxMillis = Long.parseLong(maxVal);
                    long maxSeconds = (maxMillis / 1000);

                    long maxHours = maxSeconds / 3600;

                    long maxMinutes = (maxSeconds - (maxHours * 3600)) / 60;

                    long minMillis = Long.parseLong(minVal);
                    long minSeconds = (minMillis / 1000);

                    long minHours = minSeconds / 3600;

                    long minMinutes = (minSeconds - (minHours * 3600)) / 60;

                    // Seeking here previews the cut from its start point; the cast to int is fine
                    // for durations under about 24 days.
                    mediaPlayer.seekTo((int) minMillis);

                    long secondLeft = minSeconds - ((minHours * 3600) + (60 * minMinutes));
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", minHours, minMinutes, secondLeft);

                    secondLeft = maxSeconds - ((maxHours * 3600) + (maxMinutes * 60));
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", maxHours, maxMinutes, secondLeft);

                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Finds the frame rate of a video track and estimates frameCount as durationSeconds *
     * frameRate * 2.5. Example: 20 s at 30 fps gives 1500. If several video tracks report a rate,
     * the last one wins. durationSeconds is the full source length even when a trimmed clip is
     * encoded.
     */
    private void readFrameRate() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            // String.valueOf of a File yields its path.
            extractor.setDataSource(String.valueOf(new File(videoPath)));
            int numTracks = extractor.getTrackCount();

            for (int j = 0; j < numTracks; ++j) {
                MediaFormat format = extractor.getTrackFormat(j);
                String mime = format.getString(MediaFormat.KEY_MIME);

                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);

                        // Estimated frame count of the slowed output, used for the progress percentage
                        frameCount = (int) (durationSeconds * frameRate * 2.5);
                    }
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        } finally {
            // The extractor is released on both the normal path and the error path.
            extractor.release();
        }
    }

    /**
     * These VideoController.MediaPlayerControl methods forward to the surface MediaPlayer, so the
     * custom controller drives that player and not the VideoView.
     */
    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * No buffering is reported; the bar has no secondary fill.
     */
    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    /**
     * Order matters: ffmpeg is loaded first, videoPath is set before either player or the duration
     * read uses it, duration is read before readFrameRate, and the seekbar is found before
     * setupRangeSeekbar.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vslow_main);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        ((VideoEditorApp) getApplication()).getSlowMotion().injectActivity(this);

        initFfmpeg();

        // getStringExtra returns null when the extra is absent.
        videoPath = getIntent().getStringExtra("videoPath");
        videoView = (VideoView) findViewById(R.id.videoView1);

        setupVideoPlayer();

        saveCutterLayout = (LinearLayout) findViewById(R.id.save_cutter);
        cutterLayout = (LinearLayout) findViewById(R.id.cuter_using);
        createDirectLayout = (LinearLayout) findViewById(R.id.create_direct);
        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        saveNameEdit = (EditText) findViewById(R.id.textsavename);

        // A throwaway player is used only to read the duration; any failure is caught and
        // durationSeconds stays 0, which counts as a short video.
        try {
            MediaPlayer durationPlayer = MediaPlayer.create(VSlowMainActivity.this,
                    Uri.fromFile(new File(videoPath)));
            durationSeconds = durationPlayer.getDuration() / 1000;
            durationPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Example: a 45-second source sets longVideo, hides the create layout and shows the
        // cutter; the create layout comes back only after a successful cut.
        if (durationSeconds > 30) {
            longVideo = true;
            createDirectLayout.setVisibility(View.GONE);
            cutterLayout.setVisibility(View.VISIBLE);
        }

        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar4);
        saveAudioLayout = (LinearLayout) findViewById(R.id.save_audio);
        saveAudioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // EditText.length() is the length of the typed text, so an empty name only shows a
                // toast.
                if (saveNameEdit.length() != 0) {
                    saveWithName();
                } else {
                    Toast.makeText(VSlowMainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backLayout = (LinearLayout) findViewById(R.id.Back);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        fontText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);

        // The second preview's surface callbacks drive the surface MediaPlayer; it is prepared in
        // surfaceCreated once a display exists.
        videoSurface = (VideoView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        videoHolder.addCallback(this);

        surfaceProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // The data source is set here, but prepareAsync waits for surfaceCreated, and onPrepared
        // then starts playback.
        mediaPlayer = new MediaPlayer();
        controller = new VideoController(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The plain path is parsed as a URI for this player, while the other readers use the
            // path or Uri.fromFile.
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

        // This dialog is replaced by the one runFfmpegCommand creates.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        readFrameRate();

        setupRangeSeekbar();

        saveCutterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutVideo();
            }
        });

        // The hint shows 100 ms after focus arrives; on focus loss it stays only if a name has
        // been typed.
        saveNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus) {
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintText.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else {
                    if (saveNameEdit.getText().length() > 0) {
                        hintText.setVisibility(View.VISIBLE);
                    } else {
                        hintText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Releases the surface player; the VideoView manages its own player.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer.isPlaying() || mediaPlayer != null)
                mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hands this activity to the controller as its media control, anchors it to the surface
     * container and starts playback; the spinner hides and the controls appear once the first
     * video size is known.
     */
    @Override
    public void onPrepared(MediaPlayer player) {
        controller.setMediaPlayer(this);
        controller.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));

        mediaPlayer.start();

        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {

            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int arg1, int arg2) {
                surfaceProgressBar.setVisibility(View.GONE);
                controller.show();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the VideoView position; savedPosition also tells setupVideoPlayer's prepared
        // listener to seek and skip autostart.
        savedPosition = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(savedPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the VideoView position, not the surface player's, then pauses it.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    /**
     * Returning false leaves touch events unhandled here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {

    }

    /**
     * The player is prepared only once the surface exists; if the surface is created again,
     * prepareAsync throws IllegalStateException, which is caught and printed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    /**
     * Pauses playback and requests the opposite orientation of the current one.
     */
    @Override
    public void toggleFullScreen() {
        mediaPlayer.pause();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Trims the source between startTime and endTime with stream copy, so nothing is re-encoded,
     * into one fixed cut file that -y overwrites on each run. Example: "00:00:10" to "00:00:40"
     * keeps the 30 seconds between those source positions.
     */
    public void cutVideo() {
        File file = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.videoeditor) + "/"
                + getResources().getString(R.string.video_cutter_name));
        if (!file.exists())
            file.mkdirs();

        String trimClip = file.getAbsolutePath() + "/cutt1.mp4";
        File fileCutt = new File(trimClip);
        String stringFileCutt = fileCutt.getPath();

        String[] cmd = new String[]{"-y", "-i", videoPath, "-ss", String.valueOf(startTime), "-codec", "copy", "-to", String.valueOf(endTime), stringFileCutt};

        if (cmd.length != 0) {
            runFfmpegCommand(cmd);
        }
    }

    /**
     * Takes the typed name as outputName and starts the slow-motion step; a null path or an empty
     * name does nothing.
     */
    public void saveWithName() {
        String saveText = saveNameEdit.getText().toString();
        File slowFolder = new File(android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/"
                + getResources().getString(R.string.videoeditor)+ "/"
                + getResources().getString(R.string.video_slow_folder_name));
        if (!slowFolder.exists())
            slowFolder.mkdirs();

        if (videoPath != null) {
            if (saveText.length() != 0) {
                // outputName is static, so the chosen name stays for later saves until another
                // name replaces it.
                outputName = saveText;
                applySlowMotion();
            }
        }
    }
}
