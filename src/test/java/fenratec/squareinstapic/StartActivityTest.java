/*
 * Follows the edit button from the start screen into the editor. The button starts an ACTION_PICK
 * for images, and the picked file's Uri, sent back as the result, makes the start screen start
 * MainActivity. The test builds that activity from the recorded intent and waits for its front
 * image to show the 40 by 30 red picture.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void editOpensTheEditorOnThePickedPicture() throws Exception {
        File picture = TestUtil.picture(folder.getRoot(), "pick.jpg", 40, 30, Color.RED, Color.RED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnedit).performClick();
        ShadowActivity shadow = shadowOf(start);
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        // receiveResult hands the result to the activity that started the pick intent, as if the
        // user had chosen the file.
        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent next = shadow.getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ImageView front = (ImageView) main.findViewById(R.id.frontImageview);
        TestUtil.waitForDrawable(front);
        // A width of 40 and red at the centre show that the picked file is the picture being
        // displayed.
        assertEquals(40, TestUtil.bitmapOf(front).getWidth());
        assertTrue(TestUtil.near(Color.RED, TestUtil.bitmapOf(front).getPixel(20, 15)));
    }
}
