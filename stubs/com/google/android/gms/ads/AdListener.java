// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

/** The ad listener. */
public class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
