// Stand-in for the StartApp ad SDK, which is not served here: only the members MainActivity
// calls, doing nothing. No ads are shown and nothing is sent anywhere.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
    public static void init(Context context, String appId, boolean returnAds) {
    }

    public static void setUserConsent(Context context, String consentType, long timestamp, boolean enabled) {
    }
}
