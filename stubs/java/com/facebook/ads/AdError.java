// Stand-in for the ad service's error; no ad is ever filled here.
package com.facebook.ads;

public class AdError {
    public final String message;

    public AdError(String message) {
        this.message = message;
    }
}
