package com.android.videoeditor.freeapp.video_converter;

/**
 * Sets the ffmpeg field of FormatSelection. Create it through builder(), then call inject once
 * the activity exists.
 */
public final class VideoConverterComponent implements VideoConverterInjector {
	private javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;
	private dagger.MembersInjector<FormatSelection> activityInjector;

	private VideoConverterComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initialize(final Builder builder) {
		// The FFmpeg instance is created once and then reused.
		ffmpegProvider = dagger.internal.DoubleCheck.provider(VideoConverterFfmpegFactory.create(builder.module));
		activityInjector = FormatSelectionMembersInjector.create(ffmpegProvider);
	}

	@Override
	public void inject(FormatSelection activity) {
		activityInjector.injectMembers(activity);
	}

	public static final class Builder {
		private VideoConverterModule module;

		private Builder() {
		}

		public VideoConverterInjector build() {
			if (module == null) {
				this.module = new VideoConverterModule();
			}
			return new VideoConverterComponent(this);
		}
	}
}
