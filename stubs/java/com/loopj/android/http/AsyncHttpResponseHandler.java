// Stand-in for the HTTP client's response handler (see AsyncHttpClient): every callback runs on
// the main thread.
package com.loopj.android.http;

import c.a.a.a.e_2;

public abstract class AsyncHttpResponseHandler {
    public void onStart() {
    }

    public void onFinish() {
    }

    public abstract void onSuccess(int statusCode, e_2[] headers, byte[] responseBody);

    public abstract void onFailure(int statusCode, e_2[] headers, byte[] responseBody, Throwable error);
}
