/*
 * Lets the user choose a start and end point on a range seekbar over a local video, then cuts that
 * span into a new MP4 with an ffmpeg binary. onCreate reads the path from the intent, measures the
 * duration and frame rate, and sets up two previews. One is a VideoView with a MediaController;
 * the other is a MediaPlayer drawn on a second surface and driven by VideoController through the
 * MediaPlayerControl methods. The seekbar listeners keep startTime and endTime as HH:MM:SS
 * strings. The done button opens a full-screen dialog that asks for a name and passes those
 * strings to ffmpeg, whose progress lines are turned into a percentage against TotalFrame before
 * the new file goes to the media scanner.
 */
package com.android.videoeditor.freeapp.VideoCutter;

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
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.Window;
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
import com.android.videoeditor.freeapp.ProgressDrawables;
import com.android.videoeditor.freeapp.Prograssbaar.RoundedHorizontalProgressBar;
import com.android.videoeditor.freeapp.VideoEditorApp;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.AdsHelper;
import com.android.videoeditor.freeapp.file.ProgressInfo;
import com.android.videoeditor.freeapp.seekbar.CrystalRangeSeekbar;
import com.android.videoeditor.freeapp.seekbar.OnFinalValueListener;
import com.android.videoeditor.freeapp.seekbar.OnRangeChangeListener;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.androihd.videoeditor.freeapp.R;
import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

