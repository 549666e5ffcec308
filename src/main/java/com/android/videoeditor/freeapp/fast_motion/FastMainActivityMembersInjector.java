package com.android.videoeditor.freeapp.fast_motion;

/**
 * Sets the ffmpeg field of VFastMainActivity from the provider given at creation.
 */
public final class FastMainActivityMembersInjector implements a.a_2<VFastMainActivity> {
  private final javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider;

  public FastMainActivityMembersInjector(
      javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
    // The assert only runs when assertions are enabled, so a null provider can get through without
    // it.
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  public static a.a_2<VFastMainActivity> create(
      javax.a.a_2<com.github.hiteshsondhi88.libffmpeg.e> ffmpegProvider) {
    return new FastMainActivityMembersInjector(ffmpegProvider);
  }

  @Override
  public void a(VFastMainActivity instance) {
    // A null activity fails here, with a clear message, before any field is written.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ffmpeg = ffmpegProvider.b();
  }
}
