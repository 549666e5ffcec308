package com.android.videoeditor.freeapp.VideoCutter;

/**
 * Fills the injected fields of EditVideoActivity. Call it before the activity uses ffmpeg.
 */
public interface VideoCutterInjector {
	void inject(EditVideoActivity activity);
}
