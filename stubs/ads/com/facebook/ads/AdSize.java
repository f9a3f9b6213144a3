// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here: no ad ever loads.
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
