/*
 * Entry screen: Edit opens the system picker for an image, and the picked image's path is stored
 * before the editor is started.
 */
package fenratec.squareinstapic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import adview.AdViewActivity;
import util.PathUtil;
import util.SelectedPath;

/**
 * The launcher: Edit picks a picture and opens the editor on it, Album opens the saved pictures,
 * and back goes to the "more apps" screen.
 */
public class StartActivity extends BaseActivity {

	static final int PICK_IMAGE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		findViewById(R.id.btnedit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setType("image/*");
				// The result comes back to onActivityResult under PICK_IMAGE.
				startActivityForResult(intent, PICK_IMAGE);
			}
		});
		findViewById(R.id.btnalbum).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), AlbumsActivity.class));
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick, or one without data, does nothing and leaves the user on this screen.
		if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
			// Stored in a static field before MainActivity starts, so the path is already set when
			// that screen opens.
			SelectedPath.path = PathUtil.getPath(getApplicationContext(), data.getData());
			startActivity(new Intent(getActivity(), MainActivity.class));
		}
	}

	@Override
	public void onBackPressed() {
		startActivity(new Intent(getActivity(), AdViewActivity.class));
		// finish takes this screen off the back stack once the other screen has been started.
		finish();
	}
}
