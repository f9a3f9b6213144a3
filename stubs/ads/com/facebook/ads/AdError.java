// Stand-in for the Facebook Audience Network SDK (com.facebook.ads), which is not served here: no ad ever loads.
package com.facebook.ads;

public class AdError {
}
