package com.android.videoeditor.freeapp.fast_motion;

public final class FFmpegProvideFactory implements a.a.b_2 {
  private final FFmpegModule ffmpegModule;

  /**
   * The module must be non-null. The assert only checks this when assertions are enabled.
   */
  public FFmpegProvideFactory(FFmpegModule ffmpegModule) {
    assert ffmpegModule != null;
    this.ffmpegModule = ffmpegModule;
  }

  public static a.a.b_2<com.github.hiteshsondhi88.libffmpeg.e> create(FFmpegModule ffmpegModule) {
    return new FFmpegProvideFactory(ffmpegModule);
  }

  public com.github.hiteshsondhi88.libffmpeg.e provideFFmpeg() {
    return a.a.c.a(
        ffmpegModule.provideFFmpeg(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Each call goes back to the module through provideFFmpeg.
   */
  @Override
  public Object b() {
    return provideFFmpeg();
  }
}
