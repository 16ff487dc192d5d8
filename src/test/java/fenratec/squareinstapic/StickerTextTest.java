/*
 * Tests the sticker and text tools on the StickerCanvasView of an editor opened on an all-white
 * photo. Tool tabs open dialogs, which are fetched with ShadowDialog.getLatestDialog after idling
 * the main looper. Rows of the sticker dialog are clicked to pick stickers, and its done button
 * adds them to the canvas. drawn renders the canvas through BaseActivity.loadBitmapFromView, so
 * the tests check what is actually painted. getCurRemoveSticker tells which sticker is current, or
 * null when none has been added.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import sticker.model.Sticker;
import sticker.view.StickerCanvasView;

@RunWith(RobolectricTestRunner.class)
public class StickerTextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Both fields are set anew before each test, on a fresh editor.
     */
    private MainActivity main;
    private StickerCanvasView canvas;

    @Before
    public void openEditor() throws Exception {
        main = TestUtil.openEditor(TestUtil.picture(folder.getRoot(), "photo.jpg", 60, 40, Color.WHITE, Color.WHITE));
        canvas = (StickerCanvasView) main.findViewById(R.id.img_sticker_edit);
    }

    private Dialog openDialog(int tab) {
        main.findViewById(tab).performClick();
        // Idling shows the dialog and lays out its list, so its rows exist as children.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    private static View sticker(Dialog dialog, int position) {
        // The list starts unscrolled with every row on screen, so the child index equals the
        // adapter position.
        return ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    /** The colour of the sticker canvas as drawn at x, y. */
    private int drawn(int x, int y) {
        return BaseActivity.loadBitmapFromView(canvas).getPixel(x, y);
    }

    @Test
    public void pickedStickersAreAddedInTheOrderPickedAndThePicksCleared() {
        Dialog dialog = openDialog(R.id.lay3);
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Row 1 is picked before row 0, and selectedStickers keeps that order: e2, then e1.
        sticker(dialog, 1).performClick();
        sticker(dialog, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A picked row's background becomes 0xFF2196F3.
        assertEquals(0xFF2196F3, ((ColorDrawable) sticker(dialog, 0).getBackground()).getColor());
        // ryemoj2 switches to a set with one item, and the picks made in the first set are kept.
        dialog.findViewById(R.id.ryemoj2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(Arrays.asList("emoji1/e2.png", "emoji1/e1.png"), main.selectedStickers);

        // Done closes the dialog, clears the pick list and the selected flags, and adds the picks
        // to the canvas.
        dialog.findViewById(R.id.rydone).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(main.selectedStickers.isEmpty());
        assertFalse(main.emoji1Items.get(0).selected || main.emoji1Items.get(1).selected);
        // Both stickers cover 140,140, with the yellow one on top. After a press at 107,107 the
        // red one shows there.
        assertTrue(TestUtil.near(0xFFFFEB3B, drawn(140, 140)));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 107, 107));
        assertTrue(TestUtil.near(0xFFF44336, drawn(140, 140)));
    }

    @Test
    public void aDeselectedPickIsNotAdded() {
        Dialog dialog = openDialog(R.id.lay3);
        sticker(dialog, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sticker(dialog, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A second click on the same row removes the pick, and its background goes back to 0.
        assertEquals(0, ((ColorDrawable) sticker(dialog, 0).getBackground()).getColor());
        dialog.findViewById(R.id.rydone).performClick();
        assertNull(canvas.getCurRemoveSticker());
        // Nothing was added, so the canvas pixel stays fully transparent, 0.
        assertEquals(0, drawn(140, 140));
    }

    @Test
    public void aStickerIsDraggedScaledTurnedAndRemovedByItsHandle() {
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // The first sticker gets a copy, so recycling the second sticker's bitmap on removal
        // cannot clear the first. The first is still checked red afterwards.
        main.addStickerFromBitmap(red.copy(Bitmap.Config.ARGB_8888, false), false);
        main.addStickerFromBitmap(red, true);
        // The sticker added last is the current one.
        Sticker top = canvas.getCurRemoveSticker();
        // Dragging from 140,140 to 240,240 moves only the top sticker. The lower one stays under
        // 140,140.
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 140, 140));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 240, 240));
        assertTrue(TestUtil.near(Color.RED, drawn(240, 240)));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_UP, 240, 240));

        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 230, 240));
        // The second finger lands 20 px to the right of the first, then moves to 40 px below it.
        // The distance doubles and the direction turns a quarter.
        canvas.dispatchTouchEvent(TestUtil.touch(TestUtil.second(MotionEvent.ACTION_POINTER_DOWN), 230, 240, 250, 240));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 230, 240, 230, 280));
        float[] values = new float[9];
        top.getMatrix().getValues(values);
        // In an Android Matrix, values[0] is scale times cos and values[3] is scale times sin. So
        // 0 means a 90-degree turn, and the hypotenuse is the scale: twice the start scale of
        // (320/5)/74, about 0.865, giving about 1.73.
        assertEquals(0, values[0], 0.01);
        assertEquals(2 * (320 / 5f) / 74, Math.hypot(values[0], values[3]), 0.01);
        canvas.dispatchTouchEvent(TestUtil.touch(TestUtil.second(MotionEvent.ACTION_POINTER_UP), 230, 240, 230, 280));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_UP, 230, 240));

        // Mapping the sticker's own corner 0,0 through its matrix gives that corner's point on the
        // canvas, and a press there removes the sticker.
        float[] corner = {0, 0};
        top.getMatrix().mapPoints(corner);
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, corner[0], corner[1]));
        // Removal recycles the top sticker's bitmap and leaves no current sticker. The lower
        // sticker still shows at 140,140, and the spot the top one was dragged to is transparent
        // again.
        assertTrue(top.getBitmap().isRecycled());
        assertNull(canvas.getCurRemoveSticker());
        assertTrue(TestUtil.near(Color.RED, drawn(140, 140)));
        assertEquals(0, drawn(240, 240));
    }

    @Test
    public void textIsAddedInItsColourFaceAndAlignmentButBlankTextIsNot() {
        Dialog dialog = openDialog(R.id.lay4);
        EditText text = (EditText) dialog.findViewById(R.id.txtFont);
        // Text that is only spaces adds nothing to the canvas.
        text.setText("   ");
        dialog.findViewById(R.id.rydone).performClick();
        assertNull(canvas.getCurRemoveSticker());

        dialog = openDialog(R.id.lay4);
        text = (EditText) dialog.findViewById(R.id.txtFont);
        text.setText("Hi");
        dialog.findViewById(R.id.ryfontcolor).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lycolorlist).getVisibility());
        ((AdapterView<?>) dialog.findViewById(R.id.gvcolorlist)).performItemClick(null, 0, 0);
        assertEquals(Color.parseColor("#B71C1C"), text.getCurrentTextColor());
        dialog.findViewById(R.id.ryfontstyle).performClick();
        AdapterView<?> fonts = (AdapterView<?>) dialog.findViewById(R.id.gvfontlist);
        assertEquals(2, fonts.getAdapter().getCount());
        fonts.performItemClick(null, 1, 1);
        assertTrue(text.getTypeface() != Typeface.DEFAULT);
        ImageView icon = (ImageView) dialog.findViewById(R.id.imgaligment);
        // Each click moves to the next alignment. The first click gives centre and its icon, and
        // three clicks in all come back to left.
        dialog.findViewById(R.id.ryaligment).performClick();
        assertEquals(Gravity.CENTER, text.getGravity());
        assertEquals(R.drawable.ic_format_align_center_white_24dp, shadowOf(icon.getDrawable()).getCreatedFromResId());
        dialog.findViewById(R.id.ryaligment).performClick();
        dialog.findViewById(R.id.ryaligment).performClick();
        assertEquals(Gravity.LEFT, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);

        dialog.findViewById(R.id.rydone).performClick();
        Bitmap added = canvas.getCurRemoveSticker().getBitmap();
        assertNotNull(added);
        boolean coloured = false;
        for (int x = 0; x < added.getWidth(); x++) for (int y = 0; y < added.getHeight(); y++) {
            // Only fully opaque pixels count, so blended edge pixels cannot match by chance. One
            // opaque pixel near the chosen colour shows that the text was drawn in it.
            coloured |= Color.alpha(added.getPixel(x, y)) == 255 && TestUtil.near(0xFFB71C1C, added.getPixel(x, y));
        }
        assertTrue(coloured);
    }
}
