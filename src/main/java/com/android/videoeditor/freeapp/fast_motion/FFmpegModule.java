/*
 * Supplies the FFmpeg object for the fast-motion screen by calling FFmpeg.getInstance with the
 * application context.
 */
package com.android.videoeditor.freeapp.fast_motion;

import com.android.videoeditor.freeapp.VideoEditorApp;

public class FFmpegModule {
    com.github.hiteshsondhi88.libffmpeg.FFmpeg provideFFmpeg() {
        return com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }
}
