// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

public class AdSize {
    /** The banner size. */
    public static final AdSize a = new AdSize();
}
