/*
 * Fills the ffmpeg field of a FormatSelection from a provider of FFmpeg handed in at construction,
 * either directly or through create. Each injectMembers call asks the provider again, so whether
 * activities share one instance depends on that provider.
 */
package com.android.videoeditor.freeapp.video_converter;

/**
 * Sets the ffmpeg field of FormatSelection from the provider given at creation.
 */
public final class FormatSelectionMembersInjector implements dagger.MembersInjector<FormatSelection> {
	private final javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

	public FormatSelectionMembersInjector(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
		assert ffmpegProvider != null;
		this.ffmpegProvider = ffmpegProvider;
	}

	public static dagger.MembersInjector<FormatSelection> create(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
		return new FormatSelectionMembersInjector(ffmpegProvider);
	}

	@Override
	public void injectMembers(FormatSelection instance) {
		// A null target fails at once with a NullPointerException rather than on the field write.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.ffmpeg = ffmpegProvider.get();
	}
}
