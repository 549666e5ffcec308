/*
 * Wires the fast-motion injection graph. build() uses a new FFmpegModule when none was set,
 * initialize wraps that module's factory in DoubleCheck so the FFmpeg is created on first request
 * and then reused, and inject passes the activity to the members injector that fills its ffmpeg
 * field.
 */
package com.android.videoeditor.freeapp.fast_motion;

public final class FastMotionComponent implements FastMotionInjector {
 private dagger.MembersInjector<VFastMainActivity> activityInjector;

  private javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

  private FastMotionComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // The provider has to exist before the members injector is created, because the injector holds
    // on to it.
    this.ffmpegProvider = dagger.internal.DoubleCheck.provider(FFmpegProvideFactory.create(builder.ffmpegModule));

    this.activityInjector = FastMainActivityMembersInjector.create(ffmpegProvider);
  }

  @Override
  public void inject(VFastMainActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private FFmpegModule ffmpegModule;

    private Builder() {}

    public FastMotionInjector build() {
      if (ffmpegModule == null) {
        this.ffmpegModule = new FFmpegModule();
      }
      return new FastMotionComponent(this);
    }
  }
}
