/*
 * Fills MuteVideoMainActivity.ffmpeg from the provider passed in at creation. MuteVideoComponent
 * supplies its DoubleCheck provider, so every activity injected through one component receives the
 * same cached FFmpeg.
 */
package com.android.videoeditor.freeapp.mute_video;

public final class MuteVideoMainActivityMembersInjector implements dagger.MembersInjector<MuteVideoMainActivity> {
  private final javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

  public MuteVideoMainActivityMembersInjector(
      javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  public static dagger.MembersInjector<MuteVideoMainActivity> create(
      javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
    return new MuteVideoMainActivityMembersInjector(ffmpegProvider);
  }

  @Override
  public void injectMembers(MuteVideoMainActivity instance) {
    // A null activity is rejected with a NullPointerException before the provider is consulted, so
    // no FFmpeg is created for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.ffmpeg = ffmpegProvider.get();
  }
}
