/*
 * Builds the mute-video injection graph. build() uses a new MuteVideoFFmpegModule when none was
 * set. initialize wraps the module's factory in DoubleCheck, so the FFmpeg is created on first use
 * and reused afterwards. inject hands the activity to MuteVideoMainActivityMembersInjector, which
 * sets its ffmpeg field.
 */
package com.android.videoeditor.freeapp.mute_video;

public final class MuteVideoComponent implements MuteVideoInjector {
  private javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

  private dagger.MembersInjector<MuteVideoMainActivity> activityInjector;

  private MuteVideoComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {

    // Must be assigned before activityInjector, which captures this provider when it is created.
    this.ffmpegProvider =
         dagger.internal.DoubleCheck.provider(MuteVideoFFmpegProvideFactory.create(builder.ffmpegModule));

    this.activityInjector = MuteVideoMainActivityMembersInjector.create(ffmpegProvider);
  }

  @Override
  public void inject(MuteVideoMainActivity activity) {
    activityInjector.injectMembers(activity);
  }

  public static final class Builder {
    private MuteVideoFFmpegModule ffmpegModule;

    private Builder() {}

    public MuteVideoInjector build() {
      if (ffmpegModule == null) {
        this.ffmpegModule = new MuteVideoFFmpegModule();
      }
      return new MuteVideoComponent(this);
    }
  }
}
