// Stand-in for the Fabric SDK: it only records that kits were set up; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static boolean initialized;

    public static synchronized void with(Context context, Kit... kits) {
        initialized = true;
    }

    /** Whether Fabric has been set up. */
    public static synchronized boolean isInitialized() {
        return initialized;
    }
}
