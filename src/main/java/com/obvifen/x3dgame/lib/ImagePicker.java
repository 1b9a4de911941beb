package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by TakePhoto: the "type" extra "camera" takes a photo, any other picks from the
 * library; the result ends as openCamera's or openPhotoLibrary's does.
 */
public class ImagePicker extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		boolean camera = "camera".equals(getIntent().getStringExtra("type"));
		ImagePickerHelper.open(this, camera ? ImagePickerHelper.REQUEST_CAMERA : ImagePickerHelper.REQUEST_LIBRARY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ImagePickerHelper.onPickFinish(requestCode, resultCode, data);
		finish();
	}
}
