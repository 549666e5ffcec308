/*
 * Writes the FFmpeg object from its provider into VideoMimicryMainActivity's package-private
 * ffmpeg field, which is why this class sits in the same package.
 */
package com.android.videoeditor.freeapp.video_mimicry;

public final class VideoMimicryMainActivityMembersInjector implements dagger.MembersInjector<VideoMimicryMainActivity> {
    private final javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

    public VideoMimicryMainActivityMembersInjector(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;
    }

    public static dagger.MembersInjector<VideoMimicryMainActivity> create(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
        return new VideoMimicryMainActivityMembersInjector(ffmpegProvider);
    }

    @Override
    public void injectMembers(VideoMimicryMainActivity instance) {
        // A null activity is rejected with a NullPointerException before the provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // With the component's caching provider, each injected activity gets the same FFmpeg
        // object.
        instance.ffmpeg = ffmpegProvider.get();
    }
}
