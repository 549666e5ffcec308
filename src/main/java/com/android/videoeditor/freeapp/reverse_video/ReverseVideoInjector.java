/*
 * Contract for filling in the dependencies of a VReverseMainActivity instance.
 */
package com.android.videoeditor.freeapp.reverse_video;

public interface ReverseVideoInjector {
	void inject(VReverseMainActivity vReverseMainActivity);
}
