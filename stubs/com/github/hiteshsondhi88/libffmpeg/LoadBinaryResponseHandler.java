// Stand-in for libffmpeg's binary load callbacks; callers override the ones they need.
package com.github.hiteshsondhi88.libffmpeg;

public class LoadBinaryResponseHandler {
    public void onSuccess() {
    }

    public void onFailure() {
    }
}
