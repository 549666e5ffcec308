/*
 * Sets the ffmpeg field of a VSlowMainActivity from the provider given at creation. A null
 * activity raises NullPointerException before the provider is asked; otherwise each injectMembers
 * call asks the provider again, so whether activities share one FFmpeg depends on that provider.
 */
package com.android.videoeditor.freeapp.slow_motion;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class SlowMotionMembersInjector implements dagger.MembersInjector<VSlowMainActivity> {
    private final javax.inject.Provider<FFmpeg> ffmpegProvider;

    public SlowMotionMembersInjector(javax.inject.Provider<FFmpeg> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;
    }

    public static dagger.MembersInjector<VSlowMainActivity> create(
            javax.inject.Provider<FFmpeg> ffmpegProvider) {
        return new SlowMotionMembersInjector(ffmpegProvider);
    }

    @Override
    public void injectMembers(VSlowMainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.ffmpeg = ffmpegProvider.get();
        }
    }


}
