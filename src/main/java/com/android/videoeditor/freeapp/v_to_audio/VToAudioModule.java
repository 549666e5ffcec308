package com.android.videoeditor.freeapp.v_to_audio;

import com.android.videoeditor.freeapp.VideoEditorApp;
import com.github.hiteshsondhi88.libffmpeg.e;

public class VToAudioModule {

    /**
     * Built from the application context, not from any activity.
     */
    e provideFfmpeg(){
        return e.a(VideoEditorApp.getAppContext());
    };

}
