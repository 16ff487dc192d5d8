/*
 * Exercises the photo editor, MainActivity, on a 60 by 40 JPEG with a red left half and a blue
 * right half, written to a fresh temporary folder before each test. Most tests open the editor
 * through TestUtil.openEditor, click tool buttons by id, and read pixels from the bitmaps of the
 * front and back ImageViews. They compare colours with TestUtil.near, since JPEG shifts them
 * slightly. One test builds the activity from an ACTION_SEND intent instead. BlurEffect and
 * NameComparator are tested directly, without a screen. ApiConfig.sourceBitmap is static state
 * shared with openEditor and the background photo picker.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.Callable;

import blur.BlurEffect;
import util.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {
    /**
     * The folder and its pictures are deleted after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Red for x from 0 to 29 and blue for x from 30 to 59, at full height.
     */
    private File picture;

    @Before
    public void writePicture() throws Exception {
        picture = TestUtil.picture(folder.getRoot(), "photo.jpg", 60, 40, Color.RED, Color.BLUE);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Only VISIBLE counts, so INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void opensAPictureSharedIntoTheApp() throws Exception {
        File shared = TestUtil.picture(folder.getRoot(), "shared.jpg", 30, 30, Color.GREEN, Color.GREEN);
        // A send intent whose stream is the file Uri of a 30 by 30 all-green picture, as another
        // app would share it.
        Intent send = new Intent(Intent.ACTION_SEND).setType("image/jpeg").putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared));
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, send).setup().get();
        // Both images load asynchronously, so the test waits until both have a drawable.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.frontImage.getDrawable() != null && main.backImage.getDrawable() != null;
            }
        });
        assertTrue(TestUtil.near(Color.GREEN, TestUtil.bitmapOf(main.frontImage).getPixel(15, 15)));
        assertTrue(TestUtil.near(Color.GREEN, TestUtil.bitmapOf(main.backImage).getPixel(15, 15)));
    }

    @Test
    public void backgroundPanelSetsAPhotoAColourOrAPattern() throws Exception {
        final MainActivity main = TestUtil.openEditor(picture);
        // lay1 opens the background panel, whose three options follow: photo, colour and pattern.
        click(main, R.id.lay1);
        assertTrue(shown(main, R.id.viewBackgroud));

        click(main, R.id.lyback1);
        // The photo option starts an activity for result with request code 101. The result sent
        // back holds the Uri of a 50 by 50 green picture.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(101, pick.requestCode);
        File green = TestUtil.picture(folder.getRoot(), "green.jpg", 50, 50, Color.GREEN, Color.GREEN);
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(green)));
        // The start picture is 60 wide, so a width of 50 in both the static sourceBitmap and the
        // back image shows that the new picture has replaced it in each.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return ApiConfig.sourceBitmap.getWidth() == 50 && TestUtil.bitmapOf(main.backImage).getWidth() == 50;
            }
        });
        assertTrue(TestUtil.near(Color.GREEN, TestUtil.bitmapOf(main.backImage).getPixel(25, 25)));

        click(main, R.id.lyback2);
        assertTrue(shown(main, R.id.viewColorList));
        // A null view with position and id 40 picks item 40 of the colour list. That clears the
        // back image's bitmap and paints its background in the colour asserted next.
        main.backgroundList.performItemClick(null, 40, 40);
        assertNull(TestUtil.bitmapOf(main.backImage));
        assertEquals(Color.parseColor("#0D47A1"), ((ColorDrawable) main.backImage.getBackground()).getColor());
        click(main, R.id.lycolordone);
        assertFalse(shown(main, R.id.viewColorList));
        assertTrue(shown(main, R.id.viewBackgroud));

        click(main, R.id.lyback3);
        assertTrue(shown(main, R.id.viewBackList));
        // Item 2 of the pattern list is backgroud/p10.png. Picking it puts a bitmap on the back
        // image, and that bitmap's pixel at 5,5 is checked.
        assertEquals("backgroud/p10.png", main.patternAdapter.getItem(2).path);
        main.patternList.performItemClick(null, 2, 2);
        assertEquals(Color.parseColor("#00BCD4"), TestUtil.bitmapOf(main.backImage).getPixel(5, 5));
        click(main, R.id.lypatterndone);
        assertFalse(shown(main, R.id.viewBackList));
        // Closing the background panel brings back the tool strip, hscrollPhoto.
        click(main, R.id.lybackdone);
        assertFalse(shown(main, R.id.viewBackgroud));
        assertTrue(shown(main, R.id.hscrollPhoto));
    }

    @Test
    public void blurShowsTheBlurredPictureAndTheSeekBarChangesIt() throws Exception {
        // In a 300 by 200 picture the red and blue halves meet at x = 150, so pixel 145,100 lies
        // five pixels inside the red half.
        MainActivity main = TestUtil.openEditor(TestUtil.picture(folder.getRoot(), "wide.jpg", 300, 200, Color.RED, Color.BLUE));
        click(main, R.id.lay5);
        assertTrue(shown(main, R.id.viewBlurseekbar));
        // The blur panel opens at progress 30.
        assertEquals(30, main.blurSeekBar.getProgress());
        int edge = TestUtil.bitmapOf(main.backImage).getPixel(145, 100);
        // At 30, the pixel near the edge is a mix, close to neither pure colour.
        assertFalse(TestUtil.near(Color.RED, edge) || TestUtil.near(Color.BLUE, edge));

        main.blurSeekBar.setProgress(0);
        // After setting the value, the test calls the listener's onStopTrackingTouch itself, as
        // the end of a drag would. At 0 the pixel reads red again.
        shadowOf(main.blurSeekBar).getOnSeekBarChangeListener().onStopTrackingTouch(main.blurSeekBar);
        assertTrue(TestUtil.near(Color.RED, TestUtil.bitmapOf(main.backImage).getPixel(145, 100)));
        click(main, R.id.lyblurdone);
        assertFalse(shown(main, R.id.viewBlurseekbar));
    }

    @Test
    public void blurGrowsWithTheIntensity() {
        // Black for x from 0 to 49 and white for x from 50 to 99, so the edge lies between columns
        // 49 and 50.
        Bitmap source = Bitmap.createBitmap(100, 10, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.WHITE);
        for (int x = 0; x < 50; x++) for (int y = 0; y < 10; y++) source.setPixel(x, y, Color.BLACK);
        BlurEffect blur = new BlurEffect(source);
        // At intensity 0 the edge stays sharp on both sides.
        blur.setIntensity(0);
        assertEquals(Color.BLACK, blur.render().getPixel(49, 5));
        assertEquals(Color.WHITE, blur.render().getPixel(50, 5));
        blur.setIntensity(30);
        Bitmap little = blur.render();
        blur.setIntensity(100);
        Bitmap much = blur.render();
        // At 30, column 45 is still pure black while column 49 picks up some white. At 100, column
        // 45 also picks up white, so the blur reaches farther as the intensity grows.
        assertEquals(Color.BLACK, little.getPixel(45, 5));
        assertTrue(Color.red(little.getPixel(49, 5)) > 0);
        assertTrue(Color.red(much.getPixel(45, 5)) > 0);
    }

    @Test
    public void flipMirrorsBothImagesAndRotateTurnsTheFront() throws Exception {
        MainActivity main = TestUtil.openEditor(picture);
        // lay8 flips the picture: blue is now on the left and red on the right, in the front image
        // and also in the back one.
        click(main, R.id.lay8);
        assertTrue(TestUtil.near(Color.BLUE, TestUtil.bitmapOf(main.frontImage).getPixel(5, 20)));
        assertTrue(TestUtil.near(Color.RED, TestUtil.bitmapOf(main.frontImage).getPixel(55, 20)));
        assertTrue(TestUtil.near(Color.BLUE, TestUtil.bitmapOf(main.backImage).getPixel(5, 20)));

        // lay9 turns only the front image. The 60 by 40 bitmap becomes 40 by 60, with blue at the
        // top (y 5) and red at the bottom (y 55).
        click(main, R.id.lay9);
        Bitmap turned = TestUtil.bitmapOf(main.frontImage);
        assertEquals(40, turned.getWidth());
        assertEquals(60, turned.getHeight());
        assertTrue(TestUtil.near(Color.BLUE, turned.getPixel(20, 5)));
        assertTrue(TestUtil.near(Color.RED, turned.getPixel(20, 55)));
    }

    @Test
    public void oneFingerMovesTheFrontImageAndTwoScaleAndTurnIt() throws Exception {
        MainActivity main = TestUtil.openEditor(picture);
        View canvas = main.canvasLayout;
        // A single finger goes down at 100,100 and moves to 120,130. The translation equals that
        // move: 20 and 30.
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 100, 100));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 120, 130));
        assertEquals(20, main.frontImage.getTranslationX(), 0.01);
        assertEquals(30, main.frontImage.getTranslationY(), 0.01);

        // A second finger goes down at 170,130, 50 px to the right of the first. It then moves to
        // 120,230, 100 px below the first. The distance goes from 50 to 100, giving scale 2, and
        // the direction turns from rightward to downward (y grows down), giving rotation 90.
        canvas.dispatchTouchEvent(TestUtil.touch(TestUtil.second(MotionEvent.ACTION_POINTER_DOWN), 120, 130, 170, 130));
        canvas.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 120, 130, 120, 230));
        assertEquals(2, main.frontImage.getScaleX(), 0.01);
        assertEquals(90, main.frontImage.getRotation(), 0.01);
    }

    @Test
    public void backClosesTheInnermostPanelThenAsksBeforeLeaving() throws Exception {
        MainActivity main = TestUtil.openEditor(picture);
        click(main, R.id.lay1);
        click(main, R.id.lyback3);
        // Each back press closes only the innermost open panel: first the pattern list, then the
        // background panel.
        main.onBackPressed();
        assertFalse(shown(main, R.id.viewBackList));
        assertTrue(shown(main, R.id.viewBackgroud));
        main.onBackPressed();
        assertFalse(shown(main, R.id.viewBackgroud));
        assertTrue(shown(main, R.id.hscrollPhoto));

        // At the top level, back shows the exit dialog instead of finishing. No closes it and
        // stays, and Yes finishes the activity.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_exit_withoutsave), ((TextView) dialog.findViewById(R.id.txtmessage)).getText().toString());
        ((Button) dialog.findViewById(R.id.btnno)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        main.onBackPressed();
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("Yes", ((Button) dialog.findViewById(R.id.btnyes)).getText().toString());
        dialog.findViewById(R.id.btnyes).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void namesSortWithTheirNumbersReadAsNumbers() {
        // The expected order compares digit runs by value, 1, 2, 02, 10. So p10 comes last
        // although "1" sorts before "2" as text, and p02b follows p2, whose value it shares.
        // b.png, with no digits, comes first.
        String[] names = {"p10.png", "p2.png", "b.png", "p1.png", "p02b.png"};
        Arrays.sort(names, new NameComparator());
        assertEquals(Arrays.asList("b.png", "p1.png", "p2.png", "p02b.png", "p10.png"), Arrays.asList(names));
    }
}
