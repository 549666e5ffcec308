/*
 * Contract for filling a MuteVideoMainActivity's injected fields; implemented by
 * MuteVideoComponent.
 */
package com.android.videoeditor.freeapp.mute_video;

public interface MuteVideoInjector {
  void inject(MuteVideoMainActivity activity);
}
