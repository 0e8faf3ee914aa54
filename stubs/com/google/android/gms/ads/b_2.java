// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.d;
import com.google.android.gms.ads.formats.h;

/** The native ad loader: it loads nothing, so its content listener is never called. */
public class b_2 {

    /** Loads an ad. */
    public void a(AdRequest request) {
    }

    public static class a_2 {

        public a_2(Context context, String adUnitId) {
        }

        public a_2 a(h.a_2 listener) {
            return this;
        }

        public a_2 a(d options) {
            return this;
        }

        public a_2 a(com.google.android.gms.ads.a_2 listener) {
            return this;
        }

        public b_2 a() {
            return new b_2();
        }
    }
}
