/*
 * Sets the ffmpeg field of a V_To_AudioMainActivity from the provider given at creation. A null
 * activity raises NullPointerException before the provider is asked; otherwise each injectMembers
 * call asks the provider again, so whether activities share one FFmpeg depends on that provider.
 */
package com.android.videoeditor.freeapp.v_to_audio;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class VToAudioMembersInjector implements dagger.MembersInjector<V_To_AudioMainActivity> {
    private final javax.inject.Provider<FFmpeg> ffmpegProvider;


    public VToAudioMembersInjector(javax.inject.Provider<FFmpeg> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;

    }

    public static dagger.MembersInjector<V_To_AudioMainActivity> create(
            javax.inject.Provider<FFmpeg> ffmpegProvider) {
        return new VToAudioMembersInjector(ffmpegProvider);
    }

    @Override
    public void injectMembers(V_To_AudioMainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.ffmpeg = ffmpegProvider.get();
        }
    }


}
