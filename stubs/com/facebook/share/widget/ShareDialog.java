// Stand-in for the Facebook Android SDK (com.facebook.share.widget), not the real library.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

/**
 * Share through the Facebook app.
 * <p>
 * show starts {@link #ACTION_SHARE} (package {@link #FACEBOOK_APP_PACKAGE}) for result with
 * {@link #REQUEST_CODE}; the Intent carries {@link #EXTRA_CONTENT_TYPE} ({@link #CONTENT_TYPE_PHOTO}
 * with the bitmaps in {@link #EXTRA_PHOTOS}, or {@link #CONTENT_TYPE_LINK} with the url in
 * {@link #EXTRA_LINK}). Content that cannot be shared (no photo, a photo without bitmap, no url)
 * goes to onError without starting anything. The Facebook app's result Intent, forwarded to the
 * CallbackManager: {@link #EXTRA_ERROR_MESSAGE} present gives onError(message); RESULT_OK gives
 * onSuccess(Sharer.Result(post id from {@link #EXTRA_POST_ID})); anything else gives onCancel.
 * <p>
 * canShow: link content always (a web share stands in when the app is missing); photo content only
 * when the Facebook app is installed.
 */
public class ShareDialog {

    private static final String TAG = "ShareDialog";

    public static final int REQUEST_CODE = 0xface + 1;
    public static final String FACEBOOK_APP_PACKAGE = "com.facebook.katana";
    public static final String ACTION_SHARE = "com.facebook.share.action.SHARE";
    public static final String EXTRA_CONTENT_TYPE = "com.facebook.share.extra.CONTENT_TYPE";
    public static final String CONTENT_TYPE_PHOTO = "photo";
    public static final String CONTENT_TYPE_LINK = "link";
    public static final String EXTRA_PHOTOS = "com.facebook.share.extra.PHOTOS";
    public static final String EXTRA_LINK = "com.facebook.share.extra.LINK";
    public static final String EXTRA_POST_ID = "com.facebook.share.extra.POST_ID";
    public static final String EXTRA_ERROR_MESSAGE = "com.facebook.share.extra.ERROR_MESSAGE";

    private final Activity activity;
    private FacebookCallback<Sharer.Result> callback;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        if (ShareLinkContent.class.isAssignableFrom(contentType)) {
            return true;
        }
        Context context = FacebookSdk.getApplicationContext();
        if (null == context) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(FACEBOOK_APP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        this.callback = callback;
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManagerImpl.Callback() {
            @Override
            public boolean onActivityResult(int resultCode, Intent data) {
                String error = null == data ? null : data.getStringExtra(EXTRA_ERROR_MESSAGE);
                if (null != error) {
                    Log.d(TAG, "share error: " + error);
                    callback.onError(new FacebookException(error));
                } else if (Activity.RESULT_OK == resultCode) {
                    String postId = null == data ? null : data.getStringExtra(EXTRA_POST_ID);
                    Log.d(TAG, "shared, post " + postId);
                    callback.onSuccess(new Sharer.Result(postId));
                } else {
                    Log.d(TAG, "share cancelled");
                    callback.onCancel();
                }
                return true;
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        // Always targets the Facebook app, so without it startActivityForResult throws
        // ActivityNotFoundException; the SDK instead falls back to a web share dialog.
        intent.setPackage(FACEBOOK_APP_PACKAGE);
        if (content instanceof SharePhotoContent) {
            ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                if (null == photo || null == photo.getBitmap()) {
                    fail("cannot share a photo without a bitmap");
                    return;
                }
                bitmaps.add(photo.getBitmap());
            }
            if (bitmaps.isEmpty()) {
                fail("no photo to share");
                return;
            }
            intent.putExtra(EXTRA_CONTENT_TYPE, CONTENT_TYPE_PHOTO);
            intent.putParcelableArrayListExtra(EXTRA_PHOTOS, bitmaps);
        } else if (content instanceof ShareLinkContent && null != ((ShareLinkContent) content).getContentUrl()) {
            intent.putExtra(EXTRA_CONTENT_TYPE, CONTENT_TYPE_LINK);
            intent.putExtra(EXTRA_LINK, ((ShareLinkContent) content).getContentUrl().toString());
        } else {
            fail("no content to share");
            return;
        }
        Log.d(TAG, "show: " + intent.getStringExtra(EXTRA_CONTENT_TYPE));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    private void fail(String message) {
        Log.w(TAG, message);
        if (null != callback) {
            callback.onError(new FacebookException(message));
        }
    }
}
