// Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), not the real library.
package com.sina.weibo.sdk.api;

/** What one Weibo share posts: text, image, or both. */
public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
