// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which is not served here: no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public interface OnInitializationCompleteListener {
        void onInitializationComplete(Object initializationStatus);
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
    }
}
