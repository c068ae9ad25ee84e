/*
 * Opens a two-item list dialog for adding a photo to CreateNew, once camera and storage
 * permissions are confirmed. Item 0 creates a temp image file and launches image capture into it
 * with request code 2; item 1 opens a content chooser for images with request code 3. Results come
 * back to CreateNew.onActivityResult.
 */
package bridetec.ui.screens.cydebex.createNew;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.bridetec.lite.R;

import java.util.ArrayList;

import bridetec.ui.screens.dialogs.bottomSheet.listDialog.ListDialog;
import bridetec.util.FileProviderUtil;

import kotlin.Unit;

class PhotoSourceListener implements View.OnClickListener {
	final CreateNew activity;

	PhotoSourceListener(CreateNew activity) {
		this.activity = activity;
	}

	/**
	 * Returns Unit so it can act as the dialog callback. The index follows the order items are
	 * added in onClick, and no camera is started when createImageFile returns null.
	 */
	private Unit pickImageSource(Integer which) {
		switch (which) {
			case 0:
				activity.photoFile = activity.createImageFile();
				if (activity.photoFile != null) {
					Uri uri = FileProviderUtil.getFileUri(activity.photoFile);
					Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
					cameraIntent.putExtra("output", uri);
					FileProviderUtil.grantFileUriAccess(uri, cameraIntent);
					activity.startActivityForResult(cameraIntent, 2);
				}
				break;
			case 1:
				Intent getContentIntent = new Intent();
				getContentIntent.setType("image/*");
				getContentIntent.setAction("android.intent.action.GET_CONTENT");
				activity.startActivityForResult(Intent.createChooser(getContentIntent, "Complete action using"), 3);
				break;
		}
		return Unit.INSTANCE;
	}

	@Override
	public void onClick(View v) {
		if (activity.ensureCameraPermission() && activity.ensureStoragePermission()) {
			ArrayList<String> items = new ArrayList<>();
			items.add(activity.getString(R.string.select_image_source_camera));
			items.add(activity.getString(R.string.select_image_source_gallery));

			ListDialog.Companion.newInstance(
					activity.getString(R.string.select_image_source_title),
					items,
					which -> pickImageSource((Integer) which),
					false)
					.show(activity.getSupportFragmentManager(), null);
		}
	}
}
