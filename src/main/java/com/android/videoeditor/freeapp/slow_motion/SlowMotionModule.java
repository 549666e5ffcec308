/*
 * Supplies the library's FFmpeg object for the context from VideoEditorApp.getAppContext.
 */
package com.android.videoeditor.freeapp.slow_motion;

import com.android.videoeditor.freeapp.VideoEditorApp;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public class SlowMotionModule {

    FFmpeg provideFfmpeg(){
        return FFmpeg.getInstance(VideoEditorApp.getAppContext());
    };

}
