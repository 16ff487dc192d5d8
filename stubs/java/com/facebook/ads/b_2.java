// Stand-in for an ad of the ad service (see l).
package com.facebook.ads;

public interface b_2 {
}
