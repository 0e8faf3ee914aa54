// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start. */
public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
