/*
 * Lets the user preview a video, whose path comes from the launching intent, and write a reversed
 * copy with ffmpeg; the audio branch reverses the sound too. Videos over 30 seconds go through a
 * cut step first. The range seekbar sets startTime and endTime, cutVideo writes a fixed cut file,
 * and only when that finishes is the direct save layout shown; startReverse then reads the cut
 * file instead of the source. Preview runs on two players: a VideoView with a MediaController, and
 * a separate MediaPlayer drawn on a SurfaceView that serves the custom VideoController through the
 * MediaPlayerControl methods. The totalFrames estimate, set at startup and by the range seekbar,
 * turns ffmpeg progress lines into a percentage.
 */
package com.android.videoeditor.freeapp.reverse_video;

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

import com.android.videoeditor.freeapp.Activity.Main2Activity;
import com.android.videoeditor.freeapp.Activity.MyFilesActivity;
import com.android.videoeditor.freeapp.ProgressDrawables;
import com.android.videoeditor.freeapp.Prograssbaar.RoundedHorizontalProgressBar;
import com.android.videoeditor.freeapp.VideoEditorApp;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.android.videoeditor.freeapp.seekbar.OnFinalValueListener;
import com.android.videoeditor.freeapp.seekbar.OnRangeChangeListener;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Acts as its own MediaPlayer prepare listener, surface callback and controller backend, so the
 * VideoController drives mediaPlayer directly through the overridden methods below.
 */
public class VReverseMainActivity extends android.support.v7.app.AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoController.MediaPlayerControl
{
    /**
     * Static, so the value is kept on the class rather than per instance; it is set from the
     * "videoPath" intent extra in onCreate and read by every ffmpeg command and metadata probe.
     */
    private static String videoPath = "";
    /**
     * Base name of the reversed file, without extension; saveReversedVideo replaces it with the
     * typed name before startReverse builds the output path.
     */
    private static String outputName = "ReverseVideo";
    public ProgressBar progressBar;
    RoundedHorizontalProgressBar roundProgressBar;
    CrystalRangeSeekbar rangeSeekbar;
    /**
     * Range bounds as HH:MM:SS strings, written by the range seekbar listeners and passed to
     * ffmpeg as -ss and -to in cutVideo.
     */
    String startTime;
    String endTime;
    LinearLayout cutterLayout;
    LinearLayout directLayout;
    TextView hintText;
    EditText saveNameEdit;
    LinearLayout editableLayout;
    LinearLayout progressLayout;
    VideoView videoView;
    private ProgressDialog progressDialog;

    com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;

    LinearLayout saveAudioLayout;
    LinearLayout backLayout;
    LinearLayout saveCutterLayout;
    VideoView videoSurface;

    ProgressBar loadingView;

    TextView processText;

    TextView fontText;
    ImageView myCreationImage;
    Typeface typeface;

    /**
     * Estimated frame count, used as the divisor for reverse progress. It is set by readFrameRate
     * and, for the selected range, by the range seekbar.
     */
    int totalFrames;
    /**
     * Whole seconds from MediaPlayer, truncated, so a 45.8 s video gives 45; it stays 0 if the
     * probe throws, which keeps the short-video layout.
     */
    int durationSeconds;
    TextView percentText;

    private MediaPlayer mediaPlayer;
    private VideoController videoController;
    /**
     * Selects the reverse command that also reverses the audio with areverse.
     */
    private boolean hasAudio = true;
    String extension = ".mp4";
    /**
     * Frames per second for the totalFrames estimate; 24 unless readFrameRate finds a frame-rate
     * key on a video track.
     */
    int frameRate = 24;
    /**
     * Set in onCreate for videos over 30 seconds; it makes startReverse read the cut file instead
     * of videoPath.
     */
    boolean longVideo = false;
    /**
     * VideoView position in ms, restored from saved state; a non-zero value keeps playback paused
     * at that point instead of auto-starting.
     */
    private int seekPosition = 0;

