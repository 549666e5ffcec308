package com.android.videoeditor.freeapp.mute_video;

/**
 * Sets the ffmpeg field of MuteVideoMainActivity from the provider given at creation.
 */
public final class MuteVideoMainActivityMembersInjector implements a.a_2<MuteVideoMainActivity> {
  private final javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider;

  public MuteVideoMainActivityMembersInjector(
      javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
    // The assert only runs when assertions are enabled, so a null provider can get through without
    // it.
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  public static a.a_2<MuteVideoMainActivity> create(
      javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
    return new MuteVideoMainActivityMembersInjector(ffmpegProvider);
  }

  @Override
  public void a(MuteVideoMainActivity instance) {
    // A null activity fails here, with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ffmpeg = ffmpegProvider.b();
  }
}
