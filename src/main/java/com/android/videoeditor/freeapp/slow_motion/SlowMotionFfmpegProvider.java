package com.android.videoeditor.freeapp.slow_motion;

import com.github.hiteshsondhi88.libffmpeg.e;

public final class SlowMotionFfmpegProvider implements a.a.b_2 {
    private final SlowMotionModule module;

    public SlowMotionFfmpegProvider(SlowMotionModule module) {
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<e> create(SlowMotionModule module) {
        return new SlowMotionFfmpegProvider(module);
    }

    /**
     * Each call asks the module again; the message passed with it states that this method may not
     * yield null.
     */
    public e getFfmpeg() {
        return a.a.c.a(
                module.provideFfmpeg(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object b() {
        return this.getFfmpeg();
    }
}
