package com.android.videoeditor.freeapp.video_mimicry;

public final class FfmpegProviderFactory implements a.a.b_2 {
    private final FfmpegModule module;

    public FfmpegProviderFactory(FfmpegModule module) {
        assert module != null;
        this.module = module;
    }

    /**
     * Each call asks the module again. This class keeps no instance of its own.
     */
    @Override
    public Object b() {
        return provideFfmpeg();
    }

    public com.github.hiteshsondhi88.libffmpeg.e provideFfmpeg() {
        return a.a.c.a(
                module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static a.a.b_2<com.github.hiteshsondhi88.libffmpeg.e> create(FfmpegModule module) {
        return new FfmpegProviderFactory(module);
    }
}
