// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelmsg;

import java.io.File;

/** An image shared by the path of a local file, which WeChat reads. */
public class WXImageObject implements WXMediaMessage.IMediaObject {
    public String imagePath;

    public void setImagePath(String path) {
        imagePath = path;
    }

    @Override
    public boolean checkArgs() {
        return null != imagePath && new File(imagePath).isFile();
    }
}
