/*
 * Shows the shared source bitmap, renders a preview thumbnail for every GPUImage filter in a
 * horizontal list, and applies the tapped filter to the full picture. Filters are built once in
 * loadThumbnails and kept in a list whose indexes match the thumbnail positions. A filtered result
 * goes to ApiConfig.resultBitmap, and Done replaces it with a rendering of the image view before
 * returning RESULT_OK. When ads are enabled, an interstitial is requested on create and shown as
 * soon as it loads.
 */
package fenratec.squareinstapic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import adapters.EffectListAdapter;
import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.sample.GPUImageFilterTools;

import model.BitmapItem;
import util.ApiConfig;
import util.BitmapUtil;

import view.HorizontalListView;

public class EffectActivity extends BaseActivity {

	HorizontalListView          filterList;
	ImageView                   frontImage;
	ImageView                   doneImage;
	Bitmap                      drawingCache;
	GPUImage                    gpuImage;
	EffectListAdapter           effectAdapter;
	private ArrayList<BitmapItem> thumbnails = new ArrayList<BitmapItem>();
	/**
	 * Kept in the order of the filter types, so a list position picks the filter behind that
	 * thumbnail.
	 */
	private ArrayList<GPUImageFilter> filters;

	private InterstitialAd      interstitialAd;
	/**
	 * Captures what the image view currently draws instead of reusing the last filter output.
	 */
	View.OnClickListener        doneClickListener               = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			ApiConfig.resultBitmap = BaseActivity.loadBitmapFromView(frontImage);

			setResult(RESULT_OK);
			finish();
		}
	};
	AdapterView.OnItemClickListener         filterClickListener         = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			GPUImageFilter filter = filters.get(position);
			// Each tap filters ApiConfig.sourceBitmap, never the previous result, so effects
			// replace each other instead of stacking.
			GPUImage.getBitmapForFilter(ApiConfig.sourceBitmap, filter, new GPUImage.ResponseListener<Bitmap>() {
				@Override
				public void response(Bitmap arg) {
					frontImage.setImageBitmap(arg);
					ApiConfig.resultBitmap = arg;
				}
			});
			filter.destroy();
		}
	};
	/**
	 * Thumbnails come from a 200 by 200 sample drawable, not from the user's picture.
	 */
	private void loadThumbnails() {
		List<GPUImageFilterTools.FilterType> filterTypes = GPUImageFilterTools.getFilterTypes(getActivity());
		filters = new ArrayList<GPUImageFilter>();

		for(int i = 0; i<filterTypes.size(); i++){
			GPUImageFilterTools.FilterType filterType = filterTypes.get(i);
			filters.add(GPUImageFilterTools.createFilterForType(this, filterType));
		}

		// renders the sample picture once per filter for the preview list
		GPUImage.getBitmapForMultipleFilters(BitmapUtil.resizeBitmap(BitmapUtil.decodeResource(getResources(), R.drawable.effect, 200, 200), 200, 200), filters,
				new GPUImage.ResponseListener<Bitmap>() {
					@Override
					public void response(Bitmap effect) {
						BitmapItem item = new BitmapItem();
						item.bitmap = effect;
						thumbnails.add(item);
						// The adapter is filled only once every filter has answered; with 12
						// filter types the first 11 responses just collect items.
						if (thumbnails.size() == filters.size()) {
							effectAdapter.setItems(thumbnails);
						}
					}
				});
	}
	private InterstitialAd createInterstitialAd() {
		InterstitialAd interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admobfull));
		// onAdLoaded triggers the show, so the ad appears without any further call.
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				showInterstitialAd();
			}
			@Override
			public void onAdFailedToLoad(int errorCode) {}

			@Override
			public void onAdClosed() {
			}
		});

		return interstitialAd;
	}
	private void showInterstitialAd() {
		// Covers the ads-disabled case, where the field stays null, and an ad that has not
		// finished loading.
		if (interstitialAd != null && interstitialAd.isLoaded()) {
			interstitialAd.show();
		}
	}
	private void requestAd(){
		AdRequest adRequest = new AdRequest.Builder()
				.build();
		interstitialAd.loadAd(adRequest);
	}
	public void initViews(){
		filterList = (HorizontalListView)findViewById(R.id.lsteffect);
		frontImage = (ImageView)findViewById(R.id.frontImageview);
		doneImage = (ImageView)findViewById(R.id.imgdone);
		effectAdapter = new EffectListAdapter(EffectActivity.this);

		frontImage.setImageBitmap(ApiConfig.sourceBitmap);
		filterList.setAdapter(effectAdapter);

		// Reset before loading so the count check in loadThumbnails starts from zero.
		thumbnails = new ArrayList<BitmapItem>();
		this.loadThumbnails();

		drawingCache = frontImage.getDrawingCache();

		gpuImage = new GPUImage(this);
		gpuImage.setImage(drawingCache);

		filterList.setOnItemClickListener(filterClickListener);
		doneImage.setOnClickListener(doneClickListener);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_effect);
		initViews();

		// createInterstitialAd must run before requestAd, which loads into the field it sets.
		if(ApiConfig.adsEnabled) {
			interstitialAd = createInterstitialAd();
			requestAd();
		}
	}
	@Override
	protected void onDestroy() {
		// Only a cache that exists and has not been recycled already is recycled.
		if(drawingCache != null && drawingCache.isRecycled() == false)
			drawingCache.recycle();

		gpuImage.deleteImage();
		Runtime.getRuntime().gc();
		System.gc();
		super.onDestroy();
	}
}
