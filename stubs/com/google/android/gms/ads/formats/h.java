// Stand-in for the AdMob SDK (com.google.android.gms.ads), which is not served: it never fills an ad.
package com.google.android.gms.ads.formats;

import java.util.List;

/** A native content ad: headline b(), images c(), body d(), logo e(), advertiser g(). */
public abstract class h extends c_2 {

    public abstract CharSequence b();

    public abstract List<c_2.b_2> c();

    public abstract CharSequence d();

    public abstract c_2.b_2 e();

    public abstract CharSequence g();

    /** Called when a content ad has loaded. */
    public interface a_2 {
        void a(h contentAd);
    }
}
