// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelmsg;

import android.text.TextUtils;

public class WXMusicObject implements WXMediaMessage.IMediaObject {
    public String musicUrl;
    public String musicLowBandUrl;

    @Override
    public boolean checkArgs() {
        return !TextUtils.isEmpty(musicUrl) || !TextUtils.isEmpty(musicLowBandUrl);
    }
}
