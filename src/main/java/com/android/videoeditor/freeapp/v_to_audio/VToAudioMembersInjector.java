package com.android.videoeditor.freeapp.v_to_audio;

import com.github.hiteshsondhi88.libffmpeg.e;

public final class VToAudioMembersInjector implements a.a_2<V_To_AudioMainActivity> {
    private final javax.a.a_2<e> ffmpegProvider;


    public VToAudioMembersInjector(javax.a.a_2<e> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;

    }

    public static a.a_2<V_To_AudioMainActivity> create(
            javax.a.a_2<e> ffmpegProvider) {
        return new VToAudioMembersInjector(ffmpegProvider);
    }

    /**
     * A null activity throws before any field is set; otherwise the field is overwritten on every
     * call with whatever the provider returns.
     */
    @Override
    public void a(V_To_AudioMainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.ffmpeg = ffmpegProvider.b();
        }
    }


}
