// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

/** The interstitial ad: it loads nothing, so it is never loaded nor loading and never shows. */
public class h {

    public h(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }

    /** Loads an ad: no ad comes. */
    public void a(AdRequest request) {
    }

    /** Is an ad loaded. */
    public boolean a() {
        return false;
    }

    /** Is an ad loading. */
    public boolean b() {
        return false;
    }

    /** Shows the ad. */
    public void c() {
    }
}
