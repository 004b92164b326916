// Stand-in for the StartApp ad SDK, which is not served here: only the member MainActivity
// calls, doing nothing.
package com.startapp.android.publish.adsCommon;

public class StartAppAd {
    public static void disableSplash() {
    }
}
