/*
 * Robolectric tests of the filter and crop screens, each started for a result from the editor.
 * Each must put a new picture in ApiConfig.resultBitmap, and the editor must show that exact
 * bitmap once the result is delivered. Each screen is built from the intent the editor started and
 * driven by clicks, and the result is then handed back by hand with receiveResult.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import com.isseiaoki.simplecropview.CropImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import util.ApiConfig;
import view.HorizontalListView;

@RunWith(RobolectricTestRunner.class)
public class FilterCropTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFilterChosenFromTheEditorChangesItsFrontImage() throws Exception {
        MainActivity main = TestUtil.openEditor(TestUtil.picture(folder.getRoot(), "photo.jpg", 60, 40, Color.RED, Color.BLUE));
        main.findViewById(R.id.lay2).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // lay2 starts the filter screen with request code 102; lay6 below uses 103 for cropping.
        assertEquals(102, started.requestCode);
        EffectActivity effect = Robolectric.buildActivity(EffectActivity.class, started.intent).setup().get();
        HorizontalListView list = (HorizontalListView) effect.findViewById(R.id.lsteffect);
        // The list has one row per GPUImage filter type.
        int filters = jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools.getFilterTypes(effect).size();
        assertEquals(filters, list.getAdapter().getCount());

        ImageView shown = (ImageView) effect.findViewById(R.id.frontImageview);
        ArrayList<Bitmap> pictures = new ArrayList<>();
        // Every filter must change the source and differ from the output of every earlier filter.
        for (int i = 0; i < filters; i++) {
            list.performItemClick(null, i, i);
            Bitmap picture = TestUtil.bitmapOf(shown);
            assertFalse(picture.sameAs(ApiConfig.sourceBitmap));
            for (Bitmap other : pictures) assertFalse(other.sameAs(picture));
            pictures.add(picture);
        }
        list.performItemClick(null, 0, 0);
        int grey = TestUtil.bitmapOf(shown).getPixel(10, 20);
        // Row 0 must give a grey picture: equal red, green and blue at the sampled pixel.
        assertTrue(Color.red(grey) == Color.green(grey) && Color.green(grey) == Color.blue(grey));
        effect.findViewById(R.id.imgdone).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(effect).getResultCode());
        assertTrue(effect.isFinishing());

        // Robolectric does not return results on its own, so the editor is given RESULT_OK by
        // hand, with no data, since the bitmap travels through ApiConfig.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        // assertSame: the editor shows the result bitmap object itself, not a copy.
        assertSame(ApiConfig.resultBitmap, TestUtil.bitmapOf(main.frontImage));
        int shownGrey = ApiConfig.resultBitmap.getPixel(shown.getWidth() / 4, shown.getHeight() / 2);
        assertTrue(TestUtil.near(grey, shownGrey));
    }

    @Test
    public void aCropChosenFromTheEditorChangesItsFrontImage() throws Exception {
        MainActivity main = TestUtil.openEditor(TestUtil.picture(folder.getRoot(), "wide.jpg", 300, 200, Color.RED, Color.BLUE));
        main.findViewById(R.id.lay6).performClick();
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(103, started.requestCode);
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, started.intent).setup().get();
        // Cropping starts only once the crop view has its picture.
        TestUtil.waitForDrawable((CropImageView) crop.findViewById(R.id.cropImageView));
        // Each row is a frame button followed by the width and height that done must give for the
        // 300 by 200 picture; the last, 200 by 200, is the largest square that fits.
        int[][] frames = {{R.id.lycrop1, 300, 200}, {R.id.lycrop7, 300, 168}, {R.id.lycrop8, 150, 200},
                {R.id.lycrop2, 300, 200}, {R.id.lycrop4, 200, 200}};
        for (int[] frame : frames) {
            crop.findViewById(frame[0]).performClick();
            // Done may be pressed repeatedly, and each press replaces resultBitmap.
            crop.findViewById(R.id.imgdone).performClick();
            assertEquals(frame[1], ApiConfig.resultBitmap.getWidth());
            assertEquals(frame[2], ApiConfig.resultBitmap.getHeight());
        }
        // The square result must be red near its left edge and blue near its right edge.
        assertTrue(TestUtil.near(Color.RED, ApiConfig.resultBitmap.getPixel(10, 100)));
        assertTrue(TestUtil.near(Color.BLUE, ApiConfig.resultBitmap.getPixel(190, 100)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());

        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        assertSame(ApiConfig.resultBitmap, TestUtil.bitmapOf(main.frontImage));
    }
}
