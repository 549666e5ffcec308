/*
 * Dagger component contract whose inject fills VideoMimicryMainActivity's dependencies.
 */
package com.android.videoeditor.freeapp.video_mimicry;

public interface VideoMimicryComponent {
    void inject(VideoMimicryMainActivity videoMimicryMainActivity);
}
