/*
 * Contract through which a component supplies dependencies to a V_To_AudioMainActivity.
 */
package com.android.videoeditor.freeapp.v_to_audio;

public interface VToAudioActivityInjector {
    public void injectActivity(V_To_AudioMainActivity activity);
}
