// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

/** The ad listener: a() when an ad is closed, a(int) when loading failed. */
public class a_2 {

    public void a() {
    }

    public void a(int errorCode) {
    }
}
