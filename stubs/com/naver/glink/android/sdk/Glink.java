// Stand-in for the Naver Cafe SDK (com.naver.glink.android.sdk), not the real library.
package com.naver.glink.android.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The cafe screens (home, notice, event, menu, profile, write, image write) are not drawn here: each start is kept, with the
 * settings in force, in {@link #getRequests()}, and logged. Starts before init are ignored.
 * When the user has posted an article, a test or example calls
 * {@link #firePostedArticle(int, int, int)}, which tells the posted-article listener.
 */
public final class Glink {

    private static final String TAG = "Glink";

    public static final String SCREEN_HOME = "home";
    public static final String SCREEN_NOTICE = "notice";
    public static final String SCREEN_EVENT = "event";
    public static final String SCREEN_MENU = "menu";
    public static final String SCREEN_PROFILE = "profile";
    public static final String SCREEN_WRITE = "write";
    public static final String SCREEN_IMAGE_WRITE = "imageWrite";

    public interface OnPostedArticleListener {
        void onPostedArticle(int menuId, int imageCount, int videoCount);
    }

    private static String clientId;
    private static String clientSecret;
    private static int cafeId;
    private static String gameUserId;
    private static boolean useVideoRecord;
    private static boolean useScreenshot;
    private static OnPostedArticleListener onPostedArticleListener;
    private static final List<Request> REQUESTS = new ArrayList<Request>();

    private Glink() {
    }

    public static void init(Activity activity, String clientId, String clientSecret, int cafeId) {
        Glink.clientId = clientId;
        Glink.clientSecret = clientSecret;
        Glink.cafeId = cafeId;
        Log.d(TAG, "init: cafe " + cafeId + ", client " + clientId);
    }

    public static void setOnPostedArticleListener(OnPostedArticleListener listener) {
        onPostedArticleListener = listener;
    }

    public static void syncGameUserId(Activity activity, String gameUserId) {
        Glink.gameUserId = gameUserId;
        Log.d(TAG, "syncGameUserId: " + gameUserId);
    }

    public static void setUseVideoRecord(Activity activity, boolean useVideoRecord) {
        Glink.useVideoRecord = useVideoRecord;
    }

    public static void setUseScreenshot(Activity activity, boolean useScreenshot) {
        Glink.useScreenshot = useScreenshot;
    }

    public static void startHome(Activity activity) {
        start(SCREEN_HOME, null, null, null);
    }

    public static void startNotice(Activity activity) {
        start(SCREEN_NOTICE, null, null, null);
    }

    public static void startEvent(Activity activity) {
        start(SCREEN_EVENT, null, null, null);
    }

    public static void startMenu(Activity activity) {
        start(SCREEN_MENU, null, null, null);
    }

    public static void startProfile(Activity activity) {
        start(SCREEN_PROFILE, null, null, null);
    }

    /** The write screen, filled with the given title and text. */
    public static void startWrite(Activity activity, String title, String text) {
        start(SCREEN_WRITE, title, text, null);
    }

    public static void startImageWrite(Activity activity, String title, String text, String imageUri) {
        start(SCREEN_IMAGE_WRITE, title, text, imageUri);
    }

    /** The user posted an article: tells the listener; false when none is set. */
    public static boolean firePostedArticle(int menuId, int imageCount, int videoCount) {
        Log.d(TAG, "posted article: menu " + menuId + ", images " + imageCount + ", videos " + videoCount);
        if (null == onPostedArticleListener) {
            return false;
        }
        onPostedArticleListener.onPostedArticle(menuId, imageCount, videoCount);
        return true;
    }

    public static String getClientId() {
        return clientId;
    }

    public static String getClientSecret() {
        return clientSecret;
    }

    public static int getCafeId() {
        return cafeId;
    }

    /** The screens started so far, oldest first. */
    public static synchronized List<Request> getRequests() {
        return Collections.unmodifiableList(new ArrayList<Request>(REQUESTS));
    }

    public static synchronized void clearRequests() {
        REQUESTS.clear();
    }

    private static synchronized void start(String screen, String title, String text, String imageUri) {
        if (0 == cafeId) {
            Log.w(TAG, "start " + screen + ": not initialized");
            return;
        }
        Request request = new Request(screen, title, text, imageUri, cafeId, gameUserId, useVideoRecord, useScreenshot);
        REQUESTS.add(request);
        Log.d(TAG, "start " + request);
    }

    public static final class Request {
        public final String screen;
        /** The title and text of a write, else null. */
        public final String title;
        public final String text;
        /** The image of an image write, else null. */
        public final String imageUri;
        public final int cafeId;
        public final String gameUserId;
        public final boolean useVideoRecord;
        public final boolean useScreenshot;

        Request(String screen, String title, String text, String imageUri, int cafeId, String gameUserId,
                boolean useVideoRecord, boolean useScreenshot) {
            this.screen = screen;
            this.title = title;
            this.text = text;
            this.imageUri = imageUri;
            this.cafeId = cafeId;
            this.gameUserId = gameUserId;
            this.useVideoRecord = useVideoRecord;
            this.useScreenshot = useScreenshot;
        }

        @Override
        public String toString() {
            return screen + (null == title ? "" : " [" + title + "] " + text) + (null == imageUri ? "" : " " + imageUri) + " (cafe " + cafeId
                    + ", user " + gameUserId + ", video " + useVideoRecord + ", screenshot " + useScreenshot + ")";
        }
    }
}
