/*
 * Gets a picture from the camera or the album, optionally crops it to a centred square, and saves
 * it as a JPEG in the app's files directory. startCamera or startAlbum records the target
 * ImageView. onActivityResult then decodes, crops and writes the image, and passes the path and
 * that view to resultPhotoPath. The camera path first asks for the camera permission and retries
 * once it is granted.
 */
package com.obveria.onesendo2o.base;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 拍照或从相册选图：取回的图片按 getCrop() 裁成正方形，存为本应用的文件，路径交给 resultPhotoPath
 */
public abstract class BasePictureActivity extends BaseActivity {

	/**
	 * These request codes tell the camera and album results apart. The camera code is also used
	 * for the permission request.
	 */
	private static final int REQUEST_CAMERA = 101;
	private static final int REQUEST_ALBUM = 102;
	/**
	 * Kept across the round trip to the other app. Each start overwrites it, so only the latest
	 * request's view is reported.
	 */
	private ImageView photoView;

	public static class Crop {
		private boolean crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}
	}

	/**
	 * The default Crop has crop false. Subclasses override this to turn on square cropping.
	 */
	protected Crop getCrop() {
		return new Crop();
	}

	protected abstract void resultPhotoPath(ImageView view, String photoPath);

	protected void startCamera(ImageView view) {
		photoView = view;
		if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[] { Manifest.permission.CAMERA }, REQUEST_CAMERA);
		} else {
			// Without an output URI the camera returns only a small thumbnail in the "data" extra,
			// and that is what onActivityResult reads.
			startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// A denied or empty result does nothing, and the user must start again.
		if (requestCode == REQUEST_CAMERA && grantResults.length > 0
				&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			startCamera(photoView);
		}
	}

	protected void startAlbum(ImageView view) {
		photoView = view;
		startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a missing result ends silently, without calling resultPhotoPath.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		try {
			Bitmap bitmap;
			if (requestCode == REQUEST_CAMERA) {
				bitmap = (Bitmap) data.getExtras().get("data");
			} else if (requestCode == REQUEST_ALBUM) {
				InputStream in = getContentResolver().openInputStream(data.getData());
				bitmap = BitmapFactory.decodeStream(in);
				in.close();
			} else {
				return;
			}
			if (getCrop().crop) {
				// Worked example of the centre crop: 640x480 gives side 480, x offset (640-480)/2
				// = 80 and y offset 0.
				int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
				bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
						(bitmap.getHeight() - side) / 2, side, side);
			}
			// The millisecond timestamp gives each saved photo its own file name, so earlier files
			// are not replaced.
			File file = new File(getFilesDir(), "photo_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			resultPhotoPath(photoView, file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
