// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

/** Video options. */
public class l {

    public static class a_2 {
        public l a() {
            return new l();
        }
    }
}
