/*
 * Builds the dependency graph for V_To_AudioMainActivity: build() creates the component,
 * initialize wraps the module's FFmpeg factory in a DoubleCheck provider and hands that provider
 * to the members injector, and injectActivity passes each activity on to that injector.
 */
package com.android.videoeditor.freeapp.v_to_audio;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class VToAudioComponent implements VToAudioActivityInjector {
    private javax.inject.Provider<FFmpeg> ffmpegProvider;
    private dagger.MembersInjector<V_To_AudioMainActivity> membersInjector;

    private VToAudioComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck keeps the first FFmpeg it gets, so every injection through this component
        // receives that same instance.
        this.ffmpegProvider = dagger.internal.DoubleCheck.provider(VToAudioFfmpegProvider.create(
                builder.module));

        this.membersInjector =
                VToAudioMembersInjector.create(ffmpegProvider);
    }

    @Override
    public void injectActivity(V_To_AudioMainActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private VToAudioModule module;

        private Builder() {
        }

        public VToAudioActivityInjector build() {
            // The Builder offers no way to set module, so build always falls back to a new default
            // VToAudioModule.
            if (module == null) {
                this.module = new VToAudioModule();
            }
            return new VToAudioComponent(this);
        }
    }
}
