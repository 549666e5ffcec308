/*
 * Builds the dependency graph for VSlowMainActivity: build() creates the component, initialize
 * wraps the module's FFmpeg factory in a DoubleCheck provider and hands that provider to the
 * members injector, and injectActivity passes each activity on to that injector.
 */
package com.android.videoeditor.freeapp.slow_motion;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class SlowMotionComponent implements SlowMotionActivityInjector {
    private javax.inject.Provider<FFmpeg> ffmpegProvider;
    private dagger.MembersInjector<VSlowMainActivity> membersInjector;

    private SlowMotionComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // DoubleCheck keeps the first FFmpeg it gets, so every injection through this component
        // receives that same instance.
        this.ffmpegProvider = dagger.internal.DoubleCheck.provider(SlowMotionFfmpegProvider.create(
                builder.module));

        this.membersInjector =
                SlowMotionMembersInjector.create(ffmpegProvider);
    }

    @Override
    public void injectActivity(VSlowMainActivity activity) {
        membersInjector.injectMembers(activity);
    }

    public static final class Builder {
        private SlowMotionModule module;

        private Builder() {
        }

        public SlowMotionActivityInjector build() {
            // The Builder offers no way to set module, so build always falls back to a new default
            // SlowMotionModule.
            if (module == null) {
                this.module = new SlowMotionModule();
            }
            return new SlowMotionComponent(this);
        }
    }
}
