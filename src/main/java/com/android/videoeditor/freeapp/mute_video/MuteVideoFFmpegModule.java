/*
 * Provides the FFmpeg object for the mute-video screen from FFmpeg.getInstance with the
 * application context.
 */
package com.android.videoeditor.freeapp.mute_video;

import com.android.videoeditor.freeapp.VideoEditorApp;

public class MuteVideoFFmpegModule {
    com.github.hiteshsondhi88.libffmpeg.FFmpeg provideFFmpeg() {
        return com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }
}
