/*
 * Wires one FFmpeg object into VideoMimicryMainActivity. build() supplies a default FfmpegModule,
 * initialize wraps that module's factory in a caching provider and hands the provider to a members
 * injector, and inject passes the activity to that injector.
 */
package com.android.videoeditor.freeapp.video_mimicry;

/**
 * Supplies the ffmpeg instance to VideoMimicryMainActivity.
 */
public final class DaggerVideoMimicryComponent implements VideoMimicryComponent {
    private javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;
    private dagger.MembersInjector<VideoMimicryMainActivity> videoMimicryMainActivityMembersInjector;

    private DaggerVideoMimicryComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(Builder builder) {
        // DoubleCheck calls the factory only on the first get and then returns the same object, so
        // every inject through this component receives the same FFmpeg.
        ffmpegProvider = dagger.internal.DoubleCheck.provider(FfmpegProviderFactory.create(builder.ffmpegModule));
        videoMimicryMainActivityMembersInjector = VideoMimicryMainActivityMembersInjector.create(ffmpegProvider);
    }

    @Override
    public void inject(VideoMimicryMainActivity videoMimicryMainActivity) {
        videoMimicryMainActivityMembersInjector.injectMembers(videoMimicryMainActivity);
    }

    public static final class Builder {
        private FfmpegModule ffmpegModule;

        private Builder() {
        }

        public VideoMimicryComponent build() {
            // When no module was set, a default FfmpegModule is created here, so initialize never
            // sees a null module.
            if (ffmpegModule == null) {
                ffmpegModule = new FfmpegModule();
            }
            return new DaggerVideoMimicryComponent(this);
        }
    }
}