    private MediaController mediaController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_vreverse_main);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Dependency injection supplies the ffmpeg field
        ((VideoEditorApp) getApplication()).getReverseVideo().inject(this);
        // Runs right after injection, because loadFFmpeg dereferences the injected ffmpeg field.
        loadFFmpeg();

        fontText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);

        videoPath = getIntent().getStringExtra("videoPath");
        videoView = (VideoView) findViewById(R.id.videoView1);
        setupVideoView();

        saveCutterLayout = (LinearLayout) findViewById(R.id.save_cutter);
        cutterLayout = (LinearLayout) findViewById(R.id.cuter_using);
        directLayout = (LinearLayout) findViewById(R.id.create_direct);
        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        saveNameEdit = (EditText) findViewById(R.id.textsavename);

        try {
            // Throwaway player used only to read the duration; MediaPlayer.create returns null on
            // failure, and the resulting exception is caught, so durationSeconds stays 0.
            MediaPlayer player = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
            durationSeconds = player.getDuration() / 1000; // Duration in seconds
            player.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: a 45 s clip hides the direct save layout and shows the cutter, so the user must
        // cut first; a 30 s clip stays on the direct path.
        if (durationSeconds > 30) {
            longVideo = true;
            directLayout.setVisibility(View.GONE);
            cutterLayout.setVisibility(View.VISIBLE);
        }


        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar4);
        saveAudioLayout = (LinearLayout) findViewById(R.id.save_audio);
        saveAudioLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty name stops here with a toast; saveReversedVideo checks the name again.
                if (saveNameEdit.length() != 0) {
                    saveReversedVideo();
                } else {
                    Toast.makeText(VReverseMainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                }
            }
        });

        backLayout = (LinearLayout) findViewById(R.id.Back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VReverseMainActivity.this.onBackPressed();
            }
        });

        videoSurface = (VideoView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        videoHolder.addCallback(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Second player for the SurfaceView above; it is prepared only in surfaceCreated, once the
        // surface exists, and this activity receives its onPrepared.
        mediaPlayer = new MediaPlayer();
        videoController = new VideoController(this);
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
        }

        // Must run after durationSeconds is set above, because totalFrames is derived from it.
        // Without a frame-rate key, the default frameRate of 24 is used.
        readFrameRate();
        // Reads the full duration again, in ms, to set the seekbar limits.
        setupRangeSeekbar();

        saveNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // On focus, the floating hint appears after a 100 ms delay; on focus loss it
                    // stays visible only while the field holds text.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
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

        saveCutterLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cutVideo();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                // Only the surface player is paused here; the VideoView is paused in
                // onSaveInstanceState.
                mediaPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the surface player; the MediaPlayerControl methods below must not be called
        // after this.
        mediaPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        // Wires the controller to this activity as its MediaPlayerControl and anchors it to the
        // surface container, then starts playback.
        videoController.setMediaPlayer(this);
        FrameLayout container = (FrameLayout) findViewById(R.id.videoSurfaceContainer);
        videoController.setAnchorView(container);
        mediaPlayer.start();

        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                // The first size report means the video has frames to show, so the loading spinner
                // is hidden and the controller shown.
                progressBar.setVisibility(View.GONE);
                videoController.show();
            }
        });
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The restored position is used by the VideoView prepare listener in setupVideoView, which
        // also skips auto-start when it is non-zero.
        seekPosition = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(seekPosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves the VideoView position, not the surface player's.
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch events are never consumed by the activity itself.
        return false;
    }

    /**
     * Controller queries and commands are answered straight from mediaPlayer, with times in ms.
     */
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
            // Binds the new surface and prepares without blocking; playback begins in onPrepared
            // once preparation completes.
            mediaPlayer.setDisplay(surfaceHolder);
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

    /**
     * Fixed answers follow: audio session 0, buffer 0 percent, and pause and both seek directions
     * always allowed.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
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
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
    }

    @Override
    public void toggleFullScreen() {
        // Pauses first, then requests the other orientation: portrait becomes landscape and
        // anything else becomes portrait.
        mediaPlayer.pause();
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void setupVideoView() {
        // The MediaController is built once; later calls reuse it and only reload the video.
        if (mediaController == null) {
            mediaController = new MediaController(VReverseMainActivity.this);

            mediaController.setAnchorView(videoView);

            videoView.setMediaController(mediaController);
        }
        try {
            File file = new File(videoPath);
            videoView.setVideoURI(Uri.fromFile(file));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Seeks to the saved position and starts only on a fresh start at 0, so a restored
                // session stays paused where it was.
                videoView.seekTo(seekPosition);
                if (seekPosition == 0) {
                    videoView.start();
                }
                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                        // Re-anchors the controller once the video size is known.
                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }

    public void cutVideo() {
        String path;
        // Cut output goes to the cutter folder under the app folder on external storage, created
        // if absent.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.videoeditor) + "/" + this.getResources().getString(R.string.video_cutter_name));
        if (!file.exists()) {
            file.mkdirs();
        }
        // startReverse reads the fixed name cutt1.mp4 for long videos; -y makes each cut overwrite
        // it.
        String fileName = "cutt1";
        String dest = file.getAbsolutePath() + "/" + fileName + ".mp4";
        File file1 = new File(dest);
        path = file1.getPath();

        // Stream copy avoids re-encoding; -ss and -to take the seekbar strings, for example
        // 00:00:00 and 00:00:30 for the default range.
        String[] complexCommand = {"-y", "-i", videoPath, "-ss", String.valueOf(startTime), "-codec", "copy", "-to", String.valueOf(endTime), path};

        if (complexCommand.length != 0)
            runCutCommand(complexCommand);
    }

    public void saveReversedVideo() {

        String saveName = saveNameEdit.getText().toString();

        File sourcefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.videoeditor) + "/" + this.getResources().getString(R.string.video_reverse_folder_name));
        if (!sourcefile.exists()) {
            sourcefile.mkdirs();
        }

        // The folder is created before these checks, so it exists even when a null path or empty
        // name returns early.
        if (videoPath == null || saveName.length() == 0)
            return;
        // outputName is static, so the last typed name stays on the class after this activity
        // ends.
        outputName = saveName;
        startReverse();
    }

    private void startReverse() {
        String path;

        // An empty path sends the user back to the main screen and closes this activity.
        if (videoPath.length() != 0) {
            File sourcefile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.videoeditor) + "/" + this.getResources().getString(R.string.video_reverse_folder_name));
            if (!sourcefile.exists()) {
                sourcefile.mkdirs();
            }
            String sourcePath = sourcefile.getAbsolutePath();

            String fileName = sourcePath + "/" + outputName;
            // Example: the name "clip" gives the path app folder/reverse folder/clip.mp4 on
            // external storage.
            File file = new File(fileName + extension);
            path = file.getPath();

            File cutterfile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + this.getResources().getString(R.string.videoeditor) + "/" + this.getResources().getString(R.string.video_cutter_name));
            String cutterPath = cutterfile.getAbsolutePath();

            String cutFilePath = cutterPath + "/cutt1.mp4";
            File cutFile = new File(cutFilePath);

            // An existing output is never overwritten: the user gets a notice and must pick
            // another name.
            if (file.exists()) {
                new AlertDialog.Builder(this)

                        .setMessage("File exist with same name.")

                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })

                        .show();
            } else if (hasAudio == true) {
                String[] complexCommand;
                if (longVideo == true) {
                    // Reverses both video frames and audio of the cut file; ultrafast is the
                    // fastest x264 preset, which gives larger files.
                    complexCommand = new String[]{"-y", "-i", String.valueOf(cutFile), "-vf", "reverse", "-af", "areverse", "-preset", "ultrafast", path};
                } else {
                    complexCommand = new String[]{"-y", "-i", videoPath, "-vf", "reverse", "-af", "areverse", "-preset", "ultrafast", path};
                }
                if (complexCommand.length != 0) {
                    runReverseCommand(complexCommand);
                    // Both previews are paused after the command is handed to ffmpeg.
                    mediaPlayer.pause();
                    videoView.pause();
                }
            } else {
                // Video-only reverse of the full source, with no audio filter.
                String[] complexCommand = {"-i", videoPath, "-vf", "reverse", path};
                if (complexCommand.length != 0) {
                    runReverseCommand(complexCommand);
                    mediaPlayer.pause();
                }
            }
        } else {
            startActivity(new Intent(VReverseMainActivity.this, Main2Activity.class));
            finish();
        }
    }

    /**
     * Both the callback's onFailure() and the thrown exception lead to the same error dialog.
     */
    private void loadFFmpeg() {
        try {
            // Loading the binary can fail in two ways, through the handler's onFailure or through
            // the not-supported exception for the device.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    private void showUnsupportedDialog() {
        // Non-cancelable, and its only button finishes the activity.
        new AlertDialog.Builder(VReverseMainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        VReverseMainActivity.this.finish();
                    }
                })
                .create()
                .show();

    }

    private Drawable getProgressDrawable() {

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The stored style is parsed but not used; only one drawable style is built
        Integer.parseInt(prefs.getString(getString(R.string.progressBar_pref_key),
                getString(R.string.progressBar_pref_defValue)));

        // Builds the drawable from the four preference colors.
        return new ProgressDrawables.ProgressDrawableBuilder(this)
                .colors(getProgressColors()).build();
    }

    private int[] getProgressColors() {
        int[] colors = new int[4];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Each slot falls back to a resource color when the preference is missing: white for the
        // first two slots and line_color for the last two.
        colors[0] = prefs.getInt(getString(R.string.firstcolor_pref_key),
                getResources().getColor(R.color.white));
        colors[1] = prefs.getInt(getString(R.string.secondcolor_pref_key),
                getResources().getColor(R.color.white));
        colors[2] = prefs.getInt(getString(R.string.thirdcolor_pref_key),
                getResources().getColor(R.color.line_color));
        colors[3] = prefs.getInt(getString(R.string.fourthcolor_pref_key),
                getResources().getColor(R.color.line_color));
        return colors;
    }

    private void scanFileToMediaStore(File file) {
        // Queues a media scan of the given path with no mime type, and the completion callback
        // does nothing; both callers pass the output folder, not the file.
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            public void onScanCompleted(String path, Uri uri) {
            }
        });
    }

    /**
     * Shows a non-cancelable wait dialog. It is dismissed in onFinish(), which also reveals the
     * direct layout, or at once when a command is already running.
     */
    private void runCutCommand(String[] command) {
        progressDialog = new ProgressDialog(VReverseMainActivity.this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Please wait...");
        progressDialog.show();

        try {
            ffmpeg.execute(command, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailure(String s) {
                }

                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // Scans the cutter folder, hides the wait dialog and reveals the direct save
                    // layout, which is how a long video reaches the reverse step.
                    File file = new File(
                            Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_cutter_name));
                    scanFileToMediaStore(file);
                    progressDialog.dismiss();
                    directLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onProgress(String s) {
                    // Each progress line resets the same message; cuts show no percentage.
                    progressDialog.setMessage("Please wait...");
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(this, "Another video is in process. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void runReverseCommand(String[] command) {
        // Full-screen dialog with the app theme; its layout holds a name panel and a progress
        // panel, and only the progress panel is shown here.
        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        dialog.setContentView(R.layout.dailog);
        if (AdsConfig.isEnabled(getApplicationContext())) {
            // The ad is added to the dialog only when ads are enabled.
            AdsHelper.showDialogAd(this, dialog);
        }
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        editableLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
        progressLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
        progressLayout.setVisibility(View.VISIBLE);
        editableLayout.setVisibility(View.GONE);

        loadingView = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);

        processText = (TextView) dialog.findViewById(R.id.textProssec);
        myCreationImage = (ImageView) dialog.findViewById(R.id.MyCreation);
        roundProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        // Progress starts at 0 on each run; the dialog views are kept in fields so the ffmpeg
        // callbacks can update them.
        roundProgressBar.setProgress(0);
        percentText = (TextView) dialog.findViewById(R.id.perr);
        percentText.setText("0");

        myCreationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the saved-files screen with the extra "Position" set to 5, then closes
                // this activity.
                Intent i = new Intent(getApplicationContext(), MyFilesActivity.class);
                i.putExtra("Position", 5);
                startActivity(i);
                finish();
            }
        });
        dialog.show();

        try {
            ffmpeg.execute(command, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onSuccess(String s) {
                }

                @Override
                public void onFailure(String s) {
                    // A failed reverse shows an alert whose OK button closes the activity.
                    new AlertDialog.Builder(VReverseMainActivity.this)

                            .setIcon(android.R.drawable.ic_dialog_alert)

                            .setMessage("Can't not play this video.")

                            .setCancelable(false)

                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    VReverseMainActivity.this.finish();
                                }
                            })

                            .create()

                            .show();
                }

                @Override
                public void onStart() {
                    loadingView.setIndeterminateDrawable(getProgressDrawable());
                    processText.setText("Please wait..");
                }

                @Override
                public void onFinish() {

                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_reverse_folder_name));
                    scanFileToMediaStore(file);
                    // Marks completion: hides the spinner, sets the bar to 100% whatever the
                    // estimate reached, and shows the My Creation button.
                    loadingView.setVisibility(View.GONE);
                    processText.setText("Video has completed");
                    myCreationImage.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onProgress(String s) {
                    // ffmpeg progress lines look like "frame=  360 fps=..."; the 6 characters of
                    // "frame=" are skipped, and the text up to "fps", with spaces removed, is
                    // parsed as the frame count.
                    int fpsIndex = s.indexOf("fps");
                    if (fpsIndex != -1) {
                        String frameString = s.substring(6, fpsIndex);
                        try {
                            float frameFloat = Float.parseFloat(frameString.replace(" ", ""));
                            if (frameFloat != 0) {
                                // Example: 20 s at 30 fps gives totalFrames 720, so frame 360
                                // shows 50%; lines that fail to parse, or report frame 0, leave
                                // the bar unchanged.
                                int progressValue = (int) ((frameFloat / totalFrames * 100));
                                roundProgressBar.setProgress(progressValue);
                                percentText.setText(progressValue + "%");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (
                com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e1) {
            dialog.dismiss();
            Toast.makeText(this, "Another video is in process. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    private void setupRangeSeekbar() {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(videoPath);
        // Duration in ms from the metadata; it becomes the seekbar maximum.
        long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // The right thumb starts at 30000 ms, so the default selection is the first 30 seconds.
        rangeSeekbar.setMinValue(0f).setMaxValue(duration).setMaxStartValue(30000f).apply();

        final TextView textMin = (TextView) findViewById(R.id.textMin3);
        final TextView textMax = (TextView) findViewById(R.id.textMax3);

        rangeSeekbar.setOnRangeSeekbarChangeListener(new OnRangeChangeListener() {
            @Override
            public void valueChanged(Number minValue, Number maxValue) {
                try {
                    // Example: 3725000 ms is 3725 s, which splits into 1 h, 2 min and 5 s and
                    // gives the string 01:02:05; milliseconds are dropped.
                    long maxSecond = Long.parseLong(String.valueOf(maxValue)) / 1000;
                    long endHours = maxSecond / 3600;
                    long endMinutes = (maxSecond - endHours * 3600) / 60;
                    long endSeconds = maxSecond - (endHours * 3600 + endMinutes * 60);

                    long minSecond = Long.parseLong(String.valueOf(minValue)) / 1000;
                    long startHours = minSecond / 3600;
                    long startMinutes = (minSecond - startHours * 3600) / 60;
                    long startSeconds = minSecond - (startHours * 3600 + startMinutes * 60);
                    // Digits are formatted with Locale.US, so they stay Latin for ffmpeg, which gets
                    // these strings as -ss and -to.
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", startHours, startMinutes, startSeconds);
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", endHours, endMinutes, endSeconds);
                    // The reverse of a long video works on the selected range only.
                    totalFrames = (int) ((maxSecond - minSecond) * frameRate * 1.2);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // set TextView
                textMin.setText(String.valueOf(startTime));
                textMax.setText(String.valueOf(endTime));
            }
        });

        // When a drag ends, the preview player jumps to the range start and both time strings are
        // recomputed.
        rangeSeekbar.setOnRangeSeekbarFinalValueListener(new OnFinalValueListener() {
            @Override
            public void finalValue(Number minValue, Number maxValue) {
                try {
                    long maxSecond = Long.parseLong(String.valueOf(maxValue)) / 1000;
                    long endHours = maxSecond / 3600;
                    long endMinutes = (maxSecond - endHours * 3600) / 60;
                    long endSeconds = maxSecond - (endHours * 3600 + endMinutes * 60);

                    long minMillis = Long.parseLong(String.valueOf(minValue));
                    long minSecond = minMillis / 1000;
                    long startHours = minSecond / 3600;
                    long startMinutes = (minSecond - startHours * 3600) / 60;
                    long startSeconds = minSecond - (startHours * 3600 + startMinutes * 60);
                    // Seeks with the full millisecond value, before it is truncated to seconds.
                    mediaPlayer.seekTo((int) minMillis);
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", startHours, startMinutes, startSeconds);
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", endHours, endMinutes, endSeconds);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void readFrameRate() {
        // Checks every track; for each video track it reads the frame rate if the key is present
        // and recomputes totalFrames, so the last video track decides the result.
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(String.valueOf(new File(videoPath)));
            int trackCount = mediaExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {

                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                    // Example: 10 s at 30 fps gives 10 × 30 × 1.2 = 360, so a clip with 300 real
                    // frames peaks near 83% until onFinish sets 100%.
                    totalFrames = (int) (durationSeconds * frameRate * 1.2);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the extractor is released even after an IOException.
            mediaExtractor.release();
        }
    }
}
