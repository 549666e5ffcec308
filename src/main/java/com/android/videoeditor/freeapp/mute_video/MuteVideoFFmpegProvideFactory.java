/*
 * Adapts MuteVideoFFmpegModule to Dagger's factory interface. get() returns provideFFmpeg's
 * result, which has been checked for null; a null from the module becomes a NullPointerException
 * instead of reaching the activity.
 */
package com.android.videoeditor.freeapp.mute_video;

public final class MuteVideoFFmpegProvideFactory implements dagger.internal.Factory {
  private final MuteVideoFFmpegModule ffmpegModule;

  public MuteVideoFFmpegProvideFactory(MuteVideoFFmpegModule ffmpegModule) {
    assert ffmpegModule != null;
    this.ffmpegModule = ffmpegModule;
  }

  /**
   * Each call makes a new factory. MuteVideoComponent wraps it in DoubleCheck, so the module
   * itself runs only on first use.
   */
  public static dagger.internal.Factory<com.github.hiteshsondhi88.libffmpeg.FFmpeg> create(MuteVideoFFmpegModule ffmpegModule) {
    return new MuteVideoFFmpegProvideFactory(ffmpegModule);
  }

  public com.github.hiteshsondhi88.libffmpeg.FFmpeg provideFFmpeg() {
    return dagger.internal.Preconditions.checkNotNull(
        ffmpegModule.provideFFmpeg(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public Object get() {
    return provideFFmpeg();
  }
}
