/*
 * Builds a horizontal playback bar of a play/pause button, a position seek bar and a full-screen
 * button, all driving whatever MediaPlayerControl was last set. Clicks and drags call into the
 * player, while the refresher reads it back into the bar every 500 ms for as long as it is playing
 * and the bar is visible. show is how that refresh starts again: setMediaPlayer refreshes only
 * once, and setAnchorView only places the bar at the bottom of a frame.
 */
package com.android.videoeditor.freeapp.video_converter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Playback bar (play/pause, position seek bar, full screen) laid over an anchor frame.
 */
public class VideoController extends LinearLayout {

    private static final int REFRESH_MS = 500;

    private MediaPlayerControl player;
    private final Button playButton;
    private final SeekBar seekBar;

    /**
     * Each run repaints once and reposts itself only while playback continues and the bar is
     * shown, so a pause or a hidden bar ends the chain after one last update.
     */
    private final Runnable refresher = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (player != null && player.isPlaying() && getVisibility() == VISIBLE) {
                postDelayed(this, REFRESH_MS);
            }
        }
    };

    public VideoController(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0x99000000);

        playButton = new Button(context);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player == null) return;
                if (player.isPlaying()) {
                    player.pause();
                } else {
                    player.start();
                }
                // Restarting the refresh after a toggle relabels the button at once and, after
                // start, brings back the 500 ms loop that a pause had ended.
                show();
            }
        });
        addView(playButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only touches seek: updateProgress also calls setProgress, and without the
                // fromUser check each refresh would seek the player to where it already is.
                if (fromUser && player != null) {
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                show();
            }
        });
        // Width 0 with weight 1 gives the seek bar all the space left between the two buttons.
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        Button fullScreen = new Button(context);
        fullScreen.setText("Full");
        fullScreen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (player != null) player.toggleFullScreen();
            }
        });
        addView(fullScreen, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMediaPlayer(MediaPlayerControl player) {
        this.player = player;
        updateProgress();
    }

    /** Puts the bar at the bottom of the anchor, moving it out of any earlier one. */
    public void setAnchorView(FrameLayout anchor) {
        // A view can have only one parent, so adding the bar to a second anchor without this
        // removal would throw.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor.addView(this, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void show() {
        setVisibility(VISIBLE);
        // Clearing any pending run first keeps a single refresh chain when show is called while
        // one is already queued.
        removeCallbacks(refresher);
        refresher.run();
    }

    private void updateProgress() {
        if (player == null) return;
        int duration = player.getDuration();
        // An unknown or zero duration leaves the bar's max and position as they were; for example,
        // duration 6000 and position 1500 put the thumb a quarter of the way along.
        if (duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(player.getCurrentPosition());
        }
        seekBar.setEnabled(player.canSeekBackward() || player.canSeekForward());
        playButton.setText(player.isPlaying() ? "Pause" : "Play");
        // While playing, the button is enabled only if the player can pause; while stopped it can
        // always start.
        playButton.setEnabled(!player.isPlaying() || player.canPause());
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a queued refresh from running against a bar that is no longer on screen.
        removeCallbacks(refresher);
        super.onDetachedFromWindow();
    }

    /** What the bar drives: the activity's own MediaPlayer. */
    public interface MediaPlayerControl {
        void start();

        void pause();

        int getDuration();

        int getCurrentPosition();

        void seekTo(int pos);

        boolean isPlaying();

        int getBufferPercentage();

        int getAudioSessionId();

        boolean canPause();

        boolean canSeekBackward();

        boolean canSeekForward();

        void toggleFullScreen();
    }
}
