/*
 * Writes provider.get() into the ffmpeg field of each EditVideoActivity passed to injectMembers.
 * VideoCutterComponent builds it with a single-instance provider, so every activity gets the same
 * FFmpeg.
 */
package com.android.videoeditor.freeapp.VideoCutter;

/**
 * Sets the ffmpeg field of EditVideoActivity from the provider given at creation.
 */
public final class EditVideoActivityMembersInjector implements dagger.MembersInjector<EditVideoActivity> {
	private final javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;

	public EditVideoActivityMembersInjector(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
		// Checked only when the JVM runs with assertions enabled.
		assert ffmpegProvider != null;
		this.ffmpegProvider = ffmpegProvider;
	}

	public static dagger.MembersInjector<EditVideoActivity> create(javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider) {
		return new EditVideoActivityMembersInjector(ffmpegProvider);
	}

	@Override
	public void injectMembers(EditVideoActivity instance) {
		// A null activity fails at once with a clear message.
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		}
		instance.ffmpeg = ffmpegProvider.get();
	}
}
