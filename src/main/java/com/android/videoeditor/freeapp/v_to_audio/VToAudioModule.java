/*
 * Supplies the library's FFmpeg object for the context from VideoEditorApp.getAppContext.
 */
package com.android.videoeditor.freeapp.v_to_audio;

import com.android.videoeditor.freeapp.VideoEditorApp;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public class VToAudioModule {

    FFmpeg provideFfmpeg(){
        return FFmpeg.getInstance(VideoEditorApp.getAppContext());
    };

}
