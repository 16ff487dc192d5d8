/*
 * Robolectric tests of the editor's brush and caption tools on a white 60 by 40 photo. Strokes are
 * fed to the canvas layout as a press, one move and a release along a horizontal line. Brush
 * output is read back by rendering the brush view to a bitmap. Captions are checked through the
 * SnapTextView editor, which the canvas layout holds while a caption is being edited, and through
 * the bar in drag_snap_view that shows the caption afterwards.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import snapview.SnapTextView;

@RunWith(RobolectricTestRunner.class)
public class BrushCaptionTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity main;

    @Before
    public void openEditor() throws Exception {
        main = TestUtil.openEditor(TestUtil.picture(folder.getRoot(), "photo.jpg", 60, 40, Color.WHITE, Color.WHITE));
    }

    private void click(int id) {
        main.findViewById(id).performClick();
    }

    /**
     * Draws from x 50 to x 150 at height y, so (100, y) lies on the stroke.
     */
    private void stroke(float y) {
        main.canvasLayout.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 50, y));
        main.canvasLayout.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 150, y));
        main.canvasLayout.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_UP, 150, y));
    }

    private Bitmap strokes() {
        // Renders only the brush layer, so an empty spot reads as 0, fully transparent.
        return BaseActivity.loadBitmapFromView(main.brushView);
    }

    @Test
    public void brushesDrawUndoClearAndStayAfterDone() {
        click(R.id.lay7);
        // lay7 swaps the tool strip for the brush panel.
        assertEquals(View.VISIBLE, main.brushPanel.getVisibility());
        assertEquals(View.GONE, main.photoScroll.getVisibility());
        stroke(50);
        assertTrue(TestUtil.near(0xFFE53935, strokes().getPixel(100, 50)));
        click(R.id.lybrush3);
        stroke(100);
        assertTrue(TestUtil.near(0xFF1E88E5, strokes().getPixel(100, 100)));
        // Undo takes away only the last stroke, the blue one at y 100.
        click(R.id.imgUndo);
        assertEquals(0, strokes().getPixel(100, 100));
        assertTrue(TestUtil.near(0xFFE53935, strokes().getPixel(100, 50)));
        // imgDelete clears every stroke, and the following undo cannot bring them back.
        click(R.id.imgDelete);
        assertEquals(0, strokes().getPixel(100, 50));
        click(R.id.imgUndo);
        assertEquals(0, strokes().getPixel(100, 50));

        // The third brush is still chosen, so this stroke is blue.
        stroke(50);
        click(R.id.imgDone);
        assertEquals(View.GONE, main.brushPanel.getVisibility());
        assertEquals(View.VISIBLE, main.photoScroll.getVisibility());
        // Once the panel is closed, touches no longer draw on the brush layer, yet the last stroke
        // still shows in the rendered canvas.
        stroke(150);
        assertEquals(0, strokes().getPixel(100, 150));
        assertTrue(TestUtil.near(0xFF1E88E5, main.viewToBitmap(main.canvasLayout).getPixel(100, 50)));
    }

    @Test
    public void eachBrushDrawsDifferentlyAndTheSecondIsTheDefault() {
        click(R.id.lay7);
        stroke(50);
        Bitmap byDefault = strokes();
        int[] buttons = {R.id.lybrush1, R.id.lybrush2, R.id.lybrush3, R.id.lybrush4, R.id.lybrush5,
                R.id.lybrush6, R.id.lybrush7, R.id.lybrush8, R.id.lybrush9, R.id.lybrush10};
        ArrayList<Bitmap> drawn = new ArrayList<>();
        for (int button : buttons) {
            // Clearing before each brush leaves every bitmap holding only that brush's stroke.
            click(R.id.imgDelete);
            click(button);
            stroke(50);
            // Every brush must give a picture unlike every earlier one.
            for (Bitmap other : drawn) assertFalse(other.sameAs(strokes()));
            drawn.add(strokes());
        }
        // drawn.get(1) belongs to lybrush2, so the default must be the second brush.
        assertTrue(byDefault.sameAs(drawn.get(1)));
    }

    private SnapTextView editor() {
        // Returns null when no caption editor is open.
        for (int i = 0; i < main.canvasLayout.getChildCount(); i++) {
            if (main.canvasLayout.getChildAt(i) instanceof SnapTextView) return (SnapTextView) main.canvasLayout.getChildAt(i);
        }
        return null;
    }

    @Test
    public void captionIsWrittenDraggedEditedAndTakenAway() {
        // lay10 opens the caption editor, and the bar stays hidden while it is open.
        click(R.id.lay10);
        assertEquals(View.GONE, main.findViewById(R.id.drag_snap_view).getVisibility());
        // The editor's first child is the text field and its second child is the transparency seek
        // bar.
        EditText text = (EditText) editor().getChildAt(0);
        text.setText("Hello");
        text.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Runs work the editor posted to the main looper, after which the editor has closed.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(editor());
        TextView bar = (TextView) ((ViewGroup) main.findViewById(R.id.drag_snap_view)).getChildAt(0);
        assertEquals(View.VISIBLE, main.findViewById(R.id.drag_snap_view).getVisibility());
        assertEquals("Hello", bar.getText().toString());

        // Dragging the bar from y 160 to y 100 must move it by the finger's 60 px, giving
        // translationY -60, without opening the editor.
        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 100, 160));
        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 100, 100));
        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals(-60, bar.getTranslationY(), 0.01);
        assertNull(editor());

        // A press and release in place is a tap, which reopens the editor with the current text.
        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 100, 100));
        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_UP, 100, 100));
        assertEquals("Hello", ((EditText) editor().getChildAt(0)).getText().toString());
        ((SeekBar) editor().getChildAt(1)).setProgress(200);
        // The seek bar's 200 becomes the alpha of the bar's background colour.
        click(R.id.lysnapdone);
        assertNull(editor());
        assertEquals(200, Color.alpha(((ColorDrawable) bar.getBackground()).getColor()));
        assertEquals("Hello", bar.getText().toString());

        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 100, 100));
        bar.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_UP, 100, 100));
        ((EditText) editor().getChildAt(0)).setText("");
        // Finishing with empty text hides the bar and drops the old caption.
        click(R.id.lysnapdone);
        assertEquals(View.GONE, bar.getVisibility());
        assertNotEquals("Hello", bar.getText().toString());
    }

    @Test
    public void keyboardShownSwapsTheToolStripForTheSnapPanel() {
        // Laying the decor view out 300 px taller and firing the global layout listeners is what
        // the editor takes as the keyboard opening; it then shows the snap panel instead of the
        // tool strip.
        View decor = main.getWindow().getDecorView();
        int height = decor.getHeight();
        decor.layout(0, 0, decor.getWidth(), height + 300);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.GONE, main.photoScroll.getVisibility());
        assertEquals(View.VISIBLE, main.snapPanel.getVisibility());
        // Back at the first height, the tool strip returns.
        decor.layout(0, 0, decor.getWidth(), height);
        decor.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(View.VISIBLE, main.photoScroll.getVisibility());
        assertEquals(View.GONE, main.snapPanel.getVisibility());
    }
}
