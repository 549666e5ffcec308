/*
 * Contract through which a component supplies dependencies to a VSlowMainActivity.
 */
package com.android.videoeditor.freeapp.slow_motion;

public interface SlowMotionActivityInjector {

    public void injectActivity(VSlowMainActivity activity);
}
