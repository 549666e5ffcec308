package com.android.videoeditor.freeapp.VideoCutter;

/**
 * Sets the ffmpeg field of EditVideoActivity. Create it through builder(), then call inject once
 * the activity exists.
 */
public final class VideoCutterComponent implements VideoCutterInjector {
	private javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;
	private dagger.MembersInjector<EditVideoActivity> activityInjector;

	private VideoCutterComponent(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initialize(final Builder builder) {
		// The FFmpeg instance is created once and then reused.
		ffmpegProvider = dagger.internal.DoubleCheck.provider(VideoCutterFfmpegFactory.create(builder.module));
		activityInjector = EditVideoActivityMembersInjector.create(ffmpegProvider);
	}

	@Override
	public void inject(EditVideoActivity activity) {
		activityInjector.injectMembers(activity);
	}

	public static final class Builder {
		private VideoCutterModule module;

		private Builder() {
		}

		public VideoCutterInjector build() {
			if (module == null) {
				this.module = new VideoCutterModule();
			}
			return new VideoCutterComponent(this);
		}
	}
}
