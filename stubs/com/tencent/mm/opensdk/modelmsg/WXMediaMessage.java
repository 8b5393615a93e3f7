// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk), not the real library.
package com.tencent.mm.opensdk.modelmsg;

/** The message of a share: one media object plus title, description and thumbnail. */
public class WXMediaMessage {

    /** The content of a message (text, image, music, video, web page). */
    public interface IMediaObject {
        /** Whether the object carries the data WeChat needs to show it. */
        boolean checkArgs();
    }

    public IMediaObject mediaObject;
    public String title;
    public String description;
    public byte[] thumbData;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }
}
