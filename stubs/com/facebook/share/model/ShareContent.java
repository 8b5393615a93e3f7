// Stand-in for the Facebook Android SDK (com.facebook.share.model), not the real library.
package com.facebook.share.model;

/** Common type of the contents a ShareDialog shows. */
public abstract class ShareContent {

    ShareContent() {
    }
}
