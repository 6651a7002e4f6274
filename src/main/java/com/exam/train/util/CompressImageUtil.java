/*
 * Decodes images from a content URI or a file path at a reduced size near 1080×1920. Each method
 * reads the image twice: first for its bounds only, then again with a sample size worked out from
 * those bounds.
 */
package com.exam.train.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.exam.train.MyApplication;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 压缩Bitmap图片
 */
public class CompressImageUtil {

	/**
	 * Target size shared by both methods. Being public and non-final, a change here affects every
	 * later decode.
	 */
	public static int targetWidth = 1080;

	public static int targetHeight = 1920;

	public static Bitmap scaleUri(Uri uri) throws IOException {
		ContentResolver cr = MyApplication.applicationContext.getContentResolver();
		InputStream input = cr.openInputStream(uri);
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(input, null, options); // 此时返回bm为空
		input.close();
		// The smaller ratio, truncated, is used so that neither side drops below the target. A
		// 4320×7680 image gives ratios 4 and 4 and decodes to 1080×1920, while an image smaller
		// than the target gives 0, which the decoder treats as 1.
		double wRatio = (double) options.outWidth / (double) targetWidth;
		double hRatio = (double) options.outHeight / (double) targetHeight;
		int ratio;
		if (hRatio < wRatio) {
			ratio = (int) hRatio;
		} else {
			ratio = (int) wRatio;
		}
		// The stream is opened again because the bounds pass consumed the first one.
		input = new BufferedInputStream(cr.openInputStream(uri));
		options.inSampleSize = ratio;
		options.inJustDecodeBounds = false;
		Bitmap bm = BitmapFactory.decodeStream(input, null, options);
		input.close();
		return bm;
	}

	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();

		double wRatio = (double) options.outWidth / (double) targetWidth;
		double hRatio = (double) options.outHeight / (double) targetHeight;
		int ratio;
		if (hRatio < wRatio) {
			ratio = (int) hRatio;
		} else {
			ratio = (int) wRatio;
		}
		in = new BufferedInputStream(new FileInputStream(new File(path)));
		options.inSampleSize = ratio;
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
		in.close();
		return bitmap;
	}
}
