// Stand-in for the keyboard visibility library: hands on to keyboardvisibilityevent 2.1.0.
package d.a.a.a;

import android.app.Activity;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;

public class a_2 {
    public static void a(Activity activity, final b_2 listener) {
        KeyboardVisibilityEvent.setEventListener(activity, new KeyboardVisibilityEventListener() {
            @Override
            public void onVisibilityChanged(boolean isOpen) {
                listener.a(isOpen);
            }
        });
    }
}
