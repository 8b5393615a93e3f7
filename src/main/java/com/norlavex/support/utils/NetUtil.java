package com.norlavex.support.utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain HTTP helpers. Calls block, so they must be made off the UI thread.
 */
public class NetUtil {

	/** 请求回调 */
	public interface OnResponseCallback {
		/**
		 * @param requestCode the code given to the request
		 * @param responseCode the HTTP status, or -1 when no response was received
		 * @param responseResult the response body as UTF-8 text, "" when there is none
		 * @param message the HTTP status message, or the error message on failure
		 */
		void onResponse(int requestCode, int responseCode, String responseResult, String message);
	}

	/**
	 * 同步 GET 请求
	 * The callback is called once, on the calling thread, when the request is over.
	 */
	public static void doGet(int requestCode, String url, OnResponseCallback callback) {
		int responseCode = -1;
		String responseResult = "";
		String message = "";
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("GET");
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			responseCode = conn.getResponseCode();
			message = conn.getResponseMessage();
			// Error statuses carry their body in the error stream.
			InputStream in = responseCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
			// getErrorStream can return null when an error status has no body; the result then
			// stays "".
			if (null != in) {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
				in.close();
				// Bytes are collected in full before decoding, so a multi-byte character split
				// across two reads still decodes whole.
				responseResult = out.toString("UTF-8");
			}
		} catch (Exception e) {
			LogUtil.error("NetUtil -> doGet():" + e.getMessage());
			// A status already received is overwritten, so -1 means any failure, even while
			// reading the body, and the result stays "".
			responseCode = -1;
			message = e.toString();
		} finally {
			if (null != conn) {
				conn.disconnect();
			}
		}
		if (null != callback) {
			callback.onResponse(requestCode, responseCode, responseResult, message);
		}
	}
}
