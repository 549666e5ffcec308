/*
 * Lets the user preview a video named in the launching intent, pick one of five target containers
 * (mp4, avi, flv, mkv, wmv), name the output and convert it with FFmpeg into a fixed folder on
 * external storage. onCreate wires the views, loads the FFmpeg binary, reads duration and frame
 * rate to derive totalFrames, and hides the option that matches the source's own extension. The
 * chosen extension lives in outputExtension: the format click handlers write it, and the convert
 * dialog's OK handler reads it to build the command passed to runFfmpeg. runFfmpeg's progress
 * callback divides each parsed frame count by totalFrames to drive the dialog's percentage. Two
 * players run side by side: a VideoView with a stock MediaController, and a raw MediaPlayer drawn
 * on a surface and exposed to VideoController through the MediaPlayerControl methods.
 */
package com.android.videoeditor.freeapp.video_converter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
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
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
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
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;

/**
 * Implements SurfaceHolder.Callback so the raw MediaPlayer is prepared only once its surface
 * exists, and OnPreparedListener so it can start playback and attach VideoController when
 * preparation ends.
 */
public class FormatSelection extends Activity implements MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, VideoController.MediaPlayerControl {
    /**
     * Spinner for the raw player; it is hidden once that player reports a video size.
     */
    public ProgressBar convertProgressBar;
    private String videoPath;
    /**
     * Nothing in this class assigns this field, so it must already be set when loadFfmpeg runs in
     * onCreate and whenever runFfmpeg is called.
     */
    com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;
    private LinearLayout convertButton;
    private VideoController playbackController;
    private MediaPlayer mediaPlayer;
    /**
     * Playback position in milliseconds, restored from saved state. A value of 0 means a fresh
     * start, and the preview then plays on its own.
     */
    private int resumePosition = 0;
    /**
     * The dialog-side views here stay null until showConvertDialog inflates the dialog layout.
     */
    LinearLayout mp4Option, aviOption, flvOption, mkvOption, wmvOption, progressDialogLayout, okButton, editableNameLayout;
    TextView mp4Label, aviLabel, flvLabel, mkvLabel, wmvLabel, statusText, percentText, usernameHint,fontText;
    /**
     * Includes the leading dot. It is appended to the typed file name and also selects the FFmpeg
     * command branch. It stays ".mp4" until a format option is tapped.
     */
    private String outputExtension = ".mp4";
    EditText nameInput;
    ImageView creationImage;

    VideoView surfaceView;
    ProgressBar loadingView;
    RoundedHorizontalProgressBar roundedProgressBar;
    Dialog dialog;
    private MediaController mediaController;
    VideoView previewVideoView;
    /**
     * Fallback used when the video track does not declare a frame rate.
     */
    int frameRate = 24;
    /**
     * durationSeconds is whole seconds, truncated. totalFrames is the estimated frame count used
     * as the progress denominator, and it stays 0 if no video track is read.
     */
    int durationSeconds, totalFrames;

    LinearLayout mp4Container, aviContainer, flvContainer, mkvContainer, wmvContainer;

    Typeface typeface;

    private LinearLayout backButton;

