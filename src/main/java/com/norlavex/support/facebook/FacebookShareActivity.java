/*
 * Shares a picture or a link through the Facebook SDK's ShareDialog and reports how the share
 * ended to the share callback held by FacebookHelper. onCreate chooses the content from the
 * "contentType" intent extra: a Base64 image read from stored preferences, an image file path, or
 * a URL. init must run before any share so that the CallbackManager and result callback exist when
 * each dialog registers them. onActivityResult then feeds the dialog's result back through the
 * CallbackManager. Success, cancel and error each go through a handler that notifies the callback,
 * if one is set, and finishes the activity.
 */
package com.norlavex.support.facebook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.widget.Toast;

import com.norlavex.support.R;
import com.norlavex.support.utils.FileUtil;
import com.norlavex.support.utils.FormatUtil;
import com.norlavex.support.utils.LogUtil;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.io.ByteArrayInputStream;
import java.io.File;

public class FacebookShareActivity extends Activity {

    private CallbackManager shareCallbackManager;

    private FacebookCallback<Sharer.Result> sharerResultCallback;

    private ShareDialog mShareDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init comes first because every share path registers shareCallbackManager and
        // sharerResultCallback on its dialog.
        init();
        String contentType = getIntent().getStringExtra("contentType");
        String contentImage = getIntent().getStringExtra("contentImage");
        String contentUrl = getIntent().getStringExtra("contentUrl");

        if (contentType.equals("imageBase64")) {
            // For "imageBase64" the picture does not travel in the intent; it is the string stored
            // under "share_image", read through FileUtil.getSPString, and an empty value ends as
            // error "no picture".
            String imageBase64 = FileUtil.getSPString(this, "share_image", "");
            if (!FormatUtil.isEmpty(imageBase64)) {
                byte[] byte64 = Base64.decode(imageBase64, Base64.DEFAULT);
                ByteArrayInputStream bais = new ByteArrayInputStream(byte64);
                // decodeStream returns null for bytes that are not a decodable image, and
                // shareImage(Bitmap) turns that into the "no picture" error.
                Bitmap bitmap = BitmapFactory.decodeStream(bais);
                shareImage(bitmap);
            } else {
                handleShareResultError("no picture");
            }
        } else if (contentType.equals("imageFilePath")) {
            shareImage(contentImage);
        } else if (contentType.equals("link")) {
            shareLink(contentUrl);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the returned result to the CallbackManager, which routes it to
        // sharerResultCallback; without this call the dialog's outcome does not reach the share
        // handlers.
        shareCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first Back press is consumed so the user cannot leave before a share outcome is
        // reported; repeated presses from a held key fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each result handler notifies FacebookHelper's share callback, skipping it when none is set,
     * and then finishes the activity.
     */
    private void handleShareResultError(String message) {

        if (null != FacebookHelper.getInstance().getFacebookShareCallback()) {
            FacebookHelper.getInstance().getFacebookShareCallback().onError(message);
        }

        finish();
    }

    private void handleShareResultCancel() {
        if (null != FacebookHelper.getInstance().getFacebookShareCallback()) {
            FacebookHelper.getInstance().getFacebookShareCallback().onCancel();
        }
        finish();
    }

    private void handleShareResultSuccess() {
        if (null != FacebookHelper.getInstance().getFacebookShareCallback()) {
            FacebookHelper.getInstance().getFacebookShareCallback().onSuccess();
        }
        finish();
    }

    private void shareImage(Bitmap bitmap) {
        if (null == bitmap) {
            handleShareResultError("no picture");
        } else {
            if (FacebookHelper.getInstance().checkInstallation()) {
                SharePhoto photo = new SharePhoto.Builder()
                        .setBitmap(bitmap)
                        .build();
                SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                        .addPhoto(photo)
                        .build();
                mShareDialog = new ShareDialog(this);
                mShareDialog.registerCallback(shareCallbackManager, sharerResultCallback);
                // When canShow is false, no dialog is shown and the share ends as an error.
                if (ShareDialog.canShow(SharePhotoContent.class)) {
                    mShareDialog.show(sharePhotoContent);
                } else {
                    handleShareResultError("cannot show");
                }
            } else {
                // A missing Facebook app is reported as a cancel, not an error, after a short
                // toast.
                Toast.makeText(this, getString(R.string.egls_share_fb_uninstalled), Toast.LENGTH_SHORT).show();
                handleShareResultCancel();
            }
        }
    }

    private void shareImage(String imageFilePath) {
        if (FormatUtil.isEmpty(imageFilePath)) {
            handleShareResultError("no picture");
        } else {
            File file = new File(imageFilePath);
            // A path that points to a missing file or to a directory ends as "no picture" before
            // the installation check runs.
            if (file.exists() && file.isFile()) {

                if (FacebookHelper.getInstance().checkInstallation()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imageFilePath);
                    SharePhoto photo = new SharePhoto.Builder()
                            .setBitmap(bitmap)
                            .build();
                    SharePhotoContent sharePhotoContent = new SharePhotoContent.Builder()
                            .addPhoto(photo)
                            .build();
                    mShareDialog = new ShareDialog(this);
                    mShareDialog.registerCallback(shareCallbackManager, sharerResultCallback);
                    if (ShareDialog.canShow(SharePhotoContent.class)) {
                        mShareDialog.show(sharePhotoContent);
                    } else {
                        handleShareResultError("cannot show");
                    }
                } else {
                    Toast.makeText(this, getString(R.string.egls_share_fb_uninstalled), Toast.LENGTH_SHORT).show();
                    handleShareResultCancel();
                }
            } else {
                handleShareResultError("no picture");
            }

        }
    }

    private void shareLink(String link) {
        if (FormatUtil.isEmpty(link)) {
            handleShareResultError("no link");
        } else {
            if (FacebookHelper.getInstance().checkInstallation()) {
                // The link is parsed as given with Uri.parse; an empty link was already rejected
                // above as "no link".
                ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(link))
                        .build();
                mShareDialog = new ShareDialog(this);
                mShareDialog.registerCallback(shareCallbackManager, sharerResultCallback);
                ShareDialog.canShow(ShareLinkContent.class);
                mShareDialog.show(shareLinkContent);
            } else {
                Toast.makeText(this, getString(R.string.egls_share_fb_uninstalled), Toast.LENGTH_SHORT).show();
                handleShareResultCancel();
            }
        }
    }

    private void init() {
        shareCallbackManager = CallbackManager.Factory.create();
        // Maps the SDK's three outcomes onto the result handlers; an SDK error is passed on with
        // its exception message as the error text.
        sharerResultCallback = new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                LogUtil.debug("FacebookCallback<Sharer.Result> -> onSuccess()");
                handleShareResultSuccess();
            }

            @Override
            public void onCancel() {
                LogUtil.debug("FacebookCallback<Sharer.Result> -> onCancel()");
                handleShareResultCancel();
            }

            @Override
            public void onError(FacebookException error) {
                LogUtil.debug("FacebookCallback<Sharer.Result> -> onError():" + "error = " + error.getMessage());
                handleShareResultError(error.getMessage());
            }
        };
    }
}
