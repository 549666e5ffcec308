package com.android.videoeditor.freeapp.slow_motion;

import com.android.videoeditor.freeapp.VideoEditorApp;
import com.github.hiteshsondhi88.libffmpeg.e;

public class SlowMotionModule {

    /**
     * Built from the application context, not from any activity.
     */
    e provideFfmpeg(){
        return e.a(VideoEditorApp.getAppContext());
    };

}
