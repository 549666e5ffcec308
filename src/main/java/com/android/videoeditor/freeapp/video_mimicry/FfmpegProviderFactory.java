/*
 * Dagger factory that asks FfmpegModule for FFmpeg on every get and throws rather than hand out
 * null.
 */
package com.android.videoeditor.freeapp.video_mimicry;

public final class FfmpegProviderFactory implements dagger.internal.Factory {
    private final FfmpegModule module;

    public FfmpegProviderFactory(FfmpegModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Object get() {
        return provideFfmpeg();
    }

    public com.github.hiteshsondhi88.libffmpeg.FFmpeg provideFfmpeg() {
        // If the module returns null, checkNotNull throws a NullPointerException carrying this
        // message.
        return dagger.internal.Preconditions.checkNotNull(
                module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static dagger.internal.Factory<com.github.hiteshsondhi88.libffmpeg.FFmpeg> create(FfmpegModule module) {
        return new FfmpegProviderFactory(module);
    }
}
