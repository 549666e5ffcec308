/*
 * Supplies the FFmpeg instance for the application context; VideoConverterComponent passes this
 * module to its FFmpeg factory.
 */
package com.android.videoeditor.freeapp.video_converter;

import com.android.videoeditor.freeapp.VideoEditorApp;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public class VideoConverterModule {
	FFmpeg provideFfmpeg() {
		return FFmpeg.getInstance(VideoEditorApp.getAppContext());
	}
}
