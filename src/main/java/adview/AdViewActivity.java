/*
 * Fetches store entries over HTTP and lists them under a native ad header. onCreate adds the
 * header, attaches PlayStoreAdapter, and starts both the GET request and the ad load; both results
 * come back later through callbacks. GetPlayStoreListHandler parses the JSON with Gson into
 * playstorelist and passes that list to the adapter, or closes the screen when no entries come
 * back. onAdLoaded fills the header through inflateNativeAd.
 */
package adview;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.NativeAd;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import fenratec.squareinstapic.R;
import fenratec.squareinstapic.BaseActivity;

import util.ApiConfig;
import util.ExitGuard;

/**
 * Shows the list fetched from PLAY_STORE_LIST_URL below a header row that onAdLoaded fills from
 * nativeAd. The activity itself is passed as the AdListener that nativeAd reports to.
 */
public class AdViewActivity extends BaseActivity implements AdListener {
    private ArrayList<PlayStoreResponse.PlayStore> playstorelist = new ArrayList<>();
    private PlayStoreAdapter playStoreAdapter;
    private ListView lstplaystorelist;

    // A second back press within three seconds exits the screen.
    @Override
    public void onBackPressed() {
        if (ExitGuard.canExit()) {
            super.onBackPressed();
        } else {
            ExitGuard.allowExitFor(3000L);
            Toast.makeText(getApplicationContext(), "Tap Again to exit", Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addviewactivity);
        playstorelist = new ArrayList<>();
        playStoreAdapter = new PlayStoreAdapter(this);
        lstplaystorelist = (ListView) findViewById(R.id.lstplaystorelist);
        // attachToRoot is false because addHeaderView does the adding. Passing false for
        // selectable keeps taps on the header out of item clicks. The header goes in before
        // setAdapter.
        header = (ViewGroup) getLayoutInflater().inflate(R.layout.nativeadviewitem, lstplaystorelist, false);
        lstplaystorelist.addHeaderView(header, null, false);
        lstplaystorelist.setAdapter(playStoreAdapter);
        // Returns at once; entries reach the adapter only from onSuccess.
        GetPlayStoreList();
        playStoreAdapter.addAll(playstorelist);
        nativeAdContainer = (LinearLayout) findViewById(R.id.natively);
        nativeAd = new NativeAd(getActivity(), getResources().getString(R.string.facebook_native));
        // Routes onAdLoaded, onError and onAdClicked for this ad to this activity.
        nativeAd.setAdListener(this);
        nativeAd.loadAd(NativeAd.MediaCacheFlag.ALL);
    }

    private void GetPlayStoreList() {
        RequestParams params = new RequestParams();
        // Sends the app's own package name as the link parameter, with the 5000 ms timeout set
        // below.
        params.put("link", getApplicationContext().getPackageName());
        AsyncHttpClient client = new AsyncHttpClient();
        client.setTimeout(5000);
        client.get(ApiConfig.PLAY_STORE_LIST_URL, params, new GetPlayStoreListHandler());
    }

    public class GetPlayStoreListHandler extends AsyncHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onFinish() {
            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            try {
                String str = new String(responseBody, "UTF-8");
                Log.e("respones", "response " + str);
                // An empty body is ignored, leaving only the header on screen.
                if (str.length() > 0) {
                    PlayStoreResponse playStoreResponse = new Gson().fromJson(str, PlayStoreResponse.class);
                    // Zero entries closes the screen with finish(). Malformed JSON or a null list
                    // throws, and the catch below leaves the list unchanged.
                    if (playStoreResponse.playstorelist.size() > 0) {
                        playstorelist.addAll(playStoreResponse.playstorelist);
                        // The adapter clears its own data before copying, so it shows exactly
                        // playstorelist; for example, three parsed entries give three rows under
                        // the header.
                        playStoreAdapter.addAll(playstorelist);
                    } else {
                        finish();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable) {
            // Only logs; nothing retries, so the list keeps just the header.
            Log.e("", "throwable " + throwable.getMessage());
        }
    }
    ViewGroup header;
    public NativeAd nativeAd;
    public LinearLayout nativeAdContainer;
    /**
     * Writes the ad's call to action, title, body and icon into view, then registers view so the
     * ad SDK handles taps on it. view must hold the three text ids, or a setText call throws.
     */
    public void inflateNativeAd(NativeAd nativeAdToInflate, View view) {
        ImageView adIcon;
        TextView adTitle;
        TextView adSubtitle;
        adIcon = (ImageView) view.findViewById(R.id.nativeAdIcon);
        adTitle = (TextView) view.findViewById(R.id.nativeAdTitle);
        adSubtitle = (TextView) view.findViewById(R.id.nativeAdSubTitle);
        TextView install = (TextView) view.findViewById(R.id.txtNativeInstall);
        install.setText(nativeAdToInflate.getAdCallToAction());
        adTitle.setText(nativeAdToInflate.getAdTitle());
        adSubtitle.setText(nativeAdToInflate.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAdToInflate.getAdIcon(), adIcon);
        nativeAdToInflate.registerViewForInteraction(view);
        nativeAdContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // Acts only for this activity's own ad. unregisterView drops any earlier registration
        // before the header is registered again.
        if (nativeAd != null && nativeAd == ad) {
            nativeAd.unregisterView();
            inflateNativeAd(nativeAd, header);
        }
    }

    /**
     * On an ad error the header keeps its layout defaults, and nativeAdContainer is not made
     * visible here.
     */
    @Override
    public void onError(Ad ad, AdError adError) {

    }

    @Override
    public void onAdClicked(Ad ad) {

    }
}
