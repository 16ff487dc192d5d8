/*
 * Robolectric tests of saving the edited picture into the album folder, sharing it, and deleting
 * or sharing pictures from the album grid. Pictures the tests write are recorded in written and
 * deleted after each test. The album folder is removed again only when it was missing before the
 * test. Screens are driven by clicking views and by building the next activity from the intent the
 * previous one started, since Robolectric only records started intents.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.MotionEvent;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.Callable;

import util.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class AlbumShareTest {
    /**
     * The same folder that SelectedPath saves into and the album lists.
     */
    private static final File ALBUM = new File("/sdcard/CastleInstaSquare");
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Read when JUnit creates the instance, which happens before each test, since each test gets a
     * fresh one.
     */
    private final boolean albumWasThere = ALBUM.exists();
    private final java.util.ArrayList<File> written = new java.util.ArrayList<>();

    @After
    public void removeWrittenFiles() {
        for (File file : written) file.delete();
        // delete removes only an empty folder, so the folder goes only once its files are gone.
        if (!albumWasThere) ALBUM.delete();
    }

    /**
     * Writes a 40 by 40 picture in one colour into the album and marks it for deletion.
     */
    private File albumPicture(String name, int color) throws Exception {
        ALBUM.mkdirs();
        File file = TestUtil.picture(ALBUM, name, 40, 40, color, color);
        written.add(file);
        return file;
    }

    @Test
    public void saveWritesTheWholeCanvasAsAJpegAndShareSendsIt() throws Exception {
        final MainActivity main = TestUtil.openEditor(TestUtil.picture(folder.getRoot(), "photo.jpg", 60, 40, Color.RED, Color.BLUE));
        // lay7 opens the brush panel; the move draws a stroke in the default brush colour along y
        // 20, and imgDone closes the panel before saving.
        main.findViewById(R.id.lay7).performClick();
        main.canvasLayout.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_DOWN, 50, 20));
        main.canvasLayout.dispatchTouchEvent(TestUtil.touch(MotionEvent.ACTION_MOVE, 150, 20));
        main.findViewById(R.id.imgDone).performClick();
        main.findViewById(R.id.imagesave).performClick();
        // Polls until the editor finishes, which saving leads to.
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return main.isFinishing();
            }
        });
        File saved = ApiConfig.selectedFile;
        written.add(saved);
        assertEquals(ALBUM, saved.getParentFile());
        // Colours are compared with near because JPEG changes them slightly.
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        assertEquals(main.canvasLayout.getWidth(), jpeg.getWidth());
        assertEquals(main.canvasLayout.getHeight(), jpeg.getHeight());
        // 0xFFE53935 is the colour the default brush draws, as BrushCaptionTest also checks.
        assertTrue(TestUtil.near(0xFFE53935, jpeg.getPixel(100, 20)));
        int center = jpeg.getHeight() / 2;
        // The middle of the canvas must match snapshotBitmap, and a point 60 px from the right
        // edge must be blue.
        assertTrue(TestUtil.near(ApiConfig.snapshotBitmap.getPixel(60, center), jpeg.getPixel(60, center)));
        assertTrue(TestUtil.near(Color.BLUE, jpeg.getPixel(jpeg.getWidth() - 60, center)));

        // The editor starts ShareActivity, which is built from that intent to check what gets
        // shared.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class, next).setup().get();
        TestUtil.waitForDrawable((ImageView) share.findViewById(R.id.imgshare));
        share.findViewById(R.id.btnshare).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        // Sharing goes through a chooser; the actual ACTION_SEND intent is its EXTRA_INTENT and
        // carries the saved file's Uri.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Reaches the album the way a user does, through the start screen's album button.
     */
    private AlbumsActivity openAlbum() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.btnalbum).performClick();
        Intent next = shadowOf(start).getNextStartedActivity();
        return Robolectric.buildActivity(AlbumsActivity.class, next).setup().get();
    }

    private static Dialog tap(GridView grid, int position) {
        // An item click with no view and an id equal to the position; the dialog it opens is then
        // read back.
        grid.performItemClick(null, position, position);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumDeletesTheTappedPictureAndSharesAnother() throws Exception {
        albumPicture("a.jpg", Color.RED);
        albumPicture("b.jpg", Color.GREEN);
        albumPicture("c.jpg", Color.BLUE);
        AlbumsActivity album = openAlbum();
        GridView grid = (GridView) album.findViewById(R.id.gridview);
        assertEquals(3, grid.getAdapter().getCount());

        // Item names are read from the adapter, so the test does not depend on the order in which
        // the album lists files.
        String first = (String) grid.getAdapter().getItem(0);
        tap(grid, 0).findViewById(R.id.lydelete).performClick();
        assertFalse(new File(first).exists());
        assertEquals(2, grid.getAdapter().getCount());
        // After the first delete only two items remain; deleting position 1 must leave the file at
        // position 0.
        String second = (String) grid.getAdapter().getItem(1);
        String kept = (String) grid.getAdapter().getItem(0);
        tap(grid, 1).findViewById(R.id.lydelete).performClick();
        assertFalse(new File(second).exists());
        assertTrue(new File(kept).exists());

        tap(grid, 0).findViewById(R.id.lyshare).performClick();
        // Sharing from the album hands the file over through ApiConfig.selectedFile and opens
        // ShareActivity.
        assertEquals(new File(kept), ApiConfig.selectedFile);
        assertEquals(ShareActivity.class.getName(), shadowOf(album).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFileThatIsNoPictureOpensAndDeletes() throws Exception {
        File notes = albumPicture("a.jpg", Color.RED);
        // Three bytes replace the JPEG, so the album must still list and delete a file it cannot
        // decode.
        java.nio.file.Files.write(notes.toPath(), new byte[] {1, 2, 3});
        AlbumsActivity album = openAlbum();
        tap((GridView) album.findViewById(R.id.gridview), 0).findViewById(R.id.lydelete).performClick();
        assertFalse(notes.exists());
    }

    @Test
    public void withNoFolderTheAlbumSaysSo() {
        openAlbum();
        // With no pictures written, the album reports that it is empty with this toast.
        assertEquals("Not photo yet", ShadowToast.getTextOfLatestToast());
    }
}
