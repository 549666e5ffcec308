/*
 * Supplies FFmpeg by calling the module's provideFfmpeg on every get, with no caching of its own;
 * a null from the module becomes a NullPointerException carrying the given message.
 */
package com.android.videoeditor.freeapp.video_converter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class VideoConverterFfmpegFactory implements dagger.internal.Factory<FFmpeg> {
	private final VideoConverterModule module;

	public VideoConverterFfmpegFactory(VideoConverterModule module) {
		assert module != null;
		this.module = module;
	}

	public static dagger.internal.Factory<FFmpeg> create(VideoConverterModule module) {
		return new VideoConverterFfmpegFactory(module);
	}

	@Override
	public FFmpeg get() {
		return dagger.internal.Preconditions.checkNotNull(module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
