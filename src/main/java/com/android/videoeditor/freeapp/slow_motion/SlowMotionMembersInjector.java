package com.android.videoeditor.freeapp.slow_motion;

import com.github.hiteshsondhi88.libffmpeg.e;

public final class SlowMotionMembersInjector implements a.a_2<VSlowMainActivity> {
    private final javax.a.a_2<e> ffmpegProvider;

    public SlowMotionMembersInjector(javax.a.a_2<e> ffmpegProvider) {
        assert ffmpegProvider != null;
        this.ffmpegProvider = ffmpegProvider;
    }

    public static a.a_2<VSlowMainActivity> create(
            javax.a.a_2<e> ffmpegProvider) {
        return new SlowMotionMembersInjector(ffmpegProvider);
    }

    /**
     * A null activity throws before any field is set; otherwise the field is overwritten on every
     * call with whatever the provider returns.
     */
    @Override
    public void a(VSlowMainActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            instance.ffmpegRunner = ffmpegProvider.b();
        }
    }


}
