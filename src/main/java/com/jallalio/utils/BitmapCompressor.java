package com.jallalio.utils;

import android.graphics.Bitmap;

/**
 * 图片压缩与缩放
 */
public class BitmapCompressor {

	/**
	 * Largest side kept by compressBitmap, in pixels.
	 */
	private static final int MAX_SIDE = 2048;

	/**
	 * Halves the bitmap until neither side is over MAX_SIDE; a smaller one is returned as it is.
	 */
	public static Bitmap compressBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		// Both sides are halved together, keeping the ratio. For example, 5000x3000 becomes
		// 2500x1500 and then 1250x750.
		while (width > MAX_SIDE || height > MAX_SIDE) {
			width /= 2;
			height /= 2;
		}
		// An unchanged width means no halving happened.
		if (width == bitmap.getWidth()) {
			return bitmap;
		}
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 缩放到指定的宽高
	 */
	public static Bitmap big(Bitmap bitmap, int width, int height) {
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
