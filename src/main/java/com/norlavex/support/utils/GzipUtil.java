package com.norlavex.support.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;

/**
 * Gzip helpers.
 */
public class GzipUtil {

	/**
	 * 解压 Gzip 数据
	 * @throws IOException when data is not gzip or is cut short
	 */
	public static byte[] uncompress(byte[] data) throws IOException {
		// The constructor reads the gzip header at once, so data that is not gzip fails here,
		// before any byte is copied.
		GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(data));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toByteArray();
	}
}