public class EditVideoActivity extends AppCompatActivity implements MediaPlayer.OnPreparedListener, SurfaceHolder.Callback, VideoController.MediaPlayerControl {
    ProgressBar loadingProgressBar;
    FrameLayout Adv;
    Context context;
    CrystalRangeSeekbar rangeSeekbar;
    /**
     * Start of the cut as HH:MM:SS, written by both seekbar listeners and passed as the -ss value;
     * it is null until one of those listeners has run.
     */
    String startTime;
    /**
     * End of the cut as HH:MM:SS, written next to startTime and passed as the -to value.
     */
    String endTime;
    LinearLayout Back;
    LinearLayout btnDone;
    VideoView video;
    //other variables
    String videoPath;
    /**
     * Length of the source in whole seconds, set once in onCreate; it stays 0 if the temporary
     * player there throws.
     */
    int duration;
    String emptyText = "";
    /**
     * Kept when no video track reports a frame rate.
     */
    int frameRate = 24;
    /**
     * Estimated frame count of the whole source, duration times frameRate, used as the divisor for
     * cut progress; it stays 0 until readFrameRate finds a frame rate.
     */
    int TotalFrame;
    private MediaPlayer mediaPlayer;
    private VideoController videoController;
    private MediaController mediaController;
    /**
     * Not assigned anywhere in this class; it must be set by the time loadFfmpegBinary runs in
     * onCreate, which comes after app.getVideoCutter().inject(this).
     */
    public com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;
    RoundedHorizontalProgressBar horizontal;
    TextView percentText;
    EditText inputText;
    TextView statusText, usernameHint, fonttxt;
    Typeface face;
    ProgressBar circleLoadingView;
    /**
     * Position in ms of the VideoView preview, filled from saved state; zero means a fresh start,
     * and only then does the prepared listener start playback.
     */
    private int currentPosition = 0;
    /**
     * Replaced by the retained non-configuration object when there is one; otherwise it carries
     * the video path as its message.
     */
    private ProgressInfo progressInfo = new ProgressInfo();
    /**
     * Builds and shows the save dialog each time Done is tapped; the cut itself starts only from
     * the dialog's OK button, using the start and end strings held at that moment.
     */
    public View.OnClickListener doneClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg2) {
            // Paused, not stopped, so the preview can still play after the cut.
            mediaPlayer.pause();

            // Output folder under external storage, two levels deep and named by string resources;
            // mkdirs creates both levels when they are missing.
            File mydir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.my_video_folder_name));

            if (!mydir.exists()) {
                mydir.mkdirs();
            }

            // With no path in the launching intent, tapping Done does nothing beyond pausing.
            if (videoPath != null) {

                final Dialog cutter = new Dialog(EditVideoActivity.this, R.style.AppTheme);
                cutter.setContentView(R.layout.dailog);
                // When ads are enabled, the dialog ad is shown with this dialog as its host.
                if(AdsConfig.isEnabled(getApplicationContext())){

                    AdsHelper.showDialogAd(EditVideoActivity.this,cutter);
                }

                // The dialog fills the screen.
                cutter.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

                horizontal = (RoundedHorizontalProgressBar) cutter.findViewById(R.id.progress_bar);
                // Both indicators start at zero; emptyText plus 0 gives the text "0".
                horizontal.setProgress(0);

                percentText = (TextView) cutter.findViewById(R.id.perr);
                percentText.setText(emptyText + 0);

                usernameHint = (TextView) cutter.findViewById(R.id.text_dummy_hint_username);

                inputText = (EditText) cutter.findViewById(R.id.input);

                // Shows the floating hint for the name field when the field gains focus, after a
                // 100 ms delay.
                inputText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    usernameHint.setVisibility(View.VISIBLE);
                                }
                            }, 100);
                        } else {
                            // When focus leaves the field, the hint stays visible only if a name
                            // was typed.
                            if (inputText.getText().length() > 0) {
                                usernameHint.setVisibility(View.VISIBLE);
                            } else {
                                usernameHint.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });

                okButtonLayout = (LinearLayout) cutter.findViewById(R.id.oky);
                circleLoadingView = (ProgressBar) cutter.findViewById(R.id.circle_loading_view);
                // The spinner uses the drawable built from the four preference colors.
                circleLoadingView.setIndeterminateDrawable(createProgressDrawable());

                statusText = (TextView) cutter.findViewById(R.id.textProssec);

                // Made visible by onSuccess; tapping it leaves the editor.
                myCreationImage = (ImageView) cutter.findViewById(R.id.MyCreation);

                progressDialogLayout = (LinearLayout) cutter.findViewById(R.id.ProgeressDailog);
                editableNameLayout = (LinearLayout) cutter.findViewById(R.id.EditableName);

                // Opens MyFilesActivity with Position 1 and finishes this activity, so Back from
                // there does not return to the editor.
                myCreationImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {

                        Intent intent = new Intent(getApplicationContext(), MyFilesActivity.class);
                        intent.putExtra("Position", 1);

                        startActivity(intent);
                        finish();
                    }
                });

                okButtonLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {

                        // Hides the keyboard before the dialog switches from the name pane to the
                        // progress pane.
                        InputMethodManager input = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        input.hideSoftInputFromWindow(okButtonLayout.getWindowToken(), 0);

                        if (inputText != null) {
                            // The typed name is used as is, with ".mp4" added; for example "clip"
                            // becomes <folder>/clip.mp4.
                            final String result = inputText.getText().toString();
                            // The progress pane is shown before any check; each branch that does
                            // not start ffmpeg switches back to the name pane.
                            progressDialogLayout.setVisibility(View.VISIBLE);
                            editableNameLayout.setVisibility(View.GONE);
                            File file = new File(mydir.getAbsolutePath() + "/" + result + ".mp4");
                            final String mediaPath = file.getPath();

                            // The existence check runs before the empty-name check, so an empty
                            // name first looks for a file named ".mp4".
                            if (file.exists()) {
                                new AlertDialog.Builder(EditVideoActivity.this)
                                        .setMessage("File exist with same name.")
                                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        })
                                        .show();
                                progressDialogLayout.setVisibility(View.GONE);
                                editableNameLayout.setVisibility(View.VISIBLE);

                            } else if (result.length() != 0) {
                                // Input first, then -ss and -to after it, with -codec copy so the
                                // streams are copied without re-encoding; the output path is the
                                // last element, which onFinish relies on.
                                String[] commands = new String[]{"-i", videoPath, "-ss", String.valueOf(startTime), "-codec", "copy",
                                        "-to", String.valueOf(endTime), mediaPath};
                                if (commands.length != 0) {
                                    runFfmpegCommand(commands);
                                    // Both previews are paused while ffmpeg works on the file.
                                    mediaPlayer.pause();
                                    video.pause();
                                }
                            } else {
                                Toast.makeText(EditVideoActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                                editableNameLayout.setVisibility(View.VISIBLE);
                                progressDialogLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
                cutter.show();
            }
        }
    };
    /**
     * Dialog panes: the OK button, the progress pane and the name-entry pane; each OK branch
     * leaves one of the last two visible and the other gone.
     */
    LinearLayout okButtonLayout, progressDialogLayout, editableNameLayout;

    ImageView myCreationImage;
    /**
     * Second preview; its holder reports to this activity, which binds mediaPlayer to it in
     * surfaceCreated.
     */
    VideoView surface;

    /**
     * Called once from onCreate, after injection, so that ffmpeg.execute can run later from the
     * dialog.
     */
    private void loadFfmpegBinary() {
        try {
            // The onFailure() override and FFmpegNotSupportedException both lead to the same dialog, which
            // ends the activity.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {
                @Override
                public void onFailure() {
                    EditVideoActivity.this.showUnsupportedDialog();
                }

            });
        } catch (FFmpegNotSupportedException ex) {
            showUnsupportedDialog();
        }

    }

    /**
     * The dialog cannot be cancelled, so its OK button, which finishes the activity, is the only
     * way out.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(EditVideoActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        EditVideoActivity.this.finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Asks the media scanner to index the new file so other apps can find it; no MIME type is
     * passed, and the completion callback does nothing.
     */
    private void scanFile(File file) {
        MediaScannerConnection.scanFile(
                this,
                new String[]{file.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {

                    }
                }

        );
    }

    /**
     * Starts the cut asynchronously; the handler callbacks update the dialog's status text,
     * percent label and bar as ffmpeg runs.
     */
    private void runFfmpegCommand(String[] commands) {
        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String s) {
                    // Any ffmpeg failure shows a dialog that cannot be cancelled, and its OK
                    // button finishes the activity.
                    new AlertDialog.Builder(EditVideoActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("Can't not play this video.")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditVideoActivity.this.finish();
                                }
                            })
                            .create()
                            .show();
                }

                @Override
                public void onSuccess(String message) {
                    // Success hides the spinner, shows the My Creation button and forces the bar
                    // to 100%, since progress lines rarely reach exactly the total.
                    circleLoadingView.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    myCreationImage.setVisibility(View.VISIBLE);
                    horizontal.setProgress(100);
                    percentText.setText("100%");
                }

                @Override
                public void onStart() {
                    statusText.setText("Please wait..");

                }

                @Override
                public void onFinish() {

                    // This scans the new file, the command's last argument; onSuccess has already
                    // marked the dialog as done at 100%.
                    File file = new File(commands[commands.length - 1]);
                    // Runs after both success and failure, so the path is scanned either way.
                    scanFile(file);


                }


                @Override
                public void onProgress(String message) {
                    // ffmpeg progress lines begin with "frame=", six characters, so the text from
                    // index 6 up to "fps" is the frame count; for "frame=  120 fps=30" that is "
                    // 120 ", which parses as 120 once the spaces are removed.
                    int index = message.indexOf("fps");

                    if (index != -1) {
                        String fpsText = message.substring(6, index);
                        try {
                            float value = Float.parseFloat(fpsText.replace(" ", ""));

                            if (value != 0) {
                                // With TotalFrame 2400 (100 s at 24 fps), 120 frames gives (120 /
                                // 2400) * 100 = 5%.
                                int percentage = (int) ((value / TotalFrame) * 100);
                                horizontal.setProgress(percentage);
                                percentText.setText(percentage + "%");
                            }

                        } catch (Exception e) {

                        }
                    }
                }

            });
        } catch (FFmpegCommandAlreadyRunningException ex) {
            // If a command is already running, nothing new starts and the dialog goes back to the
            // name pane.
            progressDialogLayout.setVisibility(View.GONE);
            editableNameLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the frame rate of the video track and derives TotalFrame from it; it needs duration to
     * be set first, which onCreate ensures.
     */
    private void readFrameRate() {
        MediaExtractor mediaExtractor = new MediaExtractor();

        try {
            mediaExtractor.setDataSource(String.valueOf(new File(videoPath)));
            int i = 0;
            int trackCount = mediaExtractor.getTrackCount();
            while (i < trackCount) {
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                // All tracks are scanned, so if several video tracks report a rate, the last one
                // wins.
                if (format.getString(MediaFormat.KEY_MIME).startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRate = format.getInteger(MediaFormat.KEY_FRAME_RATE);
                        TotalFrame = duration * frameRate;
                    }
                }
                i++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The extractor is released in finally, whether or not setDataSource threw.
            mediaExtractor.release();

        }

    }

    /**
     * Sets the seekbar to the video's length in ms and registers two listeners: one turns the
     * thumbs into HH:MM:SS labels and cut strings while dragging, and one also seeks the surface
     * preview when a drag ends.
     */
    private void setupRangeSeekbar() {
        final CrystalRangeSeekbar rangeBar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar3);

        final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(videoPath);
        // The length comes from container metadata in ms, unlike the whole seconds in duration.
        final long durationMs = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The range runs from 0 to the full length in ms, so thumb values are millisecond
        // positions.
        rangeBar.setMinValue(0f).setMaxValue(durationMs).apply();

        final TextView tMin = (TextView) findViewById(R.id.textMin3);
        final TextView tMax = (TextView) findViewById(R.id.textMax3);
        Handler handler = new Handler();
        // After one second, the thumbs are placed at 0 and at a fifth of the length; a 60000 ms
        // video starts with 0 to 12000 ms selected.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rangeBar.setMinValue(0f).setMinStartValue(0f).setMaxStartValue((int) durationMs / 5).apply();
            }
        }, 1000);

        rangeBar.setOnRangeSeekbarChangeListener(new OnRangeChangeListener() {
            @Override
            public void valueChanged(Number minumum, Number maximam) {
                try {
                    // Milliseconds are turned into h:m:s by whole-number division; 3725000 ms is
                    // 3725 s, so 1 hour, (3725 - 3600) / 60 = 2 minutes and 3725 - 120 - 3600 = 5
                    // seconds, giving "01:02:05".
                    long maxSeconds = (Long.parseLong(String.valueOf(maximam))) / 1000;
                    long endHours = maxSeconds / 3600;
                    long endHourSeconds = endHours > 0 ? endHours * 3600 : 0;
                    long endMinutes = (maxSeconds - endHourSeconds) / 60;
                    long endSeconds = maxSeconds - (endMinutes * 60) - (endHours * 60 * 60);
                    long minSeconds = (Long.parseLong(String.valueOf(minumum))) / 1000;
                    long startHours = minSeconds / 3600;
                    long startHourSeconds = startHours > 0 ? startHours * 3600 : 0;
                    long startMinutes = (minSeconds - startHourSeconds) / 60;
                    long startSeconds = minSeconds - (startMinutes * 60) - (startHours * 60 * 60);
                    // Digits are formatted with Locale.US, so they stay Latin for ffmpeg, which gets
                    // these strings as -ss and -to.
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", startHours, startMinutes, startSeconds);
                    endTime = String.format(Locale.US, "%02d:%02d:%02d", endHours, endMinutes, endSeconds);


                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // The labels are updated even when parsing fails, in which case they show the
                // previous strings.
                tMin.setText(String.valueOf(startTime));
                tMax.setText(String.valueOf(endTime));
            }
        });
        // Runs when a drag ends; it recomputes both strings the same way and moves the surface
        // preview to the new start.
        rangeBar.setOnRangeSeekbarFinalValueListener(new OnFinalValueListener() {
            @Override
            public void finalValue(Number minumum, Number maximam) {
                long maxSeconds;
                try {
                    maxSeconds = (Long.parseLong(String.valueOf(maximam))) / 1000;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    // An unreadable end value leaves both strings and the preview as they were.
                    return;
                }
                long endHours = maxSeconds / 3600;
                long endHourSeconds = endHours > 0 ? endHours * 3600 : 0;
                long endMinutes = (maxSeconds - endHourSeconds) / 60;
                long endSeconds = maxSeconds - (endMinutes * 60) - (endHours * 60 * 60);
                try {
                    long minMillis = (Long.parseLong(String.valueOf(minumum)));
                    long minSeconds = minMillis / 1000;
                    long startHours = minSeconds / 3600;
                    long startHourSeconds = startHours > 0 ? startHours * 3600 : 0;
                    long startMinutes = (minSeconds - startHourSeconds) / 60;
                    long startSeconds = minSeconds - (startMinutes * 60) - (startHours * 60 * 60);
                    // The seek uses the raw millisecond value, not the value rounded down to whole
                    // seconds used for the string.
                    mediaPlayer.seekTo((int) minMillis);
                    startTime = String.format(Locale.US, "%02d:%02d:%02d", startHours, startMinutes, startSeconds);

                    endTime = String.format(Locale.US, "%02d:%02d:%02d", endHours, endMinutes, endSeconds);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Builds the spinner's indeterminate drawable with the four colors from readProgressColors.
     */
    private Drawable createProgressDrawable() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        Integer.parseInt(prefs.getString(getString(R.string.progressBar_pref_key),
                getString(R.string.progressBar_pref_defValue)));

        return new ProgressDrawables.ProgressDrawableBuilder(this).colors(readProgressColors()).build();
    }

    /**
     * Four spinner colors from default preferences, each falling back to a color resource: white
     * for the first two and line_color for the last two.
     */
    private int[] readProgressColors() {
        int[] retVal = new int[4];

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        retVal[0] = prefs.getInt(getString(R.string.firstcolor_pref_key),
                getResources().getColor(R.color.white));
        retVal[1] = prefs.getInt(getString(R.string.secondcolor_pref_key),
                getResources().getColor(R.color.white));
        retVal[2] = prefs.getInt(getString(R.string.thirdcolor_pref_key),
                getResources().getColor(R.color.line_color));
        retVal[3] = prefs.getInt(getString(R.string.fourthcolor_pref_key),
                getResources().getColor(R.color.line_color));
        return retVal;
    }

    /**
     * Sets up the VideoView preview: the controller is created only once, the file URI is set, and
     * playback starts when the player is prepared.
     */
    private void setupVideoPlayer() {
        if (mediaController == null) {
            mediaController = new MediaController(this);
            mediaController.setAnchorView(video);
            video.setMediaController(mediaController);
        }
        try {
            File f = new File(videoPath);
            video.setVideoURI(Uri.fromFile(f));
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }
        video.requestFocus();
        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The player is moved to the saved position before the decision to start.
                video.seekTo(currentPosition);

                // Playback starts on its own only for a fresh start; a restored position stays
                // paused there.
                if (currentPosition == 0) {
                    video.start();

                }
                // A size change puts the controller back on the VideoView so it stays aligned with
                // the resized view.
                mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
                    @Override
                    public void onVideoSizeChanged(MediaPlayer mp, int widthA, int heightB) {
                        mediaController.setAnchorView(video);
                    }
                });
            }
        });
    }

    /**
     * Status bar coloring exists only from Lollipop on; on older versions this does nothing.
     */
    public void setStatusBarColor2(int colorResId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), colorResId));
        }
    }

    /**
     * Setup order matters: the content view must be set before views are found, duration must be
     * known before readFrameRate, and mediaPlayer's data source must be set before surfaceCreated
     * calls prepareAsync.
     */
    @Override
    protected void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Must come before setContentView, since window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.v_cutter_activity_edit_video);
        Adv = (FrameLayout) findViewById(R.id.adBar);
        if(AdsConfig.isEnabled(getApplicationContext())){
            AdsConfig.loadBanner(Adv,getApplicationContext());
        }
        videoPath = getIntent().getStringExtra("videoPath");

        // get duration of video
        try {
            // A temporary player is used only to read the length, in whole seconds, and is
            // released at once; any failure, such as create returning null, is caught and leaves
            // duration at 0.
            Uri myUri = Uri.fromFile(new File(videoPath));
            MediaPlayer mmp = MediaPlayer.create(this, myUri);
            duration = mmp.getDuration() / 1000;
            mmp.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
        video = (VideoView) findViewById(R.id.videoView1);
        setupVideoPlayer();
        setStatusBarColor2( R.color.colorPrimary);
        VideoEditorApp app = (VideoEditorApp) getApplication();


        // Runs before loadFfmpegBinary, which uses the ffmpeg field.
        app.getVideoCutter().inject(this);

        fonttxt = (TextView) findViewById(R.id.fonttxt);

        face = Typeface.createFromAsset(getAssets(),
                "CircularStd-Book.otf");
        fonttxt.setTypeface(face);


        loadFfmpegBinary();

        rangeSeekbar = (CrystalRangeSeekbar) findViewById(R.id.rangeSeekbar3);
        Back = (LinearLayout) findViewById(R.id.Back);
        Back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        context = this;
        //*** export or done button click listener
        btnDone = (LinearLayout) findViewById(R.id.btnDone);
        btnDone.setOnClickListener(doneClickListener);


        // restore retained state
        final Object data = getLastNonConfigurationInstance();
        // Without retained data, a new ProgressInfo holds the video path; after a configuration
        // change the retained object is reused.
        if (data == null) {
            progressInfo.setMessage(videoPath);
        } else {
            progressInfo = (ProgressInfo) data;
        }

        surface = (VideoView) findViewById(R.id.videoSurface);
        // This activity becomes the holder callback, so mediaPlayer is bound and prepared only
        // once the surface exists.
        surface.getHolder().addCallback(this);

        loadingProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        mediaPlayer = new MediaPlayer();

        videoController = new VideoController(this);

        try {

            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            // Only the data source and prepared listener are set here; preparing waits for
            // surfaceCreated.
            mediaPlayer.setDataSource(this, Uri.parse(videoPath));
            mediaPlayer.setOnPreparedListener(this);

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {

            e.printStackTrace();
        }

        setupRangeSeekbar();
        // Must follow the duration read above, since TotalFrame is duration times the frame rate.
        readFrameRate();

    }

    @Override
    protected void onDestroy() {
        // The keep-screen-on flag added in onCreate is cleared and the preview player released
        // before the activity is torn down.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        mediaPlayer.release();
        super.onDestroy();

    }

    /**
     * Pauses the surface preview when the activity leaves the foreground; any exception from the
     * player is printed, not thrown.
     */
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
     * Called through prepareAsync in surfaceCreated: it attaches the controller to this activity
     * and its container, then starts playback.
     */
    @Override
    public void onPrepared(MediaPlayer mediaplayer) {

        videoController.setMediaPlayer(this);
        videoController.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        mediaPlayer.start();
        // The first size report means frames are ready, so the loading spinner is hidden and the
        // controller shown.
        mediaplayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int widthA, int heightB) {
                loadingProgressBar.setVisibility(View.GONE);
                videoController.show();

            }
        });

    }

    /**
     * Reads the position saved in onSaveInstanceState and seeks the VideoView there; the prepared
     * listener then leaves playback paused.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        currentPosition = savedInstanceState.getInt("CurrentPosition");
        video.seekTo(currentPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the VideoView's position under "CurrentPosition" and pauses it.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("CurrentPosition", video.getCurrentPosition());
        video.pause();
    }

    /**
     * Touches reaching the activity are not consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * The MediaPlayerControl methods used by VideoController all act on the surface preview's
     * mediaPlayer, not on the VideoView.
     */
    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);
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
    public void start() {
        mediaPlayer.start();
    }

    /**
     * Pauses, then asks for the opposite orientation; the change recreates the activity unless the
     * manifest handles it.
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

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    /**
     * No audio session is reported, and the buffer level is always 0.
     */
    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    /**
     * Binds mediaPlayer to the new surface and starts async preparation, which ends in onPrepared;
     * failures, such as a missing data source, are printed.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            mediaPlayer.setDisplay(holder);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * No cleanup here; mediaPlayer is released only in onDestroy.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public boolean canPause() {
        return true;
    }

}
