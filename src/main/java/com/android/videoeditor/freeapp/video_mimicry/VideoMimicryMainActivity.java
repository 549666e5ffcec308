/*
 * Lets the user watch a chosen video while recording their own voice, then writes a new MP4 that
 * keeps the video's picture and replaces its sound with that recording. onCreate reads the video
 * path from the intent, measures its length and frame rate, prepares a MediaPlayer that starts
 * once the surface exists, and loads the injected ffmpeg binary. Tapping start records the
 * microphone to a timestamped file. Tapping stop copies it to a fixed temp file and opens a save
 * dialog. Confirming a name runs ffmpeg to merge the two and drives the dialog's progress views
 * from ffmpeg's frame counts.
 */
package com.android.videoeditor.freeapp.video_mimicry;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.android.videoeditor.freeapp.file.FileUtils;
import com.android.videoeditor.freeapp.video_converter.VideoController;
import com.androihd.videoeditor.freeapp.R;
import com.dnkilic.waveform.WaveView;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoMimicryMainActivity extends Activity implements  MediaPlayer.OnPreparedListener,
        SurfaceHolder.Callback, VideoController.MediaPlayerControl {

    /**
     * Set by stopRecording to the copied recording, or to null when the copy fails. showSaveDialog
     * opens the naming dialog only when this is non-null.
     */
    String tempAudioPath = null;
    /**
     * Path from the "videoPath" intent extra. It is used as the playback source, as the input for
     * duration and frame-rate probing, and as ffmpeg's first input.
     */
    String selectedVideo = null;
    private MediaRecorder mRecorder = null;
    /**
     * Index into file_exs. Nothing in this class changes it, so every recording path ends in
     * file_exs[0].
     */
    private int currentFormat = 0;
    private int[] output_formats = {MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.OutputFormat.THREE_GPP};
    private String[] file_exs = {".mp3", ".3gp"};
    int frameRateVideo = 24;

    VideoView videoView;
    LinearLayout btnStart;
    TextView text;
    LinearLayout btnStop;
    EditText inputBox;
    RoundedHorizontalProgressBar roundProgressBar;
    TextView percentText;
    ProgressBar circleLoadingView;
    TextView statusText;
    ImageView openMyCreation;
    LinearLayout progressDialogLayout;
    LinearLayout editableName;
    LinearLayout okButton;
    LinearLayout backButton;
    TextView fontText;
    Typeface typeface;
    /**
     * videoDuration times frameRateVideo, filled by loadFrameRate. While it is 0, onProgress makes
     * no percentage updates.
     */
    int totalFrames;
    /**
     * Whole seconds, because the millisecond duration is divided with integer division: 12500 ms
     * gives 12.
     */
    int videoDuration;
    /**
     * Assigned by VideoMimicryMainActivityMembersInjector during the inject call in onCreate, so
     * it is null until then.
     */
    com.github.hiteshsondhi88.libffmpeg.FFmpeg ffmpeg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v_mimicry_activity_main);

        // Keeps the display awake while the video plays and the voice is recorded.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        //set fontStyle
        fontText = (TextView)findViewById(R.id.fonttxt);
        typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        fontText.setTypeface(typeface);

        btnStart = (LinearLayout) findViewById(R.id.btnStart);
        btnStop = (LinearLayout) findViewById(R.id.btnStop);
        mWaveView = (WaveView) findViewById(R.id.avloadingIndicatorView);
        text = (TextView) findViewById(R.id.text);

        selectedVideo = getIntent().getStringExtra("videoPath");

        try {
            // A throwaway player used only to read the duration. MediaPlayer.create returns null
            // on failure, and the exception that follows is caught, which leaves videoDuration at
            // 0.
            MediaPlayer durationPlayer = MediaPlayer.create(VideoMimicryMainActivity.this, Uri.fromFile(new File(selectedVideo)));
            videoDuration = durationPlayer.getDuration() / 1000;
            durationPlayer.release();

        } catch (Exception e) {
            e.printStackTrace();
        }
        videoView = (VideoView) findViewById(R.id.videoview);
        videoView.getHolder().addCallback(this);

        videoProgressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // The playback player is only configured here. prepareAsync waits for surfaceCreated so
        // that a display is attached first, and playback begins in onPrepared.
        mediaPlayer = new MediaPlayer();
        mediaController = new VideoController(this);

        try {
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(this, Uri.parse(selectedVideo));
            mediaPlayer.setOnPreparedListener(this);

        } catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
            e.printStackTrace();
            // On a data-source error, the loading spinner over the video is hidden.
            videoProgressBar.setVisibility(View.GONE);
        }

        btnStart.setEnabled(true);

        // Inject dependencies
        ((VideoEditorApp) getApplication()).getVideoMimicry().inject(this);

        // ffmpeg initalisation
        initFfmpeg();

        // Set button click handlers
        setButtonListeners();

        // Start enabled and stop disabled until a recording begins.
        updateButtons(false);

        // Non-cancelable dialog whose message is set by the progress callback in runFfmpegCommand
        // and which is dismissed in onFinish.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(null);
        progressDialog.setCancelable(false);

        //back button
        backButton = (LinearLayout)findViewById(R.id.BackM);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Must run after the duration read above, because totalFrames is computed from
        // videoDuration.
        loadFrameRate();
    }

    /**
     * Casts the view to LinearLayout, so the id must name a LinearLayout in the current layout.
     */
    private void setLayoutEnabled(int id, boolean enabled) {
        ((LinearLayout) findViewById(id)).setEnabled(enabled);
    }

    private void refreshMediaScanner(File pathName) {
        // Asks the media scanner to index the file so that other apps can see it. The completion
        // callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{pathName.toString()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                }
        );
    }

    /**
     * Update buttons state.
     */
    private void updateButtons(boolean running) {
        // Exactly one of start and stop is enabled at any time.
        setLayoutEnabled(R.id.btnStart, !running);
        setLayoutEnabled(R.id.btnStop, running);
    }

    /**
     * Runs the ffmpeg command and shows its progress in the save dialog.
     */
    private void runFfmpegCommand(String[] cmd) {
        // The callbacks below write to the dialog views that showSaveDialog stores in fields, so
        // this may only be called after that dialog is built, as its OK button does.
        try {
            // Execute command
            ffmpeg.execute(cmd, new com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler() {
                @Override
                public void onStart() {
                    // Gives the dialog's spinner the color-configured drawable when the command
                    // starts.
                    circleLoadingView.setIndeterminateDrawable(createProgressDrawable());
                    statusText.setText("Please wait..");
                }

                @Override
                public void onFailure(String message) {
                    // A non-cancelable alert whose OK closes the activity, so a failed merge ends
                    // this screen.
                    new AlertDialog.Builder(VideoMimicryMainActivity.this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setMessage("Can't not play this video.")
                            .setCancelable(false)
                            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }

                            })
                            .create()
                            .show();
                }

                @Override
                public void onFinish() {
                    // Runs at the end of the command. It closes the dialog, deletes the temp-copy
                    // and timestamped recording folders, scans the output file, and switches the
                    // dialog to its finished state.
                    progressDialog.dismiss();
                    // The merged file, the output path that ends cmd, for the media scanner.
                    File file = new File(cmd[cmd.length - 1]);
                    String state1 = Environment.getExternalStorageDirectory().getPath();
                    File folder1 = new File(state1, "TempRecording");
                    if (folder1.exists()) {
                        FileUtils.deleteRecursively(folder1);
                    }

                    String state2 = Environment.getExternalStorageDirectory().getPath();
                    File folder2 = new File(state2, "AudioRecorder");
                    if (folder2.exists()) {
                        FileUtils.deleteRecursively(folder2);
                    }
                    refreshMediaScanner(file);
                    unmuteAudio();
                    circleLoadingView.setVisibility(View.GONE);
                    statusText.setText("Video has completed");
                    openMyCreation.setVisibility(View.VISIBLE);
                    // Set to exactly 100 here because the frame-based estimate in onProgress(String) may
                    // stop short of it.
                    roundProgressBar.setProgress(100);
                    percentText.setText("100" + "%");

                }

                @Override
                public void onSuccess(String message) {
                }

                @Override
                public void onProgress(String message) {
                    // Every progress line also resets the progress dialog's message.
                    progressDialog.setMessage("Please wait while Processing");

                    // ffmpeg progress lines look like "frame=  150 fps= 30 ...", so the text from
                    // index 6, just past "frame=", up to "fps" is the frame number padded with
                    // spaces.
                    int fpsIndex = message.indexOf("fps");
                    if (fpsIndex != -1) {
                        String frameText = message.substring(6, fpsIndex);
                        float currentFrame;
                        // Lines that contain "fps" without starting with "frame=", or that have
                        // "fps" before index 6, throw while parsing. The catch below skips them.
                        try {
                            currentFrame = Float.parseFloat(frameText.replace(" ", ""));
                            if (currentFrame != 0.0 && totalFrames != 0) {
                                // Example: a 10 s video at 30 fps gives totalFrames 300, and frame
                                // 150 gives 150 / 300 * 100 = 50. The guard above skips a zero
                                // frame or a zero total.
                                int finalProgress = (int) (currentFrame / totalFrames * 100);
                                roundProgressBar.setProgress(finalProgress);
                                percentText.setText(finalProgress + "%");

                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
            });
        } catch (com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException ignored) {
            // The library runs one command at a time. The dialog goes back to name entry so the
            // user can press OK again later.
            Toast.makeText(VideoMimicryMainActivity.this, "Another video is in process. Try again later.", Toast.LENGTH_SHORT).show();
            editableName.setVisibility(View.VISIBLE);
            progressDialogLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the record permission if it is not granted yet.
     *
     * @return true if the permission is already granted
     */
    private boolean checkRecordPermission() {
        // Checked through this activity, unlike isRecordPermissionGranted, which uses the
        // application context.
        int result = android.support.v4.content.ContextCompat.checkSelfPermission(VideoMimicryMainActivity.this, Manifest.permission.RECORD_AUDIO);

        List<String> listPermissionsNeeded = new ArrayList<>();

        if (result != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.RECORD_AUDIO);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            // Request code 1. The start handler checks the permission again on every tap, so once
            // it is granted, a later tap on start begins recording.
            android.support.v4.app.ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), 1);
            return false;
        }

        return true;
    }

    /**
     * Reads the frame rate from the first video track that declares one. If no track declares it,
     * frameRateVideo keeps its default of 24 and totalFrames stays 0.
     */
    private void loadFrameRate() {
        // Released in finally, so the extractor is freed even when setDataSource throws.
        MediaExtractor extractor = new MediaExtractor();
        try {
            extractor.setDataSource(String.valueOf(new File(selectedVideo)));
            int numTracks = extractor.getTrackCount();

            // Every track is scanned, so when several video tracks declare a frame rate, the last
            // one wins.
            for (int i = 0; i < numTracks; ++i) {
                MediaFormat format = extractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                if (mime.startsWith("video/")) {
                    if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                        frameRateVideo = format.getInteger(MediaFormat.KEY_FRAME_RATE);

                        // total number of frames, used to turn ffmpeg's frame count into a percentage
                        totalFrames = videoDuration * frameRateVideo;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            extractor.release();
        }
    }

    private Drawable createProgressDrawable() {
        Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(getString(R.string.progressBar_pref_key),
                        getString(R.string.progressBar_pref_defValue)));
        // Builds the spinner drawable from the four preference colors in loadProgressColors.
        return new ProgressDrawables.ProgressDrawableBuilder(this)
                .colors(loadProgressColors())
                .build();
    }

    private int[] loadProgressColors() {
        // Four slots. The first two default to white and the last two to line_color, and each can
        // be overridden in the default shared preferences.
        int[] colors = new int[4];
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        colors[0] = prefs.getInt(getString(R.string.firstcolor_pref_key), getResources().getColor(R.color.white));
        colors[1] = prefs.getInt(getString(R.string.secondcolor_pref_key), getResources().getColor(R.color.white));
        colors[2] = prefs.getInt(getString(R.string.thirdcolor_pref_key), getResources().getColor(R.color.line_color));
        colors[3] = prefs.getInt(getString(R.string.fourthcolor_pref_key), getResources().getColor(R.color.line_color));
        return colors;
    }

    private void initFfmpeg() {
        try {
            // Reads the ffmpeg field, so onCreate must inject before calling this. A load failure
            // arrives through the handler, and an unsupported device throws; both end in the same
            // dialog.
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
        // Non-cancelable, and OK finishes the activity, so the screen cannot be used once ffmpeg
        // fails to load.
        new AlertDialog.Builder(VideoMimicryMainActivity.this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle("Error")
                .setMessage("Unsupported Exception")
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .create()
                .show();
    }

    /**
     * Set button listeners.
     */
    private void setButtonListeners() {
        // Start recording
        btnStart.setOnClickListener(buttonClickListener);
        // Stop recording
        btnStop.setOnClickListener(buttonClickListener);
    }


    /**
     * Field initializers run when the object is constructed, before onCreate, so
     * setButtonListeners never attaches a null listener.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnStart: {
                    // Starts the recorder first, then swaps start for stop and shows the wave view
                    // in place of the hint text.
                    if (isRecordPermissionGranted()) {
                        updateButtons(true);
                        startRecording();
                        btnStart.setVisibility(View.GONE);
                        btnStop.setVisibility(View.VISIBLE);
                        mWaveView.setVisibility(View.VISIBLE);
                        text.setVisibility(View.GONE);
                        startSpeech(v);
                        showLoading();
                    } else {
                        checkRecordPermission();
                    }
                    break;
                }
                case R.id.btnStop: {
                    // Stops the preview and finishes the recording. stopRecording then copies the
                    // file and opens the save dialog, so a stop tap always leads to that dialog or
                    // to an alert.
                    mediaPlayer.stop();
                    updateButtons(false);
                    stopRecording();
                    hideLoading();
                    endSpeech(v);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    };

    private boolean isRecordPermissionGranted() {
        // Queried through the application context rather than the activity.
        return (VideoEditorApp.getAppContext().checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    String recorderPath = null;

    private void startRecording() {

        // A new recorder for each take. MediaRecorder requires the audio source before the output
        // format, the format before the encoder, and the output file before prepare.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // AAC in an MPEG-4 container at 44.1 kHz and 96 kbps.
        mRecorder.setAudioSamplingRate(44100);
        mRecorder.setAudioEncodingBitRate(96000);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        // newRecordingPath also stores the path in recorderPath, which stopRecording reads.
        mRecorder.setOutputFile(newRecordingPath());
        mRecorder.setOnErrorListener(errorListener);
        mRecorder.setOnInfoListener(infoListener);

        // If prepare or start fails, the error is only logged. The later stop call then throws and
        // is caught in stopRecording.
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void stopRecording() {
        if (null != mRecorder) {
            // stop throws when no audio was recorded, as after a failed start or an immediate stop.
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            // Reset and release run even when stop threw. Clearing the field keeps onDestroy from
            // releasing the recorder twice.
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        File newFile = null;

        String state = Environment.getExternalStorageDirectory().getPath();
        File folder = new File(state, "TempRecording");
        if (!folder.exists()) {
            folder.mkdirs();
        }

        // A fixed name, so each take replaces the previous temp copy. Any existing file is deleted
        // before the copy.
        newFile = new File(folder, "temp" + file_exs[currentFormat]);
        if (newFile.exists()) {
            newFile.delete();
            newFile = new File(folder, "temp" + file_exs[currentFormat]);
        }
        // recorderPath is the timestamped file from newRecordingPath. That path is set on every
        // startRecording call. A failed copy leaves no audio, so the save dialog asks for it.
        boolean copied = FileUtils.copyFile(getApplication(), new File(recorderPath), newFile);
        refreshMediaScanner(newFile);
        tempAudioPath = copied ? newFile.getAbsolutePath() : null;
        // Opens the naming dialog, or an alert when tempAudioPath is null.
        showSaveDialog();
    }

    private MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        // Recorder errors are received but ignored, so a failed take surfaces only as an empty or
        // missing copy.
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {

        }
    };

    private MediaRecorder.OnInfoListener infoListener = new MediaRecorder.OnInfoListener() {
        @Override
        public void onInfo(MediaRecorder mr, int what, int extra) {

        }
    };

    /**
     * Found under the same id that showLoading and hideLoading toggle, so both paths show and hide
     * this view.
     */
    private WaveView mWaveView;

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
        // Always reports 0 buffered.
        return 0;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void onBackPressed() {
        // The activity is finished by super before the player is stopped.
        super.onBackPressed();

        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Pauses only a playing player. Any exception from the player is logged and ignored.
            if (!(this.mediaPlayer == null) && this.mediaPlayer.isPlaying()) {

                this.mediaPlayer.pause();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released on every destroy. A recorder still running is released without
        // stop.
        mediaPlayer.release();
        if (mRecorder != null) {
            mRecorder.release();
            mRecorder = null;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false means the activity itself handles no touch events.
        return false;
    }

    public void unmuteAudio() {
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // Clears any mute on the music stream. It is called when the merge finishes.
        audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
    }


    private ProgressDialog progressDialog;

    public void showSaveDialog() {

        // Output folder under external storage, named from the videoeditor and
        // video_mimicry_folder_name strings. It is created if it is missing.
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.videoeditor) + "/" + getResources().getString(R.string.video_mimicry_folder_name));

        if (!file.exists()) {
            file.mkdirs();
        }
        if (tempAudioPath != null && selectedVideo != null) {
            // A full-screen dialog, because its window layout is set to MATCH_PARENT below.
            Dialog dialog = new Dialog(VideoMimicryMainActivity.this, R.style.AppTheme);
            dialog.setContentView(R.layout.dailog);

            // Ads handling
            if (AdsConfig.isEnabled(getApplicationContext())) {
                AdsHelper.showDialogAd(VideoMimicryMainActivity.this, dialog);
            }

            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
            inputBox = (EditText) dialog.findViewById(R.id.input);
            // ok button onClick listener
            okButton = (LinearLayout) dialog.findViewById(R.id.oky);
            //round progrss bar
            roundProgressBar = (RoundedHorizontalProgressBar) dialog.findViewById(R.id.progress_bar);
            // The progress views are stored in fields, so the ffmpeg callbacks in runFfmpegCommand
            // update this dialog.
            roundProgressBar.setProgress(0);
            percentText = (TextView) dialog.findViewById(R.id.perr);
            percentText.setText("0");

            circleLoadingView = (ProgressBar) dialog.findViewById(R.id.circle_loading_view);
            statusText = (TextView) dialog.findViewById(R.id.textProssec);

            openMyCreation = (ImageView) dialog.findViewById(R.id.MyCreation);
            progressDialogLayout = (LinearLayout) dialog.findViewById(R.id.ProgeressDailog);
            editableName = (LinearLayout) dialog.findViewById(R.id.EditableName);
            // Opens MyFilesActivity with the extra Position set to 8, then closes both the dialog
            // and this activity.
            openMyCreation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getApplicationContext(), MyFilesActivity.class);
                    intent.putExtra("Position", 8);
                    startActivity(intent);
                    dialog.dismiss();
                    finish();
                }
            });
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //hide keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(okButton.getWindowToken(), 0);

                    Editable name = null;

                    if (inputBox != null) {
                        //Get Name
                        name = inputBox.getText();

                        //show progress
                        progressDialogLayout.setVisibility(View.VISIBLE);
                        editableName.setVisibility(View.GONE);

                    }
                    // Trimming means a name of only spaces counts as empty.
                    String enteredname = name.toString().trim();

                    if (enteredname.length() != 0) {
                        // Here, file is still the output folder captured from the enclosing
                        // method; the local declared on the next line shadows it only from there
                        // on. Example: " clip " becomes <folder>/clip.mp4.
                        String finalPath = file.getAbsolutePath() + "/" + enteredname + ".mp4";

                        File file = new File(finalPath);
                        String outputPath = file.getPath();

                        if (!file.exists()) {
                            // Takes the video stream from the first input and the audio from the
                            // second, copies both without re-encoding, and stops at the shorter
                            // input.
                            String[] cmd = {"-i", selectedVideo, "-i", tempAudioPath, "-map", "0:v", "-map", "1:a", "-c", "copy", "-shortest", "-preset", "ultrafast", outputPath};

                            if (cmd.length != 0 && tempAudioPath.length() != 0 && selectedVideo.length() != 0) {
                                runFfmpegCommand(cmd);
                            }
                        } else {
                            // An existing file is never overwritten. The user is sent back to name
                            // entry.
                            new AlertDialog.Builder(VideoMimicryMainActivity.this)
                                    .setMessage("File exist with same name.")
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();

                            editableName.setVisibility(View.VISIBLE);
                            progressDialogLayout.setVisibility(View.GONE);

                        }

                    } else {

                        // An empty name restores the start button and returns the dialog to name
                        // entry.
                        btnStop.setVisibility(View.GONE);
                        btnStart.setVisibility(View.VISIBLE);
                        Toast.makeText(VideoMimicryMainActivity.this, "Enter the name", Toast.LENGTH_SHORT).show();
                        editableName.setVisibility(View.VISIBLE);
                        progressDialogLayout.setVisibility(View.GONE);
                    }
                }
            });
            dialog.show();
        } else {
            // Reached when the recording copy failed or no video path was given.
            new AlertDialog.Builder(VideoMimicryMainActivity.this).setMessage("Please select input audio.")
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    void showLoading() {
        // Same view as mWaveView, so this matches the visibility set in the start handler.
        findViewById(R.id.avloadingIndicatorView).setVisibility(View.VISIBLE);
    }

    void hideLoading() {
        findViewById(R.id.avloadingIndicatorView).setVisibility(View.GONE);
    }

    private String newRecordingPath() {
        String state = Environment.getExternalStorageDirectory().getPath();
        File folder = new File(state, "AudioRecorder");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // A millisecond timestamp keeps the name of each take unique, for example
        // <storage>/AudioRecorder/<millis>.mp3.
        recorderPath = folder.getAbsolutePath() + "/" + System.currentTimeMillis() + file_exs[currentFormat];
        return recorderPath;
    }

    private VideoController mediaController;
    private MediaPlayer mediaPlayer;

    ProgressBar videoProgressBar;

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        try {
            // The display must be attached before preparation. onPrepared then fires
            // asynchronously.
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.prepareAsync();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {

    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Registers this activity as the controller's player and anchors the controller to the
        // video container.
        mediaController.setMediaPlayer(this);
        mediaController.setAnchorView((FrameLayout) findViewById(R.id.videoSurfaceContainer));
        // The parameter shadows the field but is the same player the prepare call was made on.
        mediaPlayer.start();

        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int i, int i1) {
                // The first video size event hides the spinner and shows the controls, so the
                // controls do not appear before the picture has a size.
                videoProgressBar.setVisibility(View.GONE);
                mediaController.show();
            }
        });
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
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public void seekTo(int i) {
        mediaPlayer.seekTo(i);

    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }


    @Override
    public void toggleFullScreen() {

        // Pauses playback, then requests the opposite of the current orientation.
        mediaPlayer.pause();

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void startSpeech(View view) {
        // Called from the start handler after recording begins. It passes the wave view the
        // current display metrics.
        mWaveView.b();
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        mWaveView.a(metrics);
    }

    public void endSpeech(View view) {
        // Called from the stop handler after the recorder has stopped.
        mWaveView.a();
    }


}
