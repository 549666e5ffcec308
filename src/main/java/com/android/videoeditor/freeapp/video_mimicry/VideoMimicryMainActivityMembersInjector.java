package com.android.videoeditor.freeapp.video_mimicry;

public final class VideoMimicryMainActivityMembersInjector implements a.a_2<VideoMimicryMainActivity> {
    private final javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider;

    public VideoMimicryMainActivityMembersInjector(javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;
    }

    public static a.a_2<VideoMimicryMainActivity> create(javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
        return new VideoMimicryMainActivityMembersInjector(ffmpegProvider);
    }

    @Override
    public void a(VideoMimicryMainActivity instance) {
        // A null activity fails at once with a NullPointerException instead of leaving ffmpeg
        // unset.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Writes the package-private field directly, so this class must stay in the activity's
        // package.
        instance.ffmpeg = ffmpegProvider.b();
    }
}
