/*
 * Previews the video named by the "videoPath" intent extra and saves a copy without audio by
 * running FFmpeg. onCreate takes the injected FFmpeg, loads its binary, and reads the clip's
 * duration and then its frame rate to estimate the output frame count. It sets up two previews: a
 * VideoView with a MediaController, and a MediaPlayer on a second surface driven by
 * VideoController. The save button calls saveMutedVideo, which builds the output path and command.
 * runFfmpegCommand then shows a full-screen dialog that turns FFmpeg progress lines into a
 * percentage, and at the end scans the file and offers a button to MyFilesActivity.
 */
package com.android.videoeditor.freeapp.mute_video;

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
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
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

import com.android.videoeditor.freeapp.Activity.MyFilesActivity;
import com.android.videoeditor.freeapp.Prograssbaar.RoundedHorizontalProgressBar;
import com.android.videoeditor.freeapp.ProgressDrawables;
import com.android.videoeditor.freeapp.VideoEditorApp;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;

/**
 * Acts as the prepared listener for mediaPlayer and the surface callback for videoSurface. It also
 * serves as VideoController's MediaPlayerControl, so the on-screen controller drives mediaPlayer
 * through this activity.
 */
public class MuteVideoMainActivity extends android.support.v7.app.AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoController.MediaPlayerControl {
    ImageView myCreationButton;
    VideoView videoSurface;
    Typeface typeface;
    TextView fontText;
    LinearLayout progressLayout;

