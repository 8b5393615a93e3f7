package com.norlavex.support.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Bitmap helpers.
 */
public class ImageUtil {

	/** 图片加载回调 */
	public interface OnLoadImageCallback {
		/** @param bitmap the loaded image, null when loading failed */
		void onLoaded(Bitmap bitmap);
	}

	/**
	 * 将 Bitmap 压缩为 PNG 字节数组
	 * @param needRecycle recycle bmp after compressing
	 * @return the PNG bytes, or null when bmp is null
	 */
	public static byte[] bitmapToByteArray(Bitmap bmp, boolean needRecycle) {
		if (null == bmp) {
			return null;
		}
		// Nothing needs closing: a ByteArrayOutputStream holds no system resource.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Quality 100 is only a hint that PNG, being lossless, ignores.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		// Recycling comes after compress because encoding still reads the pixels; the returned
		// bytes no longer depend on bmp.
		if (needRecycle) {
			bmp.recycle();
		}
		return out.toByteArray();
	}

	/**
	 * 将 Drawable 绘制到新的 Bitmap
	 * The bitmap is always new (never the drawable's own), so the caller may recycle it. A drawable
	 * without an intrinsic size is drawn at 1 x 1.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		if (null == drawable) {
			return null;
		}
		// getIntrinsicWidth and getIntrinsicHeight return -1 for drawables without a size, and
		// createBitmap rejects sizes below 1, hence the floor of 1.
		int width = Math.max(1, drawable.getIntrinsicWidth());
		int height = Math.max(1, drawable.getIntrinsicHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// A drawable draws within its bounds, which start empty, so they are set to the whole
		// bitmap first.
		drawable.setBounds(0, 0, width, height);
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * 从网络地址加载图片
	 * Loads on a new thread and calls the callback on that thread, with null on any failure.
	 */
	public static void uriToBitmap(final String url, final OnLoadImageCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				HttpURLConnection conn = null;
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(10000);
					conn.setDoInput(true);
					InputStream in = conn.getInputStream();
					// decodeStream gives null for bytes that are not an image, so the callback can
					// get null with nothing logged.
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					LogUtil.error("ImageUtil -> uriToBitmap():" + e.getMessage());
				} finally {
					if (null != conn) {
						conn.disconnect();
					}
				}
				// Runs on the worker thread after disconnect; a callback that touches views has to
				// post to the UI thread.
				if (null != callback) {
					callback.onLoaded(bitmap);
				}
			}
		}).start();
	}
}
