// Stand-in for the Audience Network SDK (com.facebook.ads), which is not served: it never fills an ad.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
