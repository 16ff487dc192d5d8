// Stand-in for the asynchronous HTTP client the app was built against: a real GET on a worker
// thread with HttpURLConnection, its answer handed to the handler on the main thread.
package com.loopj.android.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import c.a.a.a.e_2;

public class AsyncHttpClient {
    private int timeout = 10000;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    /** GETs url with params as its query; a status of 400 or more is a failure. */
    public void get(final String url, final RequestParams params, final AsyncHttpResponseHandler handler) {
        handler.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = 0;
                e_2[] headers = null;
                byte[] body = null;
                Throwable error = null;
                try {
                    String query = params == null ? "" : params.toString();
                    HttpURLConnection connection = (HttpURLConnection) new URL(query.isEmpty() ? url : url + (url.contains("?") ? "&" : "?") + query).openConnection();
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                    status = connection.getResponseCode();
                    List<e_2> headerList = new ArrayList<>();
                    for (Map.Entry<String, List<String>> header : connection.getHeaderFields().entrySet()) {
                        if (header.getKey() != null) for (String value : header.getValue()) headerList.add(new e_2(header.getKey(), value));
                    }
                    headers = headerList.toArray(new e_2[0]);
                    InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    body = in == null ? new byte[0] : readAll(in);
                    connection.disconnect();
                    if (status >= 400) error = new IOException("HTTP " + status);
                } catch (IOException e) {
                    error = e;
                }
                final int statusCode = status;
                final e_2[] responseHeaders = headers;
                final byte[] responseBody = body;
                final Throwable failure = error;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) handler.onSuccess(statusCode, responseHeaders, responseBody);
                        else handler.onFailure(statusCode, responseHeaders, responseBody, failure);
                        handler.onFinish();
                    }
                });
            }
        }).start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
