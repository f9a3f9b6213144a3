// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: no ad ever loads.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
