// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served: it never fills an ad.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    public static void initialize(Context context) {
    }
}
