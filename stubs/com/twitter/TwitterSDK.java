// Stand-in for the Twitter share wrapper (com.twitter), not the real library.
package com.twitter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Posts through the Twitter app.
 * <p>
 * post keeps the post ({@link #getPosts()}) and starts, from the Activity given to sdkInitialize,
 * an {@link Intent#ACTION_SEND} Intent for package {@link #TWITTER_APP_PACKAGE} for result with
 * {@link #REQUEST_CODE}: EXTRA_SUBJECT = subject, EXTRA_TEXT = text followed by the link, and with
 * an image path type "image/*" and EXTRA_STREAM = the file's Uri (else type "text/plain").
 * A missing image file or a missing Twitter app ends the post at once with POST_ERROR.
 */
public final class TwitterSDK {

    private static final String TAG = "TwitterSDK";

    public static final int POST_ERROR = 2;

    public static final int REQUEST_CODE = 0x7e37;
    public static final String TWITTER_APP_PACKAGE = "com.twitter.android";

    private static Activity activity;
    private static String consumerKey;
    private static String consumerSecret;
    private static String callbackUrl;
    private static OnTwitterPostListener listener;
    private static final List<Post> POSTS = new ArrayList<Post>();

    private TwitterSDK() {
    }

    public static void sdkInitialize(Activity activity, String consumerKey, String consumerSecret,
            String callbackUrl, OnTwitterPostListener listener) {
        TwitterSDK.activity = activity;
        TwitterSDK.consumerKey = consumerKey;
        TwitterSDK.consumerSecret = consumerSecret;
        TwitterSDK.callbackUrl = callbackUrl;
        TwitterSDK.listener = listener;
        Log.d(TAG, "sdkInitialize: key " + consumerKey + ", callback " + callbackUrl);
    }

    public static void post(String subject, String text, String imagePath, String link) {
        Post post = new Post(subject, text, imagePath, link);
        synchronized (POSTS) {
            POSTS.add(post);
        }
        Log.d(TAG, "post: " + post);
        if (null == activity) {
            Log.w(TAG, "post: not initialized");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(TWITTER_APP_PACKAGE);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        String body = null == text ? "" : text;
        if (!isEmpty(link)) {
            body = body.length() == 0 ? link : body + " " + link;
        }
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (isEmpty(imagePath)) {
            intent.setType("text/plain");
        } else {
            File image = new File(imagePath);
            if (!image.isFile()) {
                report(POST_ERROR, "image not found: " + imagePath);
                return;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
        }
        try {
            activity.startActivityForResult(intent, REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            report(POST_ERROR, "Twitter app not found");
        }
    }

    public static String getConsumerKey() {
        return consumerKey;
    }

    public static String getConsumerSecret() {
        return consumerSecret;
    }

    public static String getCallbackUrl() {
        return callbackUrl;
    }

    /** The posts made so far, oldest first. */
    public static List<Post> getPosts() {
        synchronized (POSTS) {
            return Collections.unmodifiableList(new ArrayList<Post>(POSTS));
        }
    }

    public static void clearPosts() {
        synchronized (POSTS) {
            POSTS.clear();
        }
    }

    private static void report(int code, String msg) {
        Log.d(TAG, "post result " + code + ": " + msg);
        if (null != listener) {
            listener.onPost(code, msg);
        }
    }

    private static boolean isEmpty(String s) {
        return null == s || s.length() == 0;
    }

    public static final class Post {
        public final String subject;
        public final String text;
        public final String imagePath;
        public final String link;

        Post(String subject, String text, String imagePath, String link) {
            this.subject = subject;
            this.text = text;
            this.imagePath = imagePath;
            this.link = link;
        }

        @Override
        public String toString() {
            return "subject " + subject + ", text " + text + ", image " + imagePath + ", link " + link;
        }
    }
}
