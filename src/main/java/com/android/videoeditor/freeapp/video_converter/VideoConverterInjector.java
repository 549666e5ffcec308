package com.android.videoeditor.freeapp.video_converter;

/**
 * Fills the injected fields of FormatSelection. Call it before the activity uses ffmpeg.
 */
public interface VideoConverterInjector {
	void inject(FormatSelection activity);
}
