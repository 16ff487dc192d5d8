// Stand-in for the ad service's error (see l).
package com.facebook.ads;

public class d_2 {
    public final String message;

    public d_2(String message) {
        this.message = message;
    }
}
