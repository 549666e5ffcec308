/*
 * Dagger module whose only provider returns the library's FFmpeg instance for the application
 * context.
 */
package com.android.videoeditor.freeapp.video_mimicry;

import com.android.videoeditor.freeapp.VideoEditorApp;

public class FfmpegModule {

    com.github.hiteshsondhi88.libffmpeg.FFmpeg provideFfmpeg() {
        return com.github.hiteshsondhi88.libffmpeg.FFmpeg.getInstance(VideoEditorApp.getAppContext());
    }
}
