/*
 * Contract for filling a VFastMainActivity's injected fields; FastMotionComponent implements it.
 */
package com.android.videoeditor.freeapp.fast_motion;

public interface  FastMotionInjector {



  void inject(VFastMainActivity activity);
}
