/*
 * Yes/no dialog on a fixed layout; callers set the message and each button's text by resource id,
 * along with their own click listeners.
 */
package snapview;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import fenratec.squareinstapic.R;

/**
 * A question with a yes and a no button.
 */
public class ExitDialog extends Dialog {

    public ExitDialog(Context context) {
        super(context);
        // Must come before setContentView, which Android requires for window features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_exit);
    }

    public void setMessage(int messageId) {
        ((TextView) findViewById(R.id.txtmessage)).setText(messageId);
    }

    public void setPositiveButton(int textId, View.OnClickListener listener) {
        setButton(R.id.btnyes, textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        setButton(R.id.btnno, textId, listener);
    }

    private void setButton(int id, int textId, View.OnClickListener listener) {
        Button button = (Button) findViewById(id);
        button.setText(textId);
        // Replaces any earlier listener; a click does not dismiss the dialog unless the listener
        // does so.
        button.setOnClickListener(listener);
    }
}
