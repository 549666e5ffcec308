package com.android.videoeditor.freeapp.v_to_audio;

import com.github.hiteshsondhi88.libffmpeg.e;

public final class VToAudioFfmpegProvider implements a.a.b_2 {
    private final VToAudioModule module;


    public VToAudioFfmpegProvider(VToAudioModule module) {
        assert module != null;
        this.module = module;
    }

    public static a.a.b_2<e> create(VToAudioModule module) {
        return new VToAudioFfmpegProvider(module);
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