    ProgressBar loadingView;
    TextView processingText;
    /**
     * Filled by MuteVideoMainActivityMembersInjector through the inject call in onCreate. It stays
     * null until then, so initFfmpeg and runFfmpegCommand depend on that call having run.
     */
    com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;
    /**
     * Stays 24 when no video track reports a frame rate; in that case expectedFrames is not
     * computed and remains 0.
     */
    int frameRate = 24;
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText;
    VideoView videoView;
    LinearLayout editableNameLayout;
    LinearLayout saveAudioButton;
    LinearLayout backButton;
    EditText saveNameEditText;
    TextView hintText;
    ProgressBar sProgressBar;
    /**
     * videoView position in milliseconds, restored from the "CurrentPosition" key when the
     * activity is recreated. 0 means start playing from the beginning.
     */
    private int savedPosition = 0;
    private MediaController mediaController;
    /**
     * Plays the clip on videoSurface, separately from the videoView preview. Its data source is
     * set in onCreate, and it is prepared only once the surface exists.
     */
    private MediaPlayer mediaPlayer;
    private VideoController player;
    private String outputExtension = ".mp4";
    private ProgressDialog progressDialog;
    private String videoPath = null;
    /**
     * Estimated number of output frames, set by readVideoFrameRate. It stays 0 when the duration
     * or the frame rate cannot be read.
     */
    int expectedFrames;
    /**
     * Builds the spinner drawable for the processing dialog from the four colors returned by
     * readColorPreferences.
     */
    private Drawable createProgressDrawable() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer.parseInt(prefs.getString(getString(R.string.progressBar_pref_key), getString(R.string.progressBar_pref_defValue)));
        return new ProgressDrawables.ProgressDrawableBuilder(this).colors(readColorPreferences()).build();
    }

    /**
     * Reads the four colors from the preferences
     * @return integer array of the four colors
     */
    private int[] readColorPreferences() {
        // Stored values take priority; without them the first two slots default to white and the
        // last two to line_color.
        int[] colors = new int[4];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        colors[0] = prefs.getInt(getString(R.string.firstcolor_pref_key), getResources().getColor(R.color.white));
        colors[1] = prefs.getInt(getString(R.string.secondcolor_pref_key), getResources().getColor(R.color.white));
        colors[2] = prefs.getInt(getString(R.string.thirdcolor_pref_key), getResources().getColor(R.color.line_color));
        colors[3] = prefs.getInt(getString(R.string.fourthcolor_pref_key), getResources().getColor(R.color.line_color));
        return colors;
    }

    /**
     * Hands the finished file to the media scanner so it gets indexed. A null MIME-type array
     * makes the scanner infer the type from the extension, and the completion callback does
     * nothing.
     */
    private void scanFileForGallery(File file) {
        MediaScannerConnection.scanFile(MuteVideoMainActivity.this, new String[]{file.toString()},
                null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });
    }

    /**
     * Shows a full-screen progress dialog and runs cmd through FFmpeg, updating the dialog from
     * the callbacks. The dialog's views are stored in activity fields because the callbacks read
     * them from there.
     */
    private void runFfmpegCommand(String[] cmd) {

        Dialog dialog = new Dialog(MuteVideoMainActivity.this, R.style.AppTheme);
        dialog.setContentView(R.layout.dailog);
        // When ads are enabled, AdsHelper receives the dialog before it is shown.
        if (AdsConfig.isEnabled(getApplicationContext())) {
            AdsHelper.showDialogAd(this, dialog);
        }
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        editableNameLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
        progressLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
        // Only the processing layout is visible during a run; the name-entry part of the same
        // layout is hidden.
        progressLayout.setVisibility(View.VISIBLE);
        editableNameLayout.setVisibility(View.GONE);
        loadingView = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
        processingText = (TextView) dialog.findViewById(R.id.textProssec);
        myCreationButton = (ImageView) dialog.findViewById(R.id.MyCreation);
        roundProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        // The bar and its label start at 0, are raised by onProgress, and are set to 100 in
        // onFinish.
        roundProgressBar.setProgress(0);

        percentText = (TextView) dialog.findViewById(R.id.perr);
        percentText.setText("0");

        myCreationButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent in_my_creations = new Intent(getApplicationContext(), MyFilesActivity.class);
                in_my_creations.putExtra("Position", 3);
                // finish() closes this screen, so going back does not return to the finished job.
                // The dialog is dismissed first so its window does not outlive the activity.
                startActivity(in_my_creations);
                dialog.dismiss();
                MuteVideoMainActivity.this.finish();
            }
        });
        // The dialog is shown before execute, so the busy case at the end of this method can
        // dismiss it again.
        dialog.show();
        try {

            // execute throws FFmpegCommandAlreadyRunningException while another FFmpeg command is
            // still running; the catch below handles that case.
            ffmpeg.execute(cmd, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    loadingView.setIndeterminateDrawable(createProgressDrawable());
                    processingText.setText("Please wait..");

                }

                // Nothing happens on success itself; the finished state of the dialog is set in
                // onFinish.
                @Override
                public void onSuccess(String message) {

                }

                @Override
                public void onProgress(String message) {

                    progressDialog.setMessage("Please wait while Processing");
                    // Only lines containing "fps" are parsed. The text from the seventh character
                    // up to "fps" is taken as the frame count. For example, a line "frame=  132
                    // fps=24" yields 132, and with expectedFrames 264 (10 s at 24 fps) the bar
                    // shows 132 / 264 × 100 = 50%.
                    int fpsIndex = message.indexOf("fps");
                    if (fpsIndex != -1) {
                        String frameText = message.substring(6, fpsIndex);
                        try {
                            // Spaces are stripped before parsing. Text that still is not a number
                            // lands in the catch below and leaves the bar unchanged.
                            float frame = Float.parseFloat(frameText.replace(" ", ""));
                            // A zero count, or no frame estimate, leaves the bar where it is.
                            if (frame != 0.0 && expectedFrames != 0) {
                                // The cast truncates toward zero. Because expectedFrames includes
                                // a 10% margin, a full 240-frame encode of that clip peaks at 240
                                // / 264 × 100 = 90%, and onFinish then sets 100%.
                                int percent = (int) ((frame / expectedFrames) * 100);
                                roundProgressBar.setProgress(percent);
                                percentText.setText(percent + "%");
                            }
                        } catch (Exception ex) {

                        }

                    }
                }

                @Override
                public void onFailure(String message) {
                    // The alert cannot be cancelled; its OK button closes this activity.
                    AlertDialog.Builder builder = new AlertDialog.Builder(MuteVideoMainActivity.this).setIcon(android.R.drawable.ic_dialog_alert).setMessage("Can't not play this video.").setCancelable(false).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();
                        }
                    });
                    builder.create().show();
                }

                @Override
                public void onFinish() {
                    // Scans the new file, the output path that ends cmd.
                    scanFileForGallery(new File(cmd[cmd.length - 1]));
                    // Hides the spinner and shows myCreationButton. The bar is forced to 100%
                    // whatever the last parsed percentage was.
                    loadingView.setVisibility(View.GONE);
                    processingText.setText("Video has completed");
                    myCreationButton.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            // When another command is running, the dialog just shown is removed, the user is told
            // to retry, and nothing is executed.
            dialog.dismiss();
            Toast.makeText(MuteVideoMainActivity.this, "Another video is in process. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Later steps rely on this order. ffmpeg is injected before initFfmpeg uses it,
     * durationSeconds is read before readVideoFrameRate multiplies it, and mediaPlayer gets its
     * data source before the surface callback prepares it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mute_video_activity_main);
        ((VideoEditorApp) getApplication()).getMuteVideo().inject(this);
        initFfmpeg();
        // Keeps the screen on while this window is visible, including during a long FFmpeg run.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // videoPath is read once here and then used by both previews, the duration and frame-rate
        // probes, and saveMutedVideo.
        videoPath = getIntent().getStringExtra("videoPath");
        videoView = (VideoView) findViewById(R.id.videoView1);
        setupVideoView();
        try {
            // A temporary MediaPlayer reads the length in milliseconds, and integer division keeps
            // whole seconds, so 20,900 ms gives 20. If create returns null or throws, the
            // exception is caught and durationSeconds stays 0, which makes expectedFrames 0 as
            // well.
            MediaPlayer mp = MediaPlayer.create(MuteVideoMainActivity.this, Uri.fromFile(new File(videoPath)));

            durationSeconds = mp.getDuration() / 1000;
            mp.release();
        } catch (Exception ex) {
            ex.printStackTrace();

        }
        fontText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);
        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        saveNameEditText = (EditText) findViewById(R.id.textsavename);
        saveAudioButton = (LinearLayout) findViewById(R.id.save_audio);
        backButton = (LinearLayout) findViewById(R.id.BackMute);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        saveAudioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Saving needs a non-empty name. A name made only of spaces passes this check, and
                // saveMutedVideo then stops without a message.
                if (saveNameEditText.length() != 0) {
                    saveMutedVideo();
                } else {
                    Toast.makeText(MuteVideoMainActivity.this,
                            "Enter the name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // The holder reports to surfaceCreated, which attaches and prepares mediaPlayer, so
        // playback there starts only after the surface exists.
        videoSurface = (VideoView) findViewById(R.id.videoSurface);
        SurfaceHolder videoHolder = videoSurface.getHolder();
        videoHolder.addCallback(this);


        sProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

        // Both must exist before the surface callbacks and onPrepared use them.
        mediaPlayer = new MediaPlayer();
        player = new VideoController(this);

        // If the data source cannot be set, the loading spinner is hidden. surfaceCreated's
        // prepareAsync then fails on the unconfigured player, and the error is only logged.
        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException | SecurityException
                | IllegalStateException | IOException e) {
            e.printStackTrace();
            sProgressBar.setVisibility(View.GONE);
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        // Must follow the duration probe above, since it multiplies durationSeconds.
        readVideoFrameRate();


        saveNameEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // On gaining focus, the hint appears 100 ms later. On losing focus, it stays
                // visible only if text was entered and otherwise becomes INVISIBLE.
                if (b) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintText.setVisibility(View.VISIBLE);
                        }
                    }, 100);
                } else {
                    hintText.setVisibility((saveNameEditText.getText().length() > 0) ? View.VISIBLE : View.INVISIBLE);


                }
            }
        });


    }

    /**
     * Clip length in whole seconds, set in onCreate; 0 when the length could not be read.
     */
    int durationSeconds;

    /**
     * Pauses only mediaPlayer when the activity leaves the foreground; videoView is paused in
     * onSaveInstanceState.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees mediaPlayer, which cannot be used after this call.
        mediaPlayer.release();
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns false, so touches that reach the activity itself are reported as not handled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }


    /**
     * Runs for mediaPlayer once prepareAsync completes. It links the VideoController to this
     * activity's control methods, anchors it to videoSurfaceContainer and starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        player.setMediaPlayer(this);
        player.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));


        mediaPlayer.start();


        // Each time a video size is reported, the loading spinner is hidden and the controller
        // shown.
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                sProgressBar.setVisibility(View.GONE);
                player.show();
            }
        });

    }

    /**
     * The MediaPlayerControl methods from here down let VideoController drive mediaPlayer.
     * Positions and duration are in milliseconds, and pausing and seeking in both directions are
     * always allowed.
     */
    @Override
    public void start() {
        mediaPlayer.start();

    }

    @Override
    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }


    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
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
     * Both return a constant 0 instead of querying mediaPlayer.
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
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    /**
     * Pauses, then requests the orientation opposite to the current one. If that recreates the
     * activity, onSaveInstanceState and onRestoreInstanceState carry the videoView position
     * across.
     */
    @Override
    public void toggleFullScreen() {
        pause();
        Configuration config = getResources().getConfiguration();
        if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }

    /**
     * Attaches mediaPlayer to the new surface and starts asynchronous preparation, which leads to
     * onPrepared. Errors here are only logged.
     */
    @Override
    public void surfaceCreated(SurfaceHolder arg0) {
        // Use the current MediaPlayer instance to update which display it's connected to
        try {
            mediaPlayer.setDisplay(arg0);
            mediaPlayer.prepareAsync();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder arg0) {

    }

    /**
     * Attaches a MediaController to videoView only on the first call, then loads videoPath. When
     * the clip is prepared, the view seeks to savedPosition and starts by itself only from 0, so a
     * clip restored at 5,000 ms stays paused there.
     */
    private void setupVideoView() {

        if (mediaController == null) {
            mediaController = new MediaController(this);

            // Set the videoView that acts as the anchor for the MediaController.
            mediaController.setAnchorView(videoView);

            // Set MediaController for VideoView
            videoView.setMediaController(mediaController);
        }

        try {
            File mCurrentPhotoPath = new File(videoPath);
            videoView.setVideoURI(Uri.fromFile(mCurrentPhotoPath));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // When video Paused,to resume video at second resume position
                videoView.seekTo(savedPosition);

                if (savedPosition == 0) {
                    videoView.start();
                }

                mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                        // Add anchor properly

                        mediaController.setAnchorView(videoView);
                    }
                });
            }
        });
    }


    /**
     * Runs after onCreate when the activity is recreated. It stores the position for the prepared
     * listener in setupVideoView and also seeks right away.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);
        // Read saved value from savedInstanceState
        savedPosition = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(savedPosition);
    }


    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Save current video position
        savedInstanceState.putInt("CurrentPosition", videoView.getCurrentPosition());
        // The view is paused after its position is read, so the stored value matches where
        // playback stopped.
        videoView.pause();
    }

    // Function to get video FPS
    private void readVideoFrameRate() {
        // The last video track that has a frame-rate key wins. For example, 20 s at 30 fps gives
        // expectedFrames = 20 × 30 × 1.10 = 660.
        // get FPS
        MediaExtractor extractor = new MediaExtractor();
        try {
            // An unreadable file throws IOException, which is logged and leaves frameRate and
            // expectedFrames unchanged. The finally block releases the extractor in every case.
            extractor.setDataSource(String.valueOf(new File(videoPath)));
            int numTracks = extractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {

                MediaFormat format = extractor.getTrackFormat(i);
                // Only video tracks are examined, and those without KEY_FRAME_RATE are skipped.
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {

                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        // Adds a 10% margin on top of duration × frame rate; with durationSeconds
                        // at 0 the result is 0.
                        expectedFrames = (int) (durationSeconds * frameRate * 1.10);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    /**
     * Loads the FFmpeg binary for this device. An unsupported device and a failed load both show
     * the non-cancelable error dialog, whose OK button closes the activity.
     */
    private void initFfmpeg() {
        try {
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
        AlertDialog.Builder builder = new AlertDialog.Builder(MuteVideoMainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception").setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        finish();
                    }
                });
        builder.create().show();
    }

    /**
     * Builds the output path from external storage, the videoeditor folder, the mute folder and
     * the trimmed name plus ".mp4", so "  clip " becomes clip.mp4. Does nothing when videoPath is
     * null or the name is blank.
     */
    public void saveMutedVideo() {
        String fileName = saveNameEditText.getText().toString();
        File outputDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_mute_folder_name));

        if (!outputDir.exists()) {
            outputDir.mkdirs();
        }
        if (videoPath == null || fileName.trim().length() == 0) {

        } else {
            fileName = fileName.trim();
            File outputFile = new File(outputDir.getAbsolutePath() + "/" + fileName + outputExtension);
            String outPath = outputFile.getPath();
            // An existing file is never overwritten; the user gets an alert and has to choose
            // another name.
            if (outputFile.exists()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(MuteVideoMainActivity.this)
                        .setMessage("File exist with same name.").setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int whichButton) {
                                        dialog.dismiss();
                                    }
                                });
                builder.show();
            } else {
                // "-c copy" copies the streams without re-encoding and "-an" drops the audio.
                // outPath must stay the last element, because onFinish takes the output path from
                // there.
                String[] cmd = {"-i", videoPath, "-c", "copy", "-an", "-preset", "ultrafast", outPath};
                if(cmd.length != 0)
                {
                    // An empty videoPath skips the run.
                    if (videoPath.length() != 0) {
                    runFfmpegCommand(cmd);
                    // Both previews are paused once the job starts, so playback does not continue
                    // behind the dialog.
                    mediaPlayer.pause();
                    videoView.pause();
                    }
                }
            }
        }
    }
}
