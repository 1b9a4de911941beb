package com.obvifen.x3dgame.lib;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * Picks an image from the library (request 1001) or takes one with the camera (1002), saves it as
 * a JPEG file in the app's storage and sends its path to GameMain ("" when cancelled).
 */
public class ImagePickerHelper {
	private static final String TAG = "ImagePickerHelper";
	public static final int REQUEST_LIBRARY = 1001;
	public static final int REQUEST_CAMERA = 1002;
	private static Activity sActivity = null;

	public static void init(Activity activity) {
		sActivity = activity;
	}

	/** Starts the library picker or the camera from the given activity. */
	static void open(Activity from, int requestCode) {
		Intent intent = requestCode == REQUEST_CAMERA ? new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
				: new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		from.startActivityForResult(intent, requestCode);
	}

	public static void openPhotoLibrary() {
		open(sActivity, REQUEST_LIBRARY);
	}

	public static void openCamera() {
		open(sActivity, REQUEST_CAMERA);
	}

	public static void onPickFinish(int requestCode, int resultCode, Intent data) {
		String path = "";
		if (resultCode == Activity.RESULT_OK && data != null) {
			try {
				Bitmap bitmap;
				if (requestCode == REQUEST_CAMERA) {
					bitmap = (Bitmap) data.getExtras().get("data");
				} else {
					InputStream in = sActivity.getContentResolver().openInputStream(data.getData());
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				}
				File file = new File(sActivity.getFilesDir(), "pick_" + System.currentTimeMillis() + ".jpg");
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
				path = file.getAbsolutePath();
			} catch (Exception e) {
				Log.e(TAG, "onPickFinish", e);
			}
		}
		UnityPlayer.UnitySendMessage("GameMain", "ImagePickerHelper_OnPickFinish", path);
	}

	/** Writes the source scaled to the given size at the given JPEG quality; false when it can't be decoded. */
	public static boolean resizeJpegImage(String src, String dest, int width, int height, int quality) {
		Bitmap bitmap = BitmapFactory.decodeFile(src);
		if (bitmap == null) {
			return false;
		}
		try {
			FileOutputStream out = new FileOutputStream(dest);
			boolean ok = Bitmap.createScaledBitmap(bitmap, width, height, true)
					.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return ok;
		} catch (Exception e) {
			Log.e(TAG, "resizeJpegImage", e);
			return false;
		}
	}
}
