/*
 * Lets the user place a crop frame over the picture at ApiConfig.imagePath and hands the cropped
 * result back to the caller. The picture is loaded asynchronously by the image loader and reaches
 * the crop view only when loading completes. The ten layout buttons share one listener that maps
 * each of them to a fixed mode or an aspect ratio. Done writes the crop into the shared static
 * bitmaps and returns RESULT_OK.
 */
package fenratec.squareinstapic;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.isseiaoki.simplecropview.CropImageView;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import util.ApiConfig;

public class CropImageActivity extends BaseActivity {

	private CropImageView       cropView;

	LinearLayout cropFreeButton;
	LinearLayout cropFitButton;
	LinearLayout cropSquareButton;
	LinearLayout crop43Button;
	LinearLayout crop32Button;
	LinearLayout crop169Button;
	LinearLayout crop34Button;
	LinearLayout crop23Button;
	LinearLayout crop916Button;
	LinearLayout crop45Button;
	ImageView    doneImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cropimageview);
		initViews();

		if(ApiConfig.adsEnabled) {
		}
	}


	private void initViews() {
		cropView = (CropImageView)findViewById(R.id.cropImageView);

		cropFreeButton = (LinearLayout)findViewById(R.id.lycrop1);
		cropFitButton = (LinearLayout)findViewById(R.id.lycrop2);
		cropSquareButton = (LinearLayout)findViewById(R.id.lycrop4);
		crop43Button = (LinearLayout)findViewById(R.id.lycrop5);
		crop32Button = (LinearLayout)findViewById(R.id.lycrop6);
		crop169Button = (LinearLayout)findViewById(R.id.lycrop7);
		crop34Button = (LinearLayout)findViewById(R.id.lycrop8);
		crop23Button = (LinearLayout)findViewById(R.id.lycrop9);
		crop916Button = (LinearLayout)findViewById(R.id.lycrop10);
		crop45Button = (LinearLayout)findViewById(R.id.lycrop11);
		doneImage = (ImageView)findViewById(R.id.imgdone);

		cropFreeButton.setOnClickListener(cropModeClickListener);
		cropFitButton.setOnClickListener(cropModeClickListener);
		cropSquareButton.setOnClickListener(cropModeClickListener);
		crop43Button.setOnClickListener(cropModeClickListener);
		crop32Button.setOnClickListener(cropModeClickListener);
		crop169Button.setOnClickListener(cropModeClickListener);
		crop34Button.setOnClickListener(cropModeClickListener);
		crop23Button.setOnClickListener(cropModeClickListener);
		crop916Button.setOnClickListener(cropModeClickListener);
		crop45Button.setOnClickListener(cropModeClickListener);

        // The path is turned into a file URI for the loader; until this listener fires, the crop
        // view holds no image.
        imageLoader.loadImage("file:///" + ApiConfig.imagePath, new SimpleImageLoadingListener(){

            @Override
            public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
                cropView.setImageBitmap(loadedImage);
            }
        });

		doneImage.setOnClickListener(doneClickListener);
	}
	/**
	 * Matched by view identity against the fields set in initViews, so a view not listed changes
	 * nothing; ratios are width to height, so 4,3 gives a wide frame and 3,4 the same shape turned
	 * upright.
	 */
	View.OnClickListener cropModeClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v == cropFreeButton) cropView.setCropMode(CropImageView.CropMode.FREE);
			else if(v == cropFitButton) cropView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
			else if (v == cropSquareButton) cropView.setCropMode(CropImageView.CropMode.SQUARE);
			else if (v==crop43Button) cropView.setCustomRatio(4,3);
			else if (v==crop32Button) cropView.setCustomRatio(3,2);
			else if (v==crop169Button) cropView.setCustomRatio(16,9);
			else if (v==crop34Button) cropView.setCustomRatio(3,4);
			else if (v==crop23Button) cropView.setCustomRatio(2,3);
			else if (v==crop916Button) cropView.setCustomRatio(9,16);
			else if (v==crop45Button) cropView.setCustomRatio(4,5);
		}
	};

	View.OnClickListener doneClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Both shared bitmaps get a crop from separate calls, so the effect screen, which
			// starts from sourceBitmap, works on the cropped picture, and a caller reading only
			// resultBitmap sees it too.
			ApiConfig.sourceBitmap = cropView.getCroppedBitmap();
			ApiConfig.resultBitmap = cropView.getCroppedBitmap();

			setResult(RESULT_OK);
			finish();
		}
	};
}
