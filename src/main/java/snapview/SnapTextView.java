/*
 * Caption editor: a single-line text field above a 0 to 255 alpha bar whose value tints the
 * field's background as it moves. show focuses the field and opens the keyboard. The done key, or
 * the static reset for whichever editor was last shown, closes the keyboard and reports one of
 * three outcomes to the listener. The outcome is decided by comparing the text with what
 * setSelectText loaded.
 */
package snapview;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The caption editor over the canvas: the caption's text and, below it, its bar's background
 * alpha. Finishing it, by the keyboard's done action or by reset(), hands the result to the
 * listener: an empty text dismisses the caption, an unchanged text changes only the alpha.
 */
public class SnapTextView extends LinearLayout {

    public interface Listener {
        void onDismiss();

        void onAlphaChanged(int alpha);

        void onTextChanged(CharSequence text, int alpha);
    }

    /** The editor on screen, which reset() finishes. */
    private static SnapTextView shown;

    private final EditText editText;
    private final SeekBar alphaBar;
    private Listener listener;
    /**
     * The text the editor opened with; a finish with unchanged text compares against it.
     */
    private String selectedText = "";

    public SnapTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(context);
        editText.setSingleLine(true);
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setTextColor(Color.WHITE);
        editText.setGravity(Gravity.CENTER);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        alphaBar = new SeekBar(context);
        alphaBar.setMax(255);
        // 128 of 255, the same starting alpha DragSnapView gives its caption bar.
        alphaBar.setProgress(0x80);
        addView(alphaBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Set directly because setProgress above ran before the listener existed, so
        // onProgressChanged never painted it.
        editText.setBackgroundColor(Color.argb(0x80, 0, 0, 0));
        alphaBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                editText.setBackgroundColor(Color.argb(progress, 0, 0, 0));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other actions return false so the field's default handling still runs.
                if (actionId != EditorInfo.IME_ACTION_DONE) return false;
                finish();
                return true;
            }
        });
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Edits the text of the given caption. */
    public void setSelectText(TextView textView) {
        // Only the text is loaded; the alpha bar keeps its current value, not the caption's.
        selectedText = textView.getText().toString();
        editText.setText(selectedText);
    }

    /** Takes the focus and opens the keyboard. */
    public void show() {
        shown = this;
        editText.requestFocus();
        // Posted so the keyboard is asked for only after the focus request has been handled.
        editText.post(new Runnable() {
            @Override
            public void run() {
                inputMethodManager().showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    /** Finishes the editor on screen, if any. */
    public static void reset() {
        if (shown != null) shown.finish();
    }

    private InputMethodManager inputMethodManager() {
        return (InputMethodManager) getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
    }

    private void finish() {
        // Cleared only if this is the editor reset would reach, so finishing an older editor
        // leaves a newer one's reference; it also means a reset after done does nothing.
        if (shown == this) shown = null;
        inputMethodManager().hideSoftInputFromWindow(editText.getWindowToken(), 0);
        String text = editText.getText().toString();
        // The keyboard is hidden even when no listener is set.
        if (listener == null) return;
        // Whitespace-only text counts as empty and dismisses the caption.
        if (text.trim().isEmpty()) listener.onDismiss();
        else if (text.equals(selectedText)) listener.onAlphaChanged(alphaBar.getProgress());
        else listener.onTextChanged(text, alphaBar.getProgress());
    }
}
