package com.jallalio.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import com.desmond.squarecamera.CameraActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照、从相册选图和裁剪：请求都由传入的 Activity 发出，结果回到它的 onActivityResult
 * <p>
 * Request codes: 5001 camera, 5002 gallery pick, 5003 gallery document (KitKat and later),
 * 5004 crop. The camera's picture comes back as the Uri in the result's data; the crop writes
 * into CRIP_PATH. PICPATH is the raw picture the caller deletes once it is cropped.
 */
public class ImageUtils {

	public String PICPATH = null;
	public String CRIP_PATH;

	private final Activity activity;
	// the camera and the crop apps write here, so it is on shared storage when there is one
	private final File dir;

	public ImageUtils(Activity activity) {
		this.activity = activity;
		File cache = activity.getExternalCacheDir();
		// Falls back to the internal cache when there is no shared storage.
		dir = cache != null ? cache : activity.getCacheDir();
		// The name is fixed, so each crop overwrites the previous result.
		CRIP_PATH = new File(dir, "crop.jpg").getAbsolutePath();
	}

	/**
	 * 拍照：相机返回照片文件的 Uri
	 */
	public void openCameraImage() {
		activity.startActivityForResult(new Intent(activity, CameraActivity.class), 5001);
	}

	/**
	 * 从相册选择：KitKat 起用文档选择器（5003），之前用图库（5002）
	 */
	public void openLocalImage() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 5003);
		} else {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			intent.setType("image/*");
			activity.startActivityForResult(intent, 5002);
		}
	}

	/**
	 * 裁剪成正方形，结果写到 CRIP_PATH
	 */
	public void crop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		// A 1:1 aspect with a 400x400 output gives the square. return-data false makes the crop
		// app write to EXTRA_OUTPUT instead of returning a bitmap in the result.
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 400);
		intent.putExtra("outputY", 400);
		intent.putExtra("scale", true);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(CRIP_PATH)));
		activity.startActivityForResult(intent, 5004);
	}

	/**
	 * A picked document may have no file of its own, so it is copied into a new picture, which
	 * becomes PICPATH; PICPATH stays null when the document cannot be read. (The caller deletes
	 * PICPATH after cropping, which leaves the user's own picture alone.)
	 */
	public void doPhotoKIKAT(Intent data) {
		// Cleared first so a failed copy never leaves the previous picture's path.
		PICPATH = null;
		// The timestamped name keeps each pick apart from crop.jpg and from earlier picks.
		File copy = new File(dir, "pick_" + System.currentTimeMillis() + ".jpg");
		try {
			InputStream in = activity.getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(copy);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			} finally {
				in.close();
				out.close();
			}
			PICPATH = copy.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			// Removes the partly written copy.
			copy.delete();
		}
	}
}
