package com.android.videoeditor.freeapp.v_to_audio;

import com.github.hiteshsondhi88.libffmpeg.e;

public final class VToAudioComponent implements VToAudioActivityInjector {
    private javax.a.a_2<e> ffmpegProvider;
    private a.a_2<V_To_AudioMainActivity> membersInjector;

    private VToAudioComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The provider is built first because the members injector takes it as its only dependency;
     * swapping these two steps would hand the injector null.
     */
    private void initialize(final Builder builder) {

        this.ffmpegProvider = a.a.a_2.a(VToAudioFfmpegProvider.create(
                builder.module));

        this.membersInjector =
                VToAudioMembersInjector.create(ffmpegProvider);
    }

    @Override
    public void injectActivity(V_To_AudioMainActivity activity) {
        membersInjector.a(activity);
    }

    public static final class Builder {
        private VToAudioModule module;

        private Builder() {
        }

        /**
         * The builder has no setter, so build always supplies a fresh default module.
         */
        public VToAudioActivityInjector build() {
            if (module == null) {
                this.module = new VToAudioModule();
            }
            return new VToAudioComponent(this);
        }
    }
}
