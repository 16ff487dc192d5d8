/*
 * Previews the picture in the static ApiConfig.selectedFile and sends it through the system share
 * chooser. That field must be set before this screen starts, because both the preview and the
 * share read it.
 */
package fenratec.squareinstapic;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import util.ApiConfig;

/**
 * Shows the picture in ApiConfig.selectedFile and shares it as a JPEG.
 */
public class ShareActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		imageLoader.displayImage(Uri.fromFile(ApiConfig.selectedFile).toString(), (ImageView) findViewById(R.id.imgshare));
		findViewById(R.id.btnshare).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(Intent.ACTION_SEND);
				share.setType("image/jpeg");
				share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(ApiConfig.selectedFile));
				// The chooser asks for a target every time instead of using a default app.
				startActivity(Intent.createChooser(share, "Share"));
			}
		});
	}
}
