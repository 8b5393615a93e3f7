// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/** An image for a Weibo post, by file path and/or as encoded bytes (setImageObject). */
public class ImageObject {
    public String title;
    public String description;
    public String actionUrl;
    public String imagePath;
    /** The image as JPEG bytes, or null. */
    public byte[] imageData;

    /** Encodes the bitmap into imageData; null clears it. */
    public void setImageObject(Bitmap bitmap) {
        if (null == bitmap) {
            imageData = null;
            return;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }
}
