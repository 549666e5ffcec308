/*
 * Supplies FFmpeg by calling VideoCutterModule.provideFfmpeg on each get, and throws
 * NullPointerException with the given message if that returns null.
 */
package com.android.videoeditor.freeapp.VideoCutter;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class VideoCutterFfmpegFactory implements dagger.internal.Factory<FFmpeg> {
	private final VideoCutterModule module;

	public VideoCutterFfmpegFactory(VideoCutterModule module) {
		assert module != null;
		this.module = module;
	}

	public static dagger.internal.Factory<FFmpeg> create(VideoCutterModule module) {
		return new VideoCutterFfmpegFactory(module);
	}

	@Override
	public FFmpeg get() {
		// Not cached here; VideoCutterComponent wraps this factory to reuse one result.
		return dagger.internal.Preconditions.checkNotNull(module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
