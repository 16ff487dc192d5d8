// Stand-in for the image loader's load listener (see com.a.a.b.d_2).
package com.a.a.b.f;

import android.graphics.Bitmap;
import android.view.View;

public interface c_2 {
    /** The picture at uri has been decoded. */
    void a(String uri, View view, Bitmap bitmap);
}
