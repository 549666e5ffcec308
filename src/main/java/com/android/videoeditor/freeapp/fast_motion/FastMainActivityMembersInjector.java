/*
 * Sets the ffmpeg field of a VFastMainActivity from the provider given at creation.
 * FastMotionComponent passes in its DoubleCheck-wrapped provider, so every activity injected
 * through one component gets the same cached FFmpeg object.
 */
package com.android.videoeditor.freeapp.fast_motion;

public final class FastMainActivityMembersInjector implements dagger.MembersInjector<VFastMainActivity> {
  private final javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

  public FastMainActivityMembersInjector(
      javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  public static dagger.MembersInjector<VFastMainActivity> create(
      javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    return new FastMainActivityMembersInjector(ffmpegProvider);
  }

  @Override
  public void injectMembers(VFastMainActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is asked, so no
    // FFmpeg instance is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ffmpeg = ffmpegProvider.get();
  }
}
