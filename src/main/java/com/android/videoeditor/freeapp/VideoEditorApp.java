/*
 * Multidex-enabled Application that, at startup, stores the application context in a static field
 * and builds one component per editing feature. Each component is exposed through its own getter.
 * Feature code reaches its component by taking this Application object and calling the matching
 * getter, which returns the same instance on every call. All component fields stay null until
 * onCreate has run.
 */
package com.android.videoeditor.freeapp;

import android.content.Context;

public class VideoEditorApp extends android.support.multidex.MultiDexApplication {

    /**
     * Static, so code without a Context can read it through getAppContext. It is null before
     * onCreate.
     */
    private static Context appContext;
    private static String versionName;
    private static String dataPath;

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Package-private and assigned only in onCreate. The same pattern holds for every feature
     * field below.
     */
    com.android.videoeditor.freeapp.fast_motion.FastMotionInjector fastMotion;

    public com.android.videoeditor.freeapp.fast_motion.FastMotionInjector getFastMotion() {
        return fastMotion;
    }

    com.android.videoeditor.freeapp.mute_video.MuteVideoInjector muteVideo;

    public com.android.videoeditor.freeapp.mute_video.MuteVideoInjector getMuteVideo() {
        return muteVideo;
    }

    com.android.videoeditor.freeapp.reverse_video.ReverseVideoInjector reverseVideo;

    public com.android.videoeditor.freeapp.reverse_video.ReverseVideoInjector getReverseVideo() {
        return reverseVideo;
    }

    com.android.videoeditor.freeapp.slow_motion.SlowMotionActivityInjector slowMotion;

    public com.android.videoeditor.freeapp.slow_motion.SlowMotionActivityInjector getSlowMotion() {
        return slowMotion;
    }

    com.android.videoeditor.freeapp.v_to_audio.VToAudioActivityInjector videoToAudio;

    public com.android.videoeditor.freeapp.v_to_audio.VToAudioActivityInjector getVideoToAudio() {
        return videoToAudio;
    }

    com.android.videoeditor.freeapp.video_mimicry.VideoMimicryComponent videoMimicry;

    public com.android.videoeditor.freeapp.video_mimicry.VideoMimicryComponent getVideoMimicry() {
        return videoMimicry;
    }


    com.android.videoeditor.freeapp.video_converter.VideoConverterInjector videoConverter;
    public com.android.videoeditor.freeapp.video_converter.VideoConverterInjector getVideoConverter() {
        return videoConverter;
    }

    com.android.videoeditor.freeapp.VideoCutter.VideoCutterInjector videoCutter;
    public com.android.videoeditor.freeapp.VideoCutter.VideoCutterInjector getVideoCutter()
    {
        return videoCutter;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before any component is built, so a component that calls getAppContext during
        // construction sees a non-null value.
        appContext = this.getApplicationContext();
        // Each builder().build() creates one instance per process. The fields are typed as
        // injector interfaces, so each built component must be assignable to its field's type.
        fastMotion =  com.android.videoeditor.freeapp.fast_motion.FastMotionComponent.builder().build();
        muteVideo = com.android.videoeditor.freeapp.mute_video.MuteVideoComponent.builder().build();
        // This builder comes from ReverseVideoInjectorImpl, and the videoMimicry one below from
        // DaggerVideoMimicryComponent, unlike the other features, which use a Component class.
        reverseVideo = com.android.videoeditor.freeapp.reverse_video.ReverseVideoInjectorImpl.builder().build();
        slowMotion = com.android.videoeditor.freeapp.slow_motion.SlowMotionComponent.builder().build();
        videoToAudio = com.android.videoeditor.freeapp.v_to_audio.VToAudioComponent.builder().build();
        videoMimicry = com.android.videoeditor.freeapp.video_mimicry.DaggerVideoMimicryComponent.builder().build();
        videoConverter = com.android.videoeditor.freeapp.video_converter.VideoConverterComponent.builder().build();
        videoCutter = com.android.videoeditor.freeapp.VideoCutter.VideoCutterComponent.builder().build();

    }
}
