/*
 * Chains FfmpegModule through its factory and a caching provider into ActivityMembersInjector, and
 * inject then sets the activity's ffmpeg field. The constructor wires this chain once, using the
 * module held by the Builder.
 */
package com.android.videoeditor.freeapp.reverse_video;

public final class ReverseVideoInjectorImpl implements ReverseVideoInjector {
	private javax.inject.Provider<com.github.hiteshsondhi88.libffmpeg.FFmpeg> ffmpegProvider;
	private dagger.MembersInjector<VReverseMainActivity> activityMembersInjector;

	private ReverseVideoInjectorImpl(Builder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static Builder builder() {
		return new Builder();
	}

	private void initialize(final Builder builder) {
		// Wraps the factory so the FFmpeg instance is created once and then reused
		ffmpegProvider = dagger.internal.DoubleCheck.provider(FfmpegProviderFactory.create(builder.ffmpegModule));

		// The members injector and every later inject call share this one provider, so each
		// activity this component injects receives the same FFmpeg.
		activityMembersInjector = ActivityMembersInjector.create(ffmpegProvider);
	}

	@Override
	public void inject(VReverseMainActivity activity) {
		activityMembersInjector.injectMembers(activity);
	}

	public static final class Builder {
		private FfmpegModule ffmpegModule;

		private Builder() {
		}

		public ReverseVideoInjector build() {
			// The Builder has no setter for the module, so this branch always supplies a default
			// one.
			if (ffmpegModule == null) {
				this.ffmpegModule = new FfmpegModule();
			}
			return new ReverseVideoInjectorImpl(this);
		}
	}
}
