/*
 * Fills the ffmpeg field of a VReverseMainActivity from a provider. Each injection call asks the
 * provider for an FFmpeg instance.
 */
package com.android.videoeditor.freeapp.reverse_video;

public final class ActivityMembersInjector implements dagger.MembersInjector<VReverseMainActivity>  {
    private final javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;
  
    public ActivityMembersInjector(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {  
    assert ffmpegProvider != null;
    this.ffmpegProvider = ffmpegProvider;
  }

  public static dagger.MembersInjector<VReverseMainActivity> create(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {  
    return new ActivityMembersInjector(ffmpegProvider);
  }

  @Override
  public void injectMembers(VReverseMainActivity instance) {
    // A null activity fails at once with a NullPointerException, before the provider is consulted.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Whether this returns a fresh or a shared FFmpeg depends on the provider passed in. The
    // injector itself caches nothing.
    instance.ffmpeg = ffmpegProvider.get();
  }

  
}
