// Stand-in for the Twitter share wrapper (com.twitter), not the real library.
package com.twitter;

/** Told how a post ended: code TwitterSDK.POST_ERROR, with a message. */
public interface OnTwitterPostListener {

    void onPost(int code, String msg);
}
