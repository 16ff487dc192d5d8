// Stand-in for an ad of the ad service; no ad is ever filled here.
package com.facebook.ads;

public interface Ad {
}
