/*
 * Screen that plays a chosen video and extracts its audio to an MP3 file with FFmpeg. onCreate
 * gets FFmpeg injected through the application's video-to-audio component, loads the binary, plays
 * the file from the "videoPath" extra in a VideoView, and prepares a second MediaPlayer once its
 * surface exists. That player's onPrepared records the length used for progress and attaches a
 * VideoController whose play, pause and seek calls come back to this activity and go to the audio
 * player. Saving with a name runs startConversion, which builds the FFmpeg command, and
 * convertVideo, which runs it behind a full-screen progress dialog.
 */
package com.android.videoeditor.freeapp.v_to_audio;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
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
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;

public class V_To_AudioMainActivity extends android.support.v7.app.AppCompatActivity
        implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoController.MediaPlayerControl {
    public ProgressBar progressBar;
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText;
    VideoView videoView;
    /**
     * Length of audioPlayer's media in whole seconds, set only in onPrepared and 0 before that; it
     * is the divisor of the percentage in onProgress.
     */
    int totalDuration;
    private MediaController mediaController;
    private VideoController mediaControlHelper;
    /**
     * Set by VToAudioMembersInjector through injectActivity in onCreate and null until then, so
     * loadFfmpeg and convertVideo must only run after that injection.
     */
    FFmpeg ffmpeg;
    LinearLayout saveAudioButton;
    LinearLayout backButton;
    /**
     * Second VideoView used for its surface holder, which becomes audioPlayer's display in
     * surfaceCreated.
     */
    VideoView surfaceView;
    TextView fontText;
    Typeface typeface;
    EditText fileNameEdit;
    TextView hintText;
    /**
     * Playback position in milliseconds restored from saved state; a nonzero value keeps the
     * VideoView from starting on its own once prepared.
     */
    private int seekPosition = 0;
    /**
     * Source file path from the launching intent's "videoPath" extra; it feeds the VideoView,
     * audioPlayer and the FFmpeg input argument.
     */
    String videoPath = null;
    /**
     * Appended to the typed name to form the output file, from whose extension FFmpeg picks the
     * output format.
     */
    String outputExtension = ".mp3";
    /**
     * Created in onCreate, shown on surfaceView, driven through the MediaPlayerControl methods
     * below and released in onDestroy.
     */
    private MediaPlayer audioPlayer;
    /**
     * Reads four progress colours from the default shared preferences, falling back to white,
     * white, line_color and line_color, and returns them in that order for
     * ProgressDrawableBuilder.colors.
     */
    private int[] loadColors() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        int firstColor = prefs.getInt(
                getString(R.string.firstcolor_pref_key),
                getResources().getColor(R.color.white));

        int secondColor = prefs.getInt(
                getString(R.string.secondcolor_pref_key),
                getResources().getColor(R.color.white));

        int thirdColor = prefs.getInt(
                getString(R.string.thirdcolor_pref_key),
                getResources().getColor(R.color.line_color));

        int fourthColor = prefs.getInt(
                getString(R.string.fourthcolor_pref_key),
                getResources().getColor(R.color.line_color));
        return new int[]{firstColor, secondColor, thirdColor, fourthColor};
    }

    /**
     * Asks the media scanner to index the given file so other apps can find it; the null MIME
     * array lets the scanner infer the type from the extension, and the completion callback does
     * nothing.
     */
    private void scanMedia(File file) {
        MediaScannerConnection.scanFile(this, new String[]{file.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String str, Uri uri) {
            }
        });
    }

    /**
     * Views of the progress dialog, looked up again in each convertVideo call and used afterwards
     * by the FFmpeg callbacks.
     */
    LinearLayout editableNameLayout, progressDialogLayout;
    ProgressBar loadingProgressBar;
    TextView processingText;
    ImageView myCreationImage;
    LinearLayout progressLayout;
    /**
     * Shows a full-screen progress dialog and runs cmd through FFmpeg, updating the bar as output
     * lines arrive. The dialog's name section is hidden and its progress section shown; the
     * MyCreation image opens MyFilesActivity with Position 4 and closes this screen. If a command
     * is already running, the dialog is dismissed and only a toast appears.
     */
    private void convertVideo(String[] cmd) {
        final Dialog dialog = new Dialog(this, R.style.AppTheme);
        dialog.setContentView(R.layout.dailog);
        if (AdsConfig.isEnabled(getApplicationContext())) {
            AdsHelper.showDialogAd(this, dialog);
        }
        // The dialog fills the window in both directions.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        editableNameLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
        progressDialogLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
        progressDialogLayout.setVisibility(View.VISIBLE);
        roundProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
        roundProgressBar.setProgress(0);
        percentText = (TextView) dialog.findViewById(R.id.perr);
        percentText.setText("0");
        editableNameLayout.setVisibility(View.GONE);
        loadingProgressBar = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
        processingText = (TextView) dialog.findViewById(R.id.textProssec);
        myCreationImage = (ImageView) dialog.findViewById(R.id.MyCreation);
        progressLayout = (LinearLayout) dialog.findViewById(R.id.prograsss);
        myCreationImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(V_To_AudioMainActivity.this.getApplicationContext(), MyFilesActivity.class);
                intent.putExtra("Position", 4);
                V_To_AudioMainActivity.this.startActivity(intent);
                V_To_AudioMainActivity.this.finish();
            }
        });
        dialog.show();
        try {
            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String str) {
                    // Non-cancelable alert whose OK button closes this activity after a failed
                    // command.
                    AlertDialog.Builder alertDialog = new AlertDialog.Builder(V_To_AudioMainActivity.this);
                    alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
                    alertDialog.setMessage("Can't not play this video.");
                    alertDialog.setCancelable(false);
                    alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            V_To_AudioMainActivity.this.finish();
                        }
                    });
                    AlertDialog dialog = alertDialog.create();
                    dialog.show();
                }

                @Override
                public void onSuccess(String str) {
                }

                @Override
                public void onFinish() {
                    // Scans the single file that was written, the command's last argument.
                    scanMedia(new File(cmd[cmd.length - 1]));
                    loadingProgressBar.setVisibility(View.GONE);
                    processingText.setText("Video has completed");
                    myCreationImage.setVisibility(View.VISIBLE);
                    roundProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onStart() {
                    // Swaps the spinner's indeterminate drawable for one built from the preference
                    // colours when FFmpeg starts.
                    loadingProgressBar.setIndeterminateDrawable(createProgressDrawable());
                    processingText.setText("Please wait..");

                }

                @Override
                public void onProgress(String message) {
                    // Takes the text from index 6 up to "fps", strips spaces and parses it; for
                    // example a parsed 30 with totalDuration 120 gives (int)(30 / 120 * 100) = 25,
                    // shown as "25%". Lines without "fps" are skipped, a parsed 0 leaves the bar
                    // unchanged, and parse errors are ignored.
                    int stopIndex = message.indexOf("fps");
                    if (stopIndex != -1) {
                        String time = message.substring(6, stopIndex);
                        try {
                            float currentSec = Float.parseFloat(time.replace(" ", ""));
                            if (currentSec != 0.0f) {
                                int progress = (int) (currentSec / totalDuration * 100.0f);
                                roundProgressBar.setProgress(progress);
                                percentText.setText(progress + "%");
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e2) {
            dialog.dismiss();
            Toast.makeText(this, "Another video is in process. Try again later.", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Loading video
     */
    private void setupVideoPlayer() {
        // The MediaController is created and anchored only once, so later calls reuse it.
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(videoView);
            videoView.setMediaController(mediaController);
        }
        try {
            // A failure here is only logged, leaving videoView without a source.
            File myFile = new File(videoPath);
            videoView.setVideoURI(Uri.fromFile(myFile));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        videoView.requestFocus();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Seeks to any restored position; playback starts on its own only when
                // seekPosition is 0, so a restored screen stays paused at its earlier place.
                videoView.seekTo(seekPosition);
                if (seekPosition == 0) {
                    videoView.start();
                }
                // Anchors the controller to videoView again each time the video reports a new
                // size.
                mediaPlayer.setOnVideoSizeChangedListener(
                        new MediaPlayer.OnVideoSizeChangedListener() {
                            @Override
                            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                                mediaController.setAnchorView(videoView);
                            }
                        }
                );
            }
        });

    }

    /**
     * Loads the FFmpeg binary; a load failure or an FFmpegNotSupportedException both lead to the
     * blocking error dialog, which finishes this activity.
     */
    private void loadFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    V_To_AudioMainActivity.this.showUnsupportedDialog();
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Non-cancelable error alert whose only button finishes the activity.
     */
    private void showUnsupportedDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setIcon(android.R.drawable.ic_dialog_alert);
        alertDialog.setTitle("Error");
        alertDialog.setMessage("Unsupported Exception");
        alertDialog.setCancelable(false);
        alertDialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                V_To_AudioMainActivity.this.finish();
            }
        });
        AlertDialog dialog = alertDialog.create();
        dialog.show();
    }

    /**
     * Builds the indeterminate spinner drawable from the four colours returned by loadColors.
     */
    private Drawable createProgressDrawable() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer.parseInt(prefs.getString( getString(R.string.progressBar_pref_key),getString(R.string.progressBar_pref_defValue)));
        return new ProgressDrawables.ProgressDrawableBuilder(this)
                .colors(loadColors()).build();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_to_audio_activity_main);
        ((VideoEditorApp)getApplication()).getVideoToAudio().injectActivity(this);
        // Must follow the injection above, since loadFfmpeg calls ffmpeg, which injectActivity
        // sets.
        loadFfmpeg();
        // Keeps the display awake while this screen is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Read before setupVideoPlayer and the audio player setup below, both of which use it.
        videoPath = getIntent().getStringExtra("videoPath");
        videoView = (VideoView) findViewById(R.id.videoView1);
        setupVideoPlayer();
        fontText = (TextView) findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);
        saveAudioButton = (LinearLayout) findViewById(R.id.save_audio);
        backButton = (LinearLayout) findViewById(R.id.Back);
        hintText = (TextView) findViewById(R.id.text_dummy_hint_username);
        fileNameEdit = (EditText) findViewById(R.id.textsavename);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V_To_AudioMainActivity.this.onBackPressed();
            }
        });
        surfaceView = (VideoView) findViewById(R.id.videoSurface);
        // Registers this activity so that surfaceCreated prepares audioPlayer once the surface
        // exists.
        surfaceView.getHolder().addCallback(this);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Created here while no surface exists yet; it is only prepared later, in surfaceCreated.
        audioPlayer = new MediaPlayer();
        mediaControlHelper = new VideoController(this);
        try {
            // Any failure in this block is only logged and leaves audioPlayer
            // without a data source, so the later prepareAsync also throws and is logged.
            audioPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            audioPlayer.setDataSource(this, Uri.parse(videoPath));
            audioPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e2) {
            e2.printStackTrace();
        } catch (IllegalStateException e3) {
            e3.printStackTrace();
        } catch (IOException e4) {
            e4.printStackTrace();
        }
        // Conversion needs a nonempty name; with an empty field a toast asks for one instead.
        saveAudioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fileNameEdit.length() != 0) {
                    startConversion();
                } else {
                    Toast.makeText(V_To_AudioMainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // On gaining focus, shows the "File Name" hint after 100 ms; on losing focus, keeps it
        // visible only when text was entered, and uses INVISIBLE so the hint still takes up its
        // space.
        fileNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            hintText.setVisibility(View.VISIBLE);
                            hintText.setText("File Name");
                        }
                    }, 100);
                    // Returning here skips the visibility update meant for focus loss.
                    return;
                }
                hintText.setVisibility((fileNameEdit.getText().length() > 0 ? View.VISIBLE : View.INVISIBLE));
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Exceptions from isPlaying or pause, such as an IllegalStateException from a player in
        // the wrong state, are only logged.
        try {
            if (audioPlayer != null && audioPlayer.isPlaying()) {
                audioPlayer.pause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this release, the MediaPlayerControl methods below must no longer reach
        // audioPlayer.
        audioPlayer.release();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // The duration in seconds, the divisor of the conversion progress.
        totalDuration = mp.getDuration() / 1000;
        // Integer division truncates, so 95500 ms gives 95. The controller then drives this
        // activity and is anchored to videoSurfaceContainer, and audio playback starts at once.
        mediaControlHelper.setMediaPlayer(this);
        mediaControlHelper.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        audioPlayer.start();
        // The loading spinner is hidden and the controller shown only once a video size is
        // reported.
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                progressBar.setVisibility(View.GONE);
                mediaControlHelper.show();
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Attaches the surface, then starts asynchronous preparation that ends in onPrepared; if
        // the surface is created again, prepareAsync on an already prepared player throws
        // IllegalStateException, which is caught and logged.
        try {
            audioPlayer.setDisplay(holder);
            audioPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty: size and format changes of the surface are ignored.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * Empty: nothing is done when the surface is destroyed.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Restores the VideoView position saved by onSaveInstanceState; the stored value also keeps
     * onPrepared from starting the video if preparation completes afterwards.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key reads as 0, which lets the video start normally.
        seekPosition = savedInstanceState.getInt("CurrentPosition");
        videoView.seekTo(seekPosition);
    }

    /**
     * Stores the VideoView's position in milliseconds under the key read by
     * onRestoreInstanceState, then pauses the video.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("CurrentPosition", videoView.getCurrentPosition());
        videoView.pause();
    }

    /**
     * Reports every touch that reaches the activity itself as unhandled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * These MediaPlayerControl methods forward VideoController's calls to audioPlayer, not to
     * videoView.
     */
    @Override
    public void start() {
        audioPlayer.start();
    }

    @Override
    public void pause() {
        audioPlayer.pause();
    }

    @Override
    public int getCurrentPosition() {
        return audioPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return audioPlayer.getDuration();
    }

    @Override
    public boolean isPlaying() {
        return audioPlayer.isPlaying();
    }

    @Override
    public void seekTo(int i) {
        audioPlayer.seekTo(i);
    }

    /**
     * Fixed answers: pausing and seeking in both directions are always allowed.
     */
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
     * Fixed 0 values are returned for the session id and the buffer percentage.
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
    public void toggleFullScreen() {
        // Pauses the audio, then flips between portrait and landscape based on the current
        // orientation.
        audioPlayer.pause();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    /**
     * Builds the output path from external storage, the videoeditor folder, the
     * video_to_audio_folder_name folder and the typed name plus ".mp3", creating the folders if
     * absent; for example the name "song" gives ".../song.mp3". An existing file only raises an
     * alert; otherwise, with a source path and a nonempty name, the FFmpeg command is run and both
     * players are paused.
     */
    public void startConversion() {
        String filename = fileNameEdit.getText().toString();
        File mediaStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_to_audio_folder_name));
        if (!mediaStorage.exists()) {
            mediaStorage.mkdirs();
        }
        String outputLocation = mediaStorage.getAbsolutePath() + "/" + filename + outputExtension;
        File file = new File(outputLocation);
        String outputLocation2 = file.getPath();
        // A name already in use stops here, so the existing file is left untouched.
        if (file.exists()) {
            new AlertDialog.Builder(this).setMessage("File exist with same name.").setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).show();
        } else if (videoPath != null && filename.length() != 0) {
            // "-q:a 0" asks for the highest variable audio quality; the output path must stay last
            // because onFinish scans cmd[cmd.length - 1].
            String[] complexCommand = new String[]{"-i", videoPath, "-q:a", "0", "-preset", "ultrafast", outputLocation2};
            if (complexCommand.length != 0) {
                convertVideo(complexCommand);
                // Runs even when convertVideo found another command running, so playback pauses
                // either way.
                audioPlayer.pause();
                videoView.pause();
            }
        }
    }
}
