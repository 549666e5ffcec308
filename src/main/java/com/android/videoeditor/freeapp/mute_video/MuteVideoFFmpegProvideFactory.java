package com.android.videoeditor.freeapp.mute_video;

public final class MuteVideoFFmpegProvideFactory implements a.a.b_2 {
  private final MuteVideoFFmpegModule ffmpegModule;

  /**
   * The module must be non-null. The assert only checks this when assertions are enabled.
   */
  public MuteVideoFFmpegProvideFactory(MuteVideoFFmpegModule ffmpegModule) {
    assert ffmpegModule != null;
    this.ffmpegModule = ffmpegModule;
  }

  public static a.a.b_2<com.github.hiteshsondhi88.libffmpeg.e> create(MuteVideoFFmpegModule ffmpegModule) {
    return new MuteVideoFFmpegProvideFactory(ffmpegModule);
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
