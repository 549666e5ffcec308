/*
 * Speeds a chosen video up to double speed with the bundled ffmpeg binary and saves it under a
 * name the user types. onCreate reads the path from the launching intent, measures the duration
 * and frame rate, and loads ffmpeg. A clip longer than 30 seconds must first be trimmed with the
 * range seekbar through cutVideo, which writes a fixed temporary file that runFastMotion then
 * feeds to the speed-up command. Two players run side by side: videoView with the platform
 * MediaController, and mediaPlayer drawn on a second surface and driven by VideoController. The
 * fields startTime, endTime, totalFrames and isLongVideo carry values from setup into the ffmpeg
 * steps.
 */
package com.android.videoeditor.freeapp.fast_motion;

import android.annotation.SuppressLint;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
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

import com.android.videoeditor.freeapp.Activity.Main2Activity;
import com.android.videoeditor.freeapp.Activity.MyFilesActivity;
import com.android.videoeditor.freeapp.Prograssbaar.RoundedHorizontalProgressBar;
import com.android.videoeditor.freeapp.VideoEditorApp;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.android.videoeditor.freeapp.ProgressDrawables;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.android.videoeditor.freeapp.seekbar.OnFinalValueListener;
import com.android.videoeditor.freeapp.seekbar.OnRangeChangeListener;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * The three interfaces serve the surface player: OnPrepared and SurfaceHolder.Callback prepare and
 * start it, and MediaPlayerControl lets VideoController drive it.
 */
public class VFastMainActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoController.MediaPlayerControl {
    ProgressBar progressBar;
    /**
     * Static, so the value is shared across instances; onCreate overwrites it from the intent
     * extra "videoPath", and every ffmpeg, player and metadata call reads it.
     */
    private static String videoPath = "";
    /**
     * Base name of the output file, without extension; saveFastVideo replaces it with the typed
     * name before runFastMotion joins it with extension.
     */
    private static String outputName = "FastVideo";
    LinearLayout saveCutterButton;
    LinearLayout cutterUsingLayout;
    LinearLayout createDirectLayout;
    EditText nameEditText;
    LinearLayout saveAudioButton;
    VideoView videoView, surfaceView;
    TextView fontText;
    Typeface typeface;
    /**
     * Trim bounds as zero-padded HH:MM:SS strings, written by the range seekbar listeners and
     * passed by cutVideo to ffmpeg as -ss and -to.
     */
    String startTime;
    String endTime;
    TextView hintText;
    LinearLayout backButton;
    FFmpeg ffmpeg;
    ProgressBar loadingProgressBar;
    /**
     * durationSeconds comes from onCreate and frameRate from the video track; totalFrames is their
     * product and is the denominator of the progress percentage in runFfmpegWithDialog.
     */
    int frameRate, totalFrames, durationSeconds;
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText, processText;
    ImageView creationImage;
    CrystalRangeSeekbar rangeSeekbar;
    String extension = ".mp4";
    /**
     * Set in onCreate when the clip runs past 30 seconds; it makes runFastMotion read the cut file
     * instead of videoPath.
     */
    boolean isLongVideo = false;
    LinearLayout editableNameLayout, progressDialogLayout;
    private ProgressDialog progressDialog;
    private MediaPlayer mediaPlayer;
    private VideoController videoController;
    private MediaController mediaController;
    private boolean autoPlay = true;
    /**
     * Playback position in milliseconds, restored from the saved state; setupVideoView's prepared
     * listener seeks there and starts playing only when it is 0.
     */
    private int seekPosition = 0;

    /**
     * Builds and runs the double-speed command once a name is set; an empty videoPath sends the
     * user back to Main2Activity instead. The output is the fast folder plus outputName plus
     * extension, so "clip" gives .../clip.mp4. If that file already exists the user is told and
     * nothing runs, even though the command carries -y.
     */
    private void runFastMotion() {
        if (videoPath.length() != 0) {
            File fastFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_fast_folder_name));
            if (!fastFile.exists()) {
                fastFile.mkdirs();
            }
            String outputPath = fastFile.getAbsolutePath() + "/" + outputName + extension;

            File file = new File(outputPath);
            String fastPath = file.getPath();

