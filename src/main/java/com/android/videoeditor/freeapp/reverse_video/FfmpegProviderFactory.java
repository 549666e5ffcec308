/*
 * Adapts FfmpegModule into a Dagger factory, so each get call delegates to the module's
 * provideFfmpeg.
 */
package com.android.videoeditor.freeapp.reverse_video;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

public final class FfmpegProviderFactory implements dagger.internal.Factory<FFmpeg> {
	private final FfmpegModule module;

	public FfmpegProviderFactory(FfmpegModule module) {
		assert module != null;
		this.module = module;
	}

	public static dagger.internal.Factory<FFmpeg> create(FfmpegModule module) {
		return new FfmpegProviderFactory(module);
	}

	@Override
	public FFmpeg get() {
		// If the module returns null, this throws a NullPointerException with the given message
		// instead of returning it.
		return dagger.internal.Preconditions.checkNotNull(module.provideFfmpeg(), "Cannot return null from a non-@Nullable @Provides method");
	}
}
