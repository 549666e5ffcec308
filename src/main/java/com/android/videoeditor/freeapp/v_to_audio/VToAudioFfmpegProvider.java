/*
 * Factory that asks a VToAudioModule for an FFmpeg on each get call; getFfmpeg turns a null result
 * into a NullPointerException carrying the message shown, and get returns it as Object because the
 * Factory type is raw.
 */
package com.android.videoeditor.freeapp.v_to_audio;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class VToAudioFfmpegProvider implements dagger.internal.Factory {
    private final VToAudioModule module;


    public VToAudioFfmpegProvider(VToAudioModule module) {
        assert module != null;
        this.module = module;
    }

    public static dagger.internal.Factory<FFmpeg> create(VToAudioModule module) {
        return new VToAudioFfmpegProvider(module);
    }

    public FFmpeg getFfmpeg() {
        return dagger.internal.Preconditions.checkNotNull(
                module.provideFfmpeg(),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Object get() {
        return this.getFfmpeg();
    }
}