            // Same fixed path that cutVideo writes to, so a long video must have been cut before
            // this step can read it.
            File cutFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_cutter_name));
            String cutTo = "/cutt1.mp4";
            String cutPath = cutFile.getAbsolutePath() + cutTo;
            String cutVideoPath = new File(cutPath).getPath();

            if (file.exists()) {
                new AlertDialog.Builder(this).setMessage("File exist with same name.").setPositiveButton("Ok", new android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
            } else {
                String[] cmd = null;
                // Long videos are sped up from the previously cut part
                if (isLongVideo) {
                    // setpts=0.5*PTS halves every video timestamp, so a frame at 10 s lands at 5 s
                    // and the result plays twice as fast; only the filtered [v] stream is mapped,
                    // so the output has no audio track.
                    cmd = new String[]{"-y", "-i", cutVideoPath, "-filter_complex", "[0:v]setpts=0.5*PTS[v]", "-map", "[v]", "-preset", "ultrafast", fastPath};
                } else {
                    cmd = new String[]{"-y", "-i", videoPath, "-filter_complex", "[0:v]setpts=0.5*PTS[v]", "-map", "[v]", "-preset", "ultrafast", fastPath};

                }
                if (cmd.length != 0) {
                    runFfmpegWithDialog(cmd);
                    // Both previews are paused while the full-screen progress dialog covers the
                    // screen.
                    mediaPlayer.pause();
                    videoView.pause();
                }
            }
        } else {
            Intent intent = new Intent(this, Main2Activity.class);
            startActivity(intent);
            finish();
        }

    }

    /**
     * Any failure, whether thrown at once or reported later through the handler, ends in
     * showUnsupportedDialog, which closes the activity.
     */
    private void loadFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });

        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Not cancelable, so the only way out is OK, which finishes the activity.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(VFastMainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Error")
                .setMessage("Unsupported Exception").setCancelable(false).setPositiveButton(android.R.string.ok, new
                android.content.DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VFastMainActivity.this.finish();
                    }
                }).create().show();
    }

    /**
     * Builds the spinner drawable that runFfmpegWithDialog sets in onStart, colored with the four
     * preference colors from readProgressColors.
     */
    private Drawable buildProgressDrawable() {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        Integer.parseInt(pref.getString(getString(R.string
                .progressBar_pref_key), getString(R.string.progressBar_pref_defValue)));
        return new ProgressDrawables.ProgressDrawableBuilder(this).colors(readProgressColors(
        )).build();
    }

    /**
     * Reads four colors from default shared preferences; the first two fall back to white and the
     * last two to line_color when unset.
     */
    private int[] readProgressColors() {
        int[] colors = new int[4];
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        colors[0] = pref.getInt(getString(R.string.firstcolor_pref_key), getResources().getColor(R.color.white));
        colors[1] = pref.getInt(getString(R.string.secondcolor_pref_key), getResources().getColor(R.color.white));
        colors[2] = pref.getInt(getString(R.string.thirdcolor_pref_key), getResources().getColor(R.color.line_color));
        colors[3] = pref.getInt(getString(R.string.fourthcolor_pref_key), getResources().getColor(R.color.line_color));

        return colors;
    }

    /**
     * Asks the media scanner to index the given path so new files appear in the media store; the
     * completion callback does nothing.
     */
    private void scanMediaFile(File toBeScanned) {
        String[] paths = new String[]{toBeScanned.toString()};
        MediaScannerConnection.scanFile(this, paths, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }

    /**
     * A plain progress dialog is used for the cut step. When the cut ends, the folder is scanned;
     * a cut that worked makes the direct-create layout visible, so the speed-up step can follow.
     */
    private void runFfmpegCommand(String[] cmd) {
        // A new dialog replaces the one made in onCreate, so the field always points at the dialog
        // this call shows.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure(String s) {
                    // Hiding the create layout keeps the speed-up step from starting after a
                    // failed cut.
                    createDirectLayout.setVisibility(View.GONE);
                    Toast.makeText(VFastMainActivity.this, "Can't not play this video.", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFinish() {
                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_cutter_name));
                    scanMediaFile(file);
                    progressDialog.dismiss();

                }

                @Override
                public void onSuccess(String s) {
                    createDirectLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(String s) {
                    progressDialog.setMessage("Please wait...");
                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // When another command is already running the cut is skipped and the wait dialog is
            // closed at once.
            e.printStackTrace();
            progressDialog.dismiss();
        }
    }

    /**
     * Shows a full-screen, non-cancelable dialog with a progress bar and runs the command. When
     * the command succeeds, the dialog switches to a "completed" state whose image opens
     * MyFilesActivity.
     */
    private void runFfmpegWithDialog(String[] cmd) {
        Dialog dialog = new Dialog(this, com.androihd.videoeditor.freeapp.R.style.AppTheme);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dailog);
        if (AdsConfig.isEnabled(getApplicationContext()))
            AdsHelper.showDialogAd(this, dialog);
        // Not cancelable: it stays until the user taps the creation image, the failure alert
        // finishes the activity, or the command cannot start.
        dialog.setCancelable(false);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // These fields are reassigned on every call, so the callbacks below always update the
        // dialog just built.
        editableNameLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
        progressDialogLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
        loadingProgressBar = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
        processText = (TextView) dialog.findViewById(R.id.textProssec);
        creationImage = (ImageView) dialog.findViewById(R.id.MyCreation);
        roundProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        // Starts in the progress state with the bar and label at zero, while the name layout stays
        // hidden.
        progressDialogLayout.setVisibility(View.VISIBLE);
        editableNameLayout.setVisibility(View.GONE);
        roundProgressBar.setProgress(0);
        percentText = (TextView) dialog.findViewById(R.id.perr);
        percentText.setText(String.valueOf(0));

        creationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the files screen with Position 7 and finishes this activity.
                Intent intent = new Intent(getApplicationContext(), MyFilesActivity.class);
                intent.putExtra("Position", 7);
                startActivity(intent);
                finish();
            }
        });

        dialog.show();
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    loadingProgressBar.setIndeterminateDrawable(buildProgressDrawable());
                    processText.setText("Please wait..");

                }

                @Override
                public void onFailure(String s) {
                    // On failure an alert is shown over the progress dialog; its OK closes the
                    // whole activity.
                    new AlertDialog.Builder(VFastMainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage("Can't not play this video.").setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new android.content.DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    VFastMainActivity.this.finish();
                                }
                            }).create().show();
                }

                @SuppressLint("ResourceType")
                @Override
                public void onFinish() {
                    // The new file, the command's last argument, is scanned once the command
                    // ends, so it shows up in the media store.
                    File file = new File(cmd[cmd.length - 1]);
                    scanMediaFile(file);

                }

                @Override
                public void onSuccess(String s) {
                    {
                        // Switches the dialog to its completed state: spinner hidden, bar at 100,
                        // and the creation image shown as the way forward.
                        loadingProgressBar.setVisibility(View.GONE);
                        processText.setText("Video has completed");
                        creationImage.setVisibility(View.VISIBLE);
                        roundProgressBar.setProgress(100);
                        percentText.setText("100" + "%");
                    }
                }

                @Override
                public void onProgress(String s) {
                    // The processed frame count sits between "frame=" and "fps" in ffmpeg's progress line
                    int fpsIndex = s.indexOf("fps");
                    if (fpsIndex != -1) {
                        // Index 6 skips the six characters of "frame=". For a line like "frame=
                        // 120 fps=30", the text "  120 " becomes 120, and with totalFrames 600 the
                        // bar shows 20%. Lines that do not parse throw and are ignored, leaving
                        // the bar as it was.
                        String frameText = s.substring(6, fpsIndex);

                        try {
                            float current = Float.parseFloat(frameText.replace(" ", ""));
                            if (current != 0) {
                                int perCent = (int) ((current / totalFrames) * 100);
                                roundProgressBar.setProgress(perCent);
                                percentText.setText(perCent + "%");

                            }

                        } catch (Exception e) {

                        }
                    }

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            // If another command is running, the dialog is closed and nothing is executed.
            dialog.dismiss();
        }
    }

    /**
     * Prepares the top preview; the MediaController is made and attached only once, so repeated
     * calls reuse it.
     */
    private void setupVideoView() {
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }
        try {
            File file = new File(videoPath);
            Uri myUri1 = Uri.fromFile(file);
            videoView.setVideoURI(myUri1);
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // seekPosition is 0 on a fresh start, so the clip autoplays; after a restore it
                // holds the saved position and the preview stays paused there.
                videoView.seekTo(seekPosition);
                if (seekPosition == 0) videoView.start();
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                        // Re-anchors the controller when the video size changes, so it stays
                        // attached to the resized view.
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    /**
     * Sets the seekbar range from 0 to the clip length in milliseconds and preselects a 30 second
     * end, matching the 30 second limit in onCreate. The change listener only updates the labels
     * and trim strings; the final-value listener also seeks mediaPlayer to the new start.
     */
    private void setupRangeSeekbar() {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        mmr.setDataSource(videoPath);
        String durations = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mmr.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Requires the duration metadata; Long.parseLong throws NumberFormatException on null or
        // non-numeric text.
        long millSecond = Long.parseLong(durations);
        rangeSeekbar.setMinValue(0f).setMaxValue(millSecond).setMaxStartValue(30000f)
                .apply();
        final TextView textMin = (TextView) findViewById(R.id.textMin3);
        final TextView textMax = (TextView) findViewById(R.id.textMax3);

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                try {
                    // Example: 3725000 ms gives 3725 s, so hour 1, mins 62 % 60 = 2 and seconds 5,
                    // formatted as "01:02:05"; the start value is split the same way, and
                    // fractions of a second are truncated.
                    long millSecond = Long.parseLong(String.valueOf(maxValue));
                    long secondDuration = millSecond / 1000;
                    long hour = secondDuration / 3600;
                    long mins = secondDuration / 60;
                    mins = (mins) % 60;
                    secondDuration = secondDuration % 60;
                    long millSecondMin = Long.parseLong(String.valueOf(minValue));
                    long secondDurationMin = millSecondMin / 1000;
                    long hourMin = secondDurationMin / 3600;
                    long minsMin = secondDurationMin / 60;
                    minsMin = (minsMin) % 60;
                    secondDurationMin = (secondDurationMin) % 60;
                    // Digits are formatted with Locale.US, so they stay Latin for ffmpeg, which gets
                    // these strings as -ss and -to.
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", hourMin, minsMin, secondDurationMin);
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", hour, mins, secondDuration);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // If parsing failed, the labels show the last strings that were formatted.
                textMin.setText(String.valueOf(startTime));
                textMax.setText(String.valueOf(endTime));
            }
        });

        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnFinalValueListener() {

            @Override
            public void finalValue(Number minValue, Number maxValue) {
                try {
                    long millSecond = Long.parseLong(String.valueOf(maxValue));
                    long secondDuration = millSecond / 1000;
                    long hour = secondDuration / 3600;
                    long mins = secondDuration / 60;
                    mins = (mins) % 60;
                    secondDuration = secondDuration % 60;
                    long millSecondMin = Long.parseLong(String.valueOf(minValue));
                    long secondDurationMin = millSecondMin / 1000;
                    long hourMin = secondDurationMin / 3600;
                    long minsMin = secondDurationMin / 60;
                    minsMin = (minsMin) % 60;
                    secondDurationMin = (secondDurationMin) % 60;
                    // Only this final listener moves the surface player, so dragging does not seek
                    // on every step.
                    mediaPlayer.seekTo((int) millSecondMin);
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", hourMin, minsMin, secondDurationMin);
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", hour, mins, secondDuration);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reads the frame rate of each video track and sets totalFrames to durationSeconds times it,
     * so 20 s at 30 fps gives 600. It needs durationSeconds first, so onCreate calls it after
     * measuring. If no video track carries a frame rate, totalFrames stays 0; with several, the
     * last one wins.
     */
    private void computeFrameRate() {
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(String.valueOf(new File(videoPath)));
            int numTracks = extractor.getTrackCount();
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        totalFrames = durationSeconds * frameRate;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Released in finally so the extractor is freed even when setDataSource fails.
            extractor.release();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, so the activity is already finishing when the surface player is
        // paused.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vfast_main);
        // Keeps the screen on while previews play and ffmpeg runs.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        ((VideoEditorApp) getApplication()).getFastMotion().inject(this);
        videoPath = getIntent().getStringExtra("videoPath");
        videoView = (VideoView) findViewById(R.id.videoView1);
        setupVideoView();
        saveCutterButton = (LinearLayout) findViewById(R.id.save_cutter);
        cutterUsingLayout = (LinearLayout) findViewById(R.id.cuter_using);
        createDirectLayout = (LinearLayout) findViewById(R.id.create_direct);
        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        nameEditText = (EditText) findViewById(R.id.textsavename);
        try {
            MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
            // Whole seconds only, so a 30.9 s clip counts as 30 and stays on the direct path; if
            // the player cannot be created, the exception is caught and durationSeconds stays 0.
            durationSeconds = mp.getDuration() / 1000;
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Videos longer than 30 seconds have to be cut before speeding them up
        if (durationSeconds > 30) {
            isLongVideo = true;
            // A 45 s clip, for example, hides the direct create layout and shows the cutter, so
            // the user must trim before saving.
            createDirectLayout.setVisibility(View.GONE);
            cutterUsingLayout.setVisibility(View.VISIBLE);
        }
        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar4);
        saveAudioButton = (LinearLayout) findViewById(R.id.save_audio);
        fontText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);
        saveAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty name blocks saving with a toast; a filled one pauses the surface player
                // and hands off to saveFastVideo.
                if (nameEditText.length() != 0) {
                    mediaPlayer.pause();
                    saveFastVideo();
                } else {
                    Toast.makeText(VFastMainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backButton = (LinearLayout) findViewById(R.id.Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Loading starts here, before any button can run a command.
        loadFfmpeg();
        surfaceView = (VideoView) findViewById(R.id.videoSurface);
        // The callback drives mediaPlayer: surfaceCreated attaches the display and prepares, and
        // onPrepared starts playback.
        surfaceView.getHolder().addCallback(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mediaPlayer = new MediaPlayer();
        videoController = new VideoController(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only the data source is set here; preparing waits for the surface.
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        // Order matters: computeFrameRate uses durationSeconds measured above, and
        // setupRangeSeekbar needs the seekbar found earlier.
        computeFrameRate();
        setupRangeSeekbar();
        saveCutterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cutVideo();
            }
        });

        nameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if (b) {
                    // On focus the hint appears after 100 ms; on losing focus it stays only when
                    // text has been typed.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintText.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else if (nameEditText.getText().length() > 0) {
                    hintText.setVisibility(View.VISIBLE);
                } else {
                    hintText.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Frees the surface player; it must not be used after this.
        mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer.isPlaying() || mediaPlayer != null) {
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called for mediaPlayer after prepareAsync; binds VideoController to this activity's control
     * methods, anchors it to the surface container and starts playback. The spinner is hidden and
     * the controller shown once the video size is known.
     */
    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        videoController.setMediaPlayer(this);
        FrameLayout view = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
        videoController.setAnchorView(view);
        this.mediaPlayer.start();
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                progressBar.setVisibility(View.GONE);
                videoController.show();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle outState) {
        super.onRestoreInstanceState(outState);
        // Reads the position saved by onSaveInstanceState under the same key; setupVideoView's
        // prepared listener later seeks there too.
        seekPosition = outState.getInt("CurrentPosition");
        videoView.seekTo(seekPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A playing surface player is stopped, not paused, on resume; a stopped MediaPlayer cannot
        // start again until it is prepared again.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the top preview's position, not the surface player's.
        outState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches on the activity are reported as not handled.
        return false;
    }

    /**
     * These MediaPlayerControl methods, together with start and toggleFullScreen, let
     * VideoController drive mediaPlayer; the fixed answers allow pausing and seeking both ways and
     * report no buffering or audio session.
     */
    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);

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

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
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
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            mediaPlayer.setDisplay(surfaceHolder);
            // prepareAsync needs the data source set in onCreate and the display attached just
            // above. Playback starts in onPrepared. When the surface comes back, the player is
            // already prepared: prepareAsync throws, is only logged, and the player stays paused.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void toggleFullScreen() {
        // Pauses, then requests the opposite of the current orientation, portrait to landscape or
        // back.
        mediaPlayer.pause();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Trims videoPath to startTime through endTime into the fixed cutt1.mp4 in the cutter folder.
     * -codec copy copies streams without re-encoding, and -y overwrites the previous cut, so only
     * one cut exists at a time. runFfmpegCommand shows the create layout when the cut succeeds.
     */
    public void cutVideo() {
        File cutFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_cutter_name));
        if (!cutFile.exists()) {
            cutFile.mkdirs();
        }

        String cutTo = "/cutt1.mp4";
        String cutPath = cutFile.getAbsolutePath() + cutTo;
        String cutVideoPath = new File(cutPath).getPath();
        String[] cmd = {"-y", "-i", videoPath, "-ss", String.valueOf(startTime), "-codec", "copy", "-to", String.valueOf(endTime), cutVideoPath};
        if (cmd.length != 0) {
            runFfmpegCommand(cmd);
        }

    }

    /**
     * Creates a fast folder directly under external storage; then, with a non-null path and a
     * non-empty name, stores the name in outputName and calls runFastMotion, which builds its own
     * output folder.
     */
    public void saveFastVideo() {
        String name = nameEditText.getText().toString();
        File fastFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.video_fast_folder_name));
        if (!fastFile.exists()) {
            fastFile.mkdirs();
        }
        if (videoPath != null) {
            if (name.length() != 0) {
                outputName = name;
                runFastMotion();
            }
        }
    }
}
