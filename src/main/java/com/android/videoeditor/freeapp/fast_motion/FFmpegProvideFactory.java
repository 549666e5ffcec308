/*
 * Adapts FFmpegModule to Dagger's factory interface. get() forwards to provideFFmpeg, which calls
 * the module and throws a NullPointerException with a fixed message if it returns null, so
 * injection never receives null.
 */
package com.android.videoeditor.freeapp.fast_motion;

public final class FFmpegProvideFactory implements dagger.internal.Factory {
  private final FFmpegModule ffmpegModule;

  public FFmpegProvideFactory(FFmpegModule ffmpegModule) {
    assert ffmpegModule != null;
    this.ffmpegModule = ffmpegModule;
  }

  /**
   * FastMotionComponent wraps the returned factory in DoubleCheck, so the module is called once
   * and its result reused.
   */
  public static dagger.internal.Factory<com.github.hiteshsondhi88.libffmpeg.FFmpeg> create(FFmpegModule ffmpegModule) {
    return new FFmpegProvideFactory(ffmpegModule);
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
