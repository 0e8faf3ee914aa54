// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** The SDK's start. */
public class i {

    public static void a(Context context, String appId) {
    }
}
