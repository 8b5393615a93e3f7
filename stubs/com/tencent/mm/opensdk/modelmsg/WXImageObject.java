// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** An image shared by the path of a local file, which WeChat reads, or as encoded bytes. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;
    /** The image as JPEG bytes, or null. */
    public byte[] imageData;

    public WXImageObject() {
    }

    /** Encodes the bitmap into imageData at once, so the caller may recycle it afterwards. */
    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public boolean checkArgs() {
        return (null != imageData && imageData.length > 0)
                || (null != imagePath && new File(imagePath).isFile());
    }
}
