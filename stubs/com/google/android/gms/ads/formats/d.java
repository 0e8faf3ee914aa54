// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.l;

/** Native ad options. */
public class d {

    public static class a_2 {

        public a_2 a(l videoOptions) {
            return this;
        }

        public d a() {
            return new d();
        }
    }
}
