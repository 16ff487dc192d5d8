/*
 * Drives the app-list screen against a local HTTP server that each test starts on a free port. The
 * server answers with a PNG icon, a list of two apps, an empty list and a 500 failure. Each test
 * points ApiConfig.PLAY_STORE_LIST_URL at one of these paths through open, which builds the
 * activity and runs the main looper until the log shows the request has ended. Every request's
 * query string is kept in queries, so a test can check what the screen asked for. The tests cover
 * listing apps and opening a store page, closing on an empty list, staying empty on failure, the
 * double back press, and the banner rows of the second adapter.
 */
package fenratec.squareinstapic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import adview.AdViewActivity;
import adview.ItemWeLoveAdapter;
import adview.WeLoveRespone;
import util.ApiConfig;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * A new server is made for every test and stopped in stopServer, so the port differs from test
     * to test.
     */
    private HttpServer server;
    private String base;
    /**
     * Filled on the server's handler threads, hence the synchronized add, and read on the test
     * thread after open has waited. A request without a query adds null.
     */
    private final ArrayList<String> queries = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick any free port, and backlog 0 leaves the queue length to the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        base = "http://localhost:" + server.getAddress().getPort();
        // An 8 by 8 green PNG is the icon of every app, so image loading has a real picture to
        // decode.
        Bitmap icon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        icon.compress(Bitmap.CompressFormat.PNG, 100, png);
        serve("/icon.png", 200, png.toByteArray());
        // Two entries, One and Two, with links one.app and two.app, both using the local icon.
        serve("/two.json", 200, ("{\"playstorelist\":[{\"name\":\"One\",\"image\":\"" + base + "/icon.png\",\"link\":\"one.app\"},"
                + "{\"name\":\"Two\",\"image\":\"" + base + "/icon.png\",\"link\":\"two.app\"}]}").getBytes("UTF-8"));
        serve("/empty.json", 200, "{\"playstorelist\":[]}".getBytes("UTF-8"));
        // A 500 with no body drives the failure path.
        serve("/broken.json", 500, new byte[0]);
        server.start();
    }

    private void serve(String path, final int status, final byte[] body) {
        server.createContext(path, new HttpHandler() {
            public void handle(HttpExchange exchange) throws java.io.IOException {
                synchronized (queries) {
                    queries.add(exchange.getRequestURI().getQuery());
                }
                // HttpServer takes -1 to mean no body, while 0 would mean a chunked body of
                // unknown length. So the empty 500 sends only headers.
                exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Opens the screen on the list at path and waits until its handler has had the answer. */
    private AdViewActivity open(String path) throws Exception {
        // Set before the activity is built, so the request the screen makes goes to this path.
        ApiConfig.PLAY_STORE_LIST_URL = base + path;
        // In a test that calls open twice, the first screen's log lines would otherwise end the
        // second wait at once.
        ShadowLog.clear();
        AdViewActivity screen = Robolectric.buildActivity(AdViewActivity.class).setup().get();
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
                    // A log tagged "respones" marks a response, and a message starting with
                    // "throwable" marks a failure. Either one ends the wait.
                    if (item.tag.equals("respones") || item.msg.startsWith("throwable")) return true;
                }
                return false;
            }
        });
        return screen;
    }

    private static int rows(AdViewActivity screen) {
        ListView list = (ListView) screen.findViewById(R.id.lstplaystorelist);
        // getCount includes header views, so they are subtracted to count only the apps. For
        // example, two apps give 2 whatever the number of headers.
        return list.getCount() - list.getHeaderViewsCount();
    }

    @Test
    public void startScreensBackListsTheServersAppsAndARowOpensItsStorePage() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.onBackPressed();
        assertTrue(start.isFinishing());
        assertEquals(AdViewActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        AdViewActivity screen = open("/two.json");
        // The first request the screen makes carries the app's package as the link query.
        assertEquals("link=fenratec.squareinstapic", queries.get(0));
        assertEquals(2, rows(screen));
        ListView list = (ListView) screen.findViewById(R.id.lstplaystorelist);
        // Idling lays the list out, so its child views exist for getChildAt.
        shadowOf(Looper.getMainLooper()).idle();
        // The app rows come after one view, so child 2 is the second app, Two.
        final View row = list.getChildAt(2);
        assertEquals("Two", ((TextView) row.findViewById(R.id.txtname)).getText().toString());
        assertEquals("Get it on Google Play", ((TextView) row.findViewById(R.id.txtdescription)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.natively).getVisibility());
        // The icon is awaited before the click, so the image load finishes while the test is still
        // running.
        waitForPicture((ImageView) row.findViewById(R.id.imgimage));
        row.performClick();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=two.app", store.getDataString());
    }

    /** Waits until Glide has replaced the placeholder, a plain BitmapDrawable, with the picture. */
    private static void waitForPicture(final ImageView image) throws Exception {
        TestUtil.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return image.getDrawable() != null && !(image.getDrawable() instanceof BitmapDrawable);
            }
        });
    }

    @Test
    public void anEmptyListClosesTheScreenAndAFailureLeavesItEmpty() throws Exception {
        assertTrue(open("/empty.json").isFinishing());
        // The 500 ends the wait through the "throwable" log. The screen then stays open with no
        // rows.
        AdViewActivity screen = open("/broken.json");
        assertFalse(screen.isFinishing());
        assertEquals(0, rows(screen));
    }

    @Test
    public void backTwiceWithinThreeSecondsLeaves() throws Exception {
        AdViewActivity screen = open("/two.json");
        screen.onBackPressed();
        assertEquals("Tap Again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // 3001 ms is just past the three-second window. The next press therefore counts as a new
        // first press, and only the one right after it leaves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3001));
        screen.onBackPressed();
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weLoveRowsShowTheirBannerAndText() throws Exception {
        // Gson builds a one-item welove list whose banner is the local icon.
        WeLoveRespone response = new Gson().fromJson("{\"welove\":[{\"banner\":\"" + base + "/icon.png\",\"desc\":\"Great\"}]}", WeLoveRespone.class);
        AdViewActivity screen = open("/two.json");
        // The activity serves only as the context. Its content is replaced by a new list a few
        // lines below.
        ItemWeLoveAdapter adapter = new ItemWeLoveAdapter(screen);
        adapter.addAll(response.welove);
        ListView list = new ListView(screen);
        list.setAdapter(adapter);
        // Setting the list as content attaches it, so idling creates its rows.
        screen.setContentView(list);
        shadowOf(Looper.getMainLooper()).idle();
        final View row = list.getChildAt(0);
        assertEquals("Great", ((TextView) row.findViewById(R.id.txtWeLove)).getText().toString());
        waitForPicture((ImageView) row.findViewById(R.id.imgWeLove));
    }
}