    // Scanning method
    private void scanMediaFile(File imgFile) {

        // Asks the media scanner to index the given path. The completion callback is empty, so
        // nothing waits on the scan.
        MediaScannerConnection.scanFile(this,
                new String[] { imgFile.toString() },
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {

                    }
                });

    }

    /**
     * Runs one FFmpeg command asynchronously. The callbacks update the dialog views that
     * showConvertDialog set up, so that dialog must be built before this is called.
     */
    private void runFfmpeg(String[] cmd) {
        try {
            ffmpeg.execute(cmd,new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onFailure(String message) {
                    // A failed command shows a non-cancelable alert, and its OK button closes the
                    // whole screen.
                    new AlertDialog.Builder(FormatSelection.this).setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("Can't not play this video.").setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    FormatSelection.this.finish();
                                }
                            }).create().show();
                }

                @Override
                public void onSuccess(String message) {

                }

                @Override
                public void onFinish() {

                    // Rebuilds the same output folder path that showConvertDialog uses and rescans
                    // the folder, because the new file's path is not passed into this callback.
                    File mediaStorageDir = new File(
                            Environment.getExternalStorageDirectory()
                                    .getAbsolutePath()
                                    + "/"
                                    + getResources().getString(R.string.videoeditor)
                                    + "/"
                                    + getResources().getString(R.string.video_converter_folder_name));
                    FormatSelection.this.scanMediaFile(mediaStorageDir);

                    // Swaps the indeterminate spinner for the finished state and reveals the image
                    // that opens the file list.
                    loadingView.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    creationImage.setVisibility(View.VISIBLE);

                    // Forces 100% whatever the last parsed value was, since that value comes from
                    // an estimated total.
                    roundedProgressBar.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onProgress(String message) {
                    // the processed frame count sits between the line's prefix and "fps"
                    int index = message.indexOf("fps");

                    // Output lines without "fps" are ignored, so only frame-count lines move the
                    // bar.
                    if (index != -1) {
                        // Skips the six-character prefix before the count. For example, "frame=
                        // 150 fps=30" yields "  150 ", and removing the spaces leaves "150".
                        String frameText = message.substring(6, index);
                        // Any parse failure on an odd line is swallowed, so later lines still
                        // update the bar.
                        try {
                            float currentFrame = Float.parseFloat(frameText
                                    .replace(" ", ""));

                            // A count of zero is skipped, so the bar is not reset at the start.
                            if (currentFrame!=0.0) {
                                // Example: with 25 s at 24 fps, totalFrames is 600, and 150 frames
                                // gives (150 / 600) * 100 = 25%.
                                int newProgress = (int) ((currentFrame / totalFrames) * 100);
                                roundedProgressBar.setProgress(newProgress);
                                percentText.setText(newProgress + "%");
                            }
                        } catch (Exception e) {
                        }
                    }
                }

                @Override
                public void onStart() {

                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException e) {
            // FFmpeg accepts only one command at a time. If another is running, the dialog closes
            // and the user is asked to retry.
            dialog.dismiss();
            Toast.makeText(this, "Another video is in process. Try again later.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Sets up the VideoView preview with a stock MediaController, created only on the first call
     * and reused after that.
     */
    private void initPreview() {
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(previewVideoView);
            previewVideoView.setMediaController(mediaController);
        }
        try {
            File mp4Video = new File(this.videoPath);
            // The path is wrapped as a file Uri. Any failure is only logged, and the preview stays
            // empty.
            previewVideoView.setVideoURI(Uri.fromFile(mp4Video));

        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        previewVideoView.requestFocus();
        previewVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                // Returns to the restored position. Playback starts on its own only when there is
                // no saved position, so a restored preview stays paused where it was.
                previewVideoView.seekTo(resumePosition);
                if (resumePosition == 0) {
                    previewVideoView.start();
                }

                mediaPlayer.setOnVideoSizeChangedListener(
                        new MediaPlayer.OnVideoSizeChangedListener() {
                            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                                // Re-anchoring after the size changes keeps the controller placed
                                // over the resized view.
                                mediaController.setAnchorView(previewVideoView);
                            }
                        });
            }
        });
    }

    // Finding frame rate
    private void readFrameRate() {
        // Reads the frame rate from the file's tracks and sets totalFrames. This relies on
        // durationSeconds, which onCreate sets before calling here.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(String.valueOf(new File(videoPath)));
            int numTracks = extractor.getTrackCount();

            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime =  format.getString(MediaFormat.KEY_MIME);
                // Each video track overwrites frameRate and totalFrames, so the last one wins.
                // Example: 25 s at 30 fps gives totalFrames = 750.
                if (mime.startsWith("video/")) {
                    if ( format.containsKey( MediaFormat.KEY_FRAME_RATE ) ) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                    }
                    // Without KEY_FRAME_RATE, frameRate stays at 24.
                    totalFrames = durationSeconds * frameRate;
                }
            }
        } catch (IOException e1) {
            e1.printStackTrace();

        } finally {
            // Releasing in finally frees the extractor even when setDataSource throws.
            extractor.release();
        }
    }

    /**
     * Loads the FFmpeg binary. A load failure and an unsupported device both end in the same error
     * dialog.
     */
    private void loadFfmpeg() {
        try {
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    showUnsupportedError();
                }

            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException e) {
            showUnsupportedError();
        }
    }

    /**
     * Non-cancelable alert. Its OK button closes the screen, because conversion cannot run without
     * the binary.
     */
    private void showUnsupportedError() {
        new AlertDialog.Builder(this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error").setCancelable(false)
                .setMessage("Unsupported Exception")
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FormatSelection.this.finish();
                    }
                }).create().show();
    }

    /**
     * Create prograssbar with given color
     */
    private Drawable createProgressDrawable() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        String sizePref = sp.getString(getString(R.string.progressBar_pref_key), getString(R.string.progressBar_pref_defValue));

        Integer.parseInt(sizePref);
        // Builds the spinner drawable from the four preference-backed colors returned by
        // getProgressColors.
        return new ProgressDrawables.ProgressDrawableBuilder(this).colors(getProgressColors()).build();
    }

    /**
     * get selected color from preference
     */
    private int[] getProgressColors() {
        // Default colors, used slot by slot when a color preference has never been stored.
        int[] backUpColor = {
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.white),
                getResources().getColor(R.color.line_color),
                getResources().getColor(R.color.line_color)
        };


        // Each of the four slots reads its own preference key and falls back to the default at the
        // same index.
        int[] colors = new int[backUpColor.length];
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        colors[0] = sp.getInt(getString(R.string.firstcolor_pref_key), backUpColor[0]);
        colors[1] = sp.getInt(getString(R.string.secondcolor_pref_key), backUpColor[1]);
        colors[2] = sp.getInt(getString(R.string.thirdcolor_pref_key), backUpColor[2]);
        colors[3] = sp.getInt(getString(R.string.fourthcolor_pref_key), backUpColor[3]);
        return colors;
    }

    /**
     * Builds and shows the name-and-progress dialog. It re-binds the dialog views on every call,
     * and runFfmpeg's callbacks depend on those views.
     */
    public void showConvertDialog() {
        // create storage directories, if they don't exist
        File mediaStorageDir = new File(
                Environment.getExternalStorageDirectory().getAbsolutePath()
                        + "/" + getResources().getString(R.string.videoeditor)
                        + "/"
                        + getResources().getString(R.string.video_converter_folder_name));

        // mkdirs also creates any missing parent folders. The folder is created even if the user
        // later cancels.
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Without a source path, no dialog is shown.
        if (videoPath != null) {
            dialog.setContentView(R.layout.dailog);
            if (AdsConfig.isEnabled(getApplicationContext())){
                AdsHelper.showDialogAd(this,dialog);
            }
            // The dialog is stretched to fill the window.
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);

            okButton = (LinearLayout) dialog.findViewById(R.id.oky);
            statusText = (TextView) dialog.findViewById(R.id.textProssec);
            creationImage = (ImageView) dialog.findViewById(R.id.MyCreation);
            progressDialogLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);

            loadingView = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
            loadingView.setIndeterminateDrawable(createProgressDrawable());

            roundedProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
            // Progress, percentage and status text are reset so a second conversion does not show
            // stale values.
            roundedProgressBar.setProgress(0);

            percentText = (TextView) dialog.findViewById(R.id.perr);
            percentText.setText("0");

            statusText.setText("Please wait..");

            editableNameLayout = (LinearLayout) dialog.findViewById(R.id.EditableName);
            usernameHint = (TextView) dialog.findViewById(R.id.text_dummy_hint_username);
            nameInput = (EditText) dialog.findViewById(R.id.input);
            nameInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // The hint appears 100 ms after the field gains focus.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                usernameHint.setVisibility(View.VISIBLE);
                                // visible the dummy view
                            }
                        }, 100);
                    } else {
                        // After focus is lost, the hint stays visible only if text was entered.
                        if (nameInput.getText().length() > 0) {
                            usernameHint.setVisibility(View.VISIBLE);
                        } else {
                            usernameHint.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            });


            creationImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // open the list of created files
                    Intent i = new Intent(getApplicationContext(), MyFilesActivity.class);
                    i.putExtra("Position", 0);
                    startActivity(i);
                    // Finishing here removes this screen, so Back from the file list does not
                    // return to it.
                    finish();
                }
            });


            okButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // Hides the soft keyboard before the dialog switches from name entry to
                    // progress.
                    InputMethodManager imm = (InputMethodManager) FormatSelection.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(FormatSelection.this.okButton.getWindowToken(), 0);
                    String fileName=null;
                    // The progress view is shown first. The checks below switch back to name entry
                    // if the name is rejected.
                    if (nameInput != null) {
                         fileName = nameInput.getText().toString();

                        FormatSelection.this.progressDialogLayout.setVisibility(View.VISIBLE);
                        FormatSelection.this.editableNameLayout.setVisibility(View.GONE);
                    }


                    // Example: name "clip" with ".avi" selected gives "<output folder>/clip.avi".
                    File output = new File(mediaStorageDir.getAbsolutePath() + "/" + fileName + outputExtension);
                    String path = output.getPath();

                    /*
                     * check whether the output file already exists or not
                     */
                    if (output.exists()) {
                        // An existing file is never overwritten here. Both branches send the user
                        // back to name entry without a message.
                        if (fileName.length() == 0) {
                            FormatSelection.this.editableNameLayout.setVisibility(View.VISIBLE);
                            FormatSelection.this.progressDialogLayout.setVisibility(View.GONE);

                        } else {
                            FormatSelection.this.editableNameLayout.setVisibility(View.VISIBLE);
                            FormatSelection.this.progressDialogLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // An empty name shows a toast and returns to name entry.
                        if (fileName.length() == 0) {
                            Toast.makeText(FormatSelection.this,"Enter the name", Toast.LENGTH_SHORT).show();
                            FormatSelection.this.editableNameLayout.setVisibility(View.VISIBLE);
                            FormatSelection.this.progressDialogLayout.setVisibility(View.GONE);
                        } else {
                            try {
                                String[] cmd = null;

                                // avi re-encodes with FFmpeg's default codecs. flv copies the
                                // streams unchanged. "-y" makes FFmpeg overwrite without
                                // prompting.
                                if (outputExtension.equals(".avi")) {
                                    cmd = new String[] { "-y", "-i", videoPath, path };
                                }
                                else if (outputExtension.equals(".flv")) {
                                    cmd = new String[] { "-y", "-i", videoPath, "-codec", "copy", path };
                                }
                                else if (outputExtension.equals(".wmv")) {
                                    // wmv re-encodes with the ultrafast preset. Here "-y" comes
                                    // after the input, which FFmpeg still treats as a global
                                    // option.
                                    cmd = new String[]{ "-i", videoPath, "-y", "-preset", "ultrafast", path };
                                }
                                else {
                                    // Covers ".mp4" and ".mkv": streams are copied into the new
                                    // container without re-encoding.
                                    cmd = new String[]{ "-y", "-i", videoPath, "-codec", "copy", "-preset", "ultrafast", path};
                                }

                                // The command runs only when the source path is non-empty.
                                if( cmd.length != 0 && videoPath.length() != 0) {
                                    runFfmpeg(cmd);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            });

            dialog.show();
        }
    }

    @Override
    public int getDuration() {
        // These MediaPlayerControl methods delegate to the raw player, and VideoController calls
        // them to drive playback.
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int position) {
        mediaPlayer.seekTo(position);
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public boolean canPause() {
        // Pause and seeking in both directions are always allowed. Buffer percentage and audio
        // session id are reported as 0.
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

    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, the raw player is stopped if it is still playing.
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * The setup order matters: inject before loadFfmpeg, videoPath before the preview and players,
     * and durationSeconds before readFrameRate.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_format_selection);
        // Keeps the screen on so a long conversion is not interrupted by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        mp4Container = (LinearLayout) findViewById(R.id.mp4e);
        aviContainer = (LinearLayout) findViewById(R.id.avie);
        flvContainer = (LinearLayout) findViewById(R.id.flve);
        mkvContainer = (LinearLayout) findViewById(R.id.mkve);
        wmvContainer = (LinearLayout) findViewById(R.id.wmve);
        fontText = (TextView) findViewById(R.id.fonttxt);

        typeface= Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);

        ((VideoEditorApp) getApplication()).getVideoConverter().inject(this);

        // The dialog is created once with the app theme. Its contents are set each time
        // showConvertDialog runs.
        dialog = new Dialog(this,R.style.AppTheme);

        convertButton = (LinearLayout) findViewById(R.id.btnConvert);

        // Must follow the inject call above, since loading uses the ffmpeg field.
        loadFfmpeg();


        backButton = (LinearLayout) findViewById(R.id.Back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The same path feeds the preview, the duration probe, the extractor and the raw player,
        // so it is read before any of them.
        videoPath = getIntent().getStringExtra("videoPath");

        previewVideoView = (VideoView) findViewById(R.id.videoView1);
        initPreview();


        try {
            // Get video duration
            MediaPlayer mp = MediaPlayer.create(this, Uri.fromFile(new File(videoPath)));
            // Milliseconds are truncated to whole seconds: 25,900 ms becomes 25. If
            // MediaPlayer.create returns null, the exception is caught and durationSeconds stays
            // 0.
            durationSeconds = mp.getDuration() / 1000;
            mp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Takes the text after the last dot. The comparison below is case-sensitive, so "clip.MP4"
        // hides no option.
        String[] parts = videoPath.split("\\.");
        String currentExtension = parts[parts.length-1];

        // Hides the option for the source's own format, so the user cannot pick the same container
        // as the target.
        if (currentExtension.equals("mp4")) {
            mp4Container.setVisibility(View.GONE);
        }
        else if (currentExtension.equals("avi")) {
            aviContainer.setVisibility(View.GONE);
        }
        else if (currentExtension.equals("flv")) {
            flvContainer.setVisibility(View.GONE);
        }
        else if (currentExtension.equals("mkv")) {
            mkvContainer.setVisibility(View.GONE);
        }
        else if (currentExtension.equals("wmv")) {
            wmvContainer.setVisibility(View.GONE);
        }

        convertButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Both players are paused before the dialog covers them.
                mediaPlayer.pause();
                previewVideoView.pause();
                showConvertDialog();
            }
        });

        mp4Option = (LinearLayout) findViewById(R.id.mp4);
        aviOption = (LinearLayout) findViewById(R.id.avi);
        flvOption = (LinearLayout) findViewById(R.id.flv);
        mkvOption = (LinearLayout) findViewById(R.id.mkv);
        wmvOption = (LinearLayout) findViewById(R.id.wmv);

        mp4Label = (TextView) findViewById(R.id.textmp4);
        aviLabel = (TextView) findViewById(R.id.textavi);
        flvLabel = (TextView) findViewById(R.id.textflv);
        mkvLabel = (TextView) findViewById(R.id.textmkv);
        wmvLabel = (TextView) findViewById(R.id.textwmv);

        mp4Option.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The tapped option gets the highlighted background and the others are reset to
                // the plain one. All labels stay white either way. The other four handlers follow
                // the same pattern.
                mp4Option.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon2));
                mp4Label.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                outputExtension = ".mp4";

                aviOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                aviLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                flvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                flvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                mkvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mkvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                wmvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                wmvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            }
        });

        aviOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                aviOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon2));
                aviLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                outputExtension = ".avi";

                mp4Option.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mp4Label.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                flvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                flvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                mkvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mkvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                wmvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                wmvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            }
        });

        flvOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                flvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon2));
                flvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                outputExtension = ".flv";

                mp4Option.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mp4Label.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                aviOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                aviLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                mkvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mkvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                wmvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                wmvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            }
        });

        mkvOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mkvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon2));
                mkvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                outputExtension = ".mkv";

                mp4Option.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mp4Label.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                aviOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                aviLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                flvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                flvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                wmvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                wmvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            }
        });

        wmvOption.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                wmvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon2));
                wmvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
                outputExtension = ".wmv";

                mp4Option.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mp4Label.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                aviOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                aviLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                flvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                flvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));

                mkvOption.setBackground(getApplicationContext().getDrawable(R.drawable.ic_convrter_bg_icon));
                mkvLabel.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            }
        });

        surfaceView = (VideoView) findViewById(R.id.videoSurface);
        // Registers this activity so surfaceCreated can prepare the raw player once the surface
        // exists.
        surfaceView.getHolder().addCallback(this);

        convertProgressBar = (ProgressBar)findViewById(R.id.progress_bar);

        // surfaceCreated arrives after onCreate returns. By then the player exists and its data
        // source is set.
        mediaPlayer = new MediaPlayer();
        playbackController = new VideoController(this);


        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // The plain file path is parsed as a Uri. Setup errors are only printed, and preparing
            // the player can then fail inside surfaceCreated.
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Runs last, because it needs durationSeconds from the probe above.
        readFrameRate();

    }

    public void onDestroy() {
        super.onDestroy();
        // Dismissing the dialog before the activity goes away prevents a leaked window. The field
        // is then cleared.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        mediaPlayer.release();
    }

    /**
     * Pauses only the raw player. The VideoView preview handles its own lifecycle.
     */
    protected void onPause() {
        super.onPause();
        try {
            if (mediaPlayer !=null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Called after prepareAsync finishes. It attaches VideoController to this activity's control
     * methods, anchors it in the surface container and starts playback.
     */
    public void onPrepared(MediaPlayer mediaPlayer) {
        playbackController.setMediaPlayer(this);
        playbackController.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        mediaPlayer.start();
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int width, int height) {
                // The first size report means frames are arriving, so the spinner is hidden and
                // the controls are shown.
                convertProgressBar.setVisibility(View.GONE);
                playbackController.show();
            }
        });

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restore the saved video position.
        resumePosition = savedInstanceState.getInt("CurrentPosition");
        // Also seeks the preview directly, alongside the seek done in its onPrepared.
        previewVideoView.seekTo(resumePosition);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Saves only the preview's position, then pauses it. The raw player's position is not
        // kept.
        savedInstanceState.putInt("CurrentPosition", previewVideoView.getCurrentPosition());
        previewVideoView.pause();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touch events unconsumed, so they pass to default handling.
        return false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i2, int i3) {
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The display must be bound before prepareAsync so decoded frames have a target.
        // onPrepared follows asynchronously.
        try {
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
    public void toggleFullScreen() {
        // Pauses playback, then asks for the opposite orientation based on the current
        // configuration.
        mediaPlayer.pause();
        if (FormatSelection.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
}
