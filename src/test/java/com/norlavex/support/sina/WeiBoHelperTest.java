package com.norlavex.support.sina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.norlavex.support.ChinaSocialSupport;
import com.norlavex.support.ChinaSocialSupport.Calls;
import com.norlavex.support.TestSupport;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.share.WbShareHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** H4 Weibo sign-in and shares. The test plays the Weibo app. */
@RunWith(RobolectricTestRunner.class)
public class WeiBoHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Records the callbacks; its list and toString are compared below.
     */
    private final Calls rec = new Calls();
    private WeiBoHelper helper;
    private Activity game;

    /** The SDK starts in the CN area, where EglsSupport checks the helper. */
    @Before
    public void setUp() {
        // The SDK's auth info and last share message are static, so they are cleared to keep
        // earlier tests out.
        TestSupport.setStatic(WbSdk.class, "authInfo", null);
        TestSupport.setStatic(WbShareHandler.class, "lastMessage", null);
        // Starts the game in China with the given meta-data key and app key value.
        game = ChinaSocialSupport.startInChina("wb_app_key", "3921700954");
        helper = WeiBoHelper.getInstance();
    }

    /**
     * Returns the next activity started for a result, or null if nothing was started.
     */
    private IntentForResult started() {
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** Weibo answers a share; the game forwards its onActivityResult to the helper. */
    private void shareAnswer(int errCode) {
        IntentForResult share = started();
        // The share outcome comes from the errcode extra; the result code is always OK here.
        helper.onActivityResult(share.requestCode, Activity.RESULT_OK, new Intent().putExtra(WbShareHandler.EXTRA_RESP_ERRCODE, errCode));
    }

    private ImageObject lastImage() {
        return WbShareHandler.getLastMessage().imageObject;
    }

    /** H4: sign-in through the Weibo app gives token and uid; a text share comes back as success. */
    @Test
    public void signInThenShareText() {
        helper.requestLogin(game, false, rec);
        IntentForResult login = started();
        // The app key from meta-data must be passed to the Weibo app.
        assertEquals("3921700954", login.intent.getStringExtra(SsoHandler.EXTRA_APP_KEY));
        helper.onActivityResult(login.requestCode, Activity.RESULT_OK,
                new Intent().putExtra(SsoHandler.EXTRA_ACCESS_TOKEN, "2.00wbTok").putExtra(SsoHandler.EXTRA_UID, "5566"));
        // The third field is empty, hence the trailing space.
        assertEquals("[success 2.00wbTok 5566 ]", rec.toString());

        helper.shareText(game, null, "Level 30!", rec);
        assertEquals("Level 30!", WbShareHandler.getLastMessage().textObject.description);
        shareAnswer(WbShareHandler.RESP_OK);
        assertEquals("success", rec.list.get(1));
    }

    /** H4 sign-in branches: the user backs out, Weibo reports an error. */
    @Test
    public void signInCancelAndError() {
        helper.requestLogin(game, false, rec);
        // RESULT_CANCELED must give "cancel". An error extra with RESULT_OK gives a bare "error".
        helper.onActivityResult(started().requestCode, Activity.RESULT_CANCELED, null);
        helper.requestLogin(game, false, rec);
        helper.onActivityResult(started().requestCode, Activity.RESULT_OK,
                new Intent().putExtra(SsoHandler.EXTRA_ERROR, "access_denied"));
        assertEquals("[cancel, error]", rec.toString());
    }

    /** A second screen of the game; it keeps what it starts for a result. */
    public static class Screen extends Activity {
        final List<Intent> asked = new ArrayList<Intent>();

        @Override
        public void startActivityForResult(Intent intent, int requestCode, Bundle options) {
            asked.add(intent);
            // The Intent is still passed on so that the shadow records the start as well.
            super.startActivityForResult(intent, requestCode, options);
        }
    }

    /** After a share from the first screen, a second screen signs in through its own activity. */
    @Test
    public void secondScreenSignsIn() {
        // The first screen is used for a share. The later sign-in must start from the second
        // screen, not from the one seen first.
        helper.shareText(game, null, "Level 30!", rec);
        Screen second = Robolectric.setupActivity(Screen.class);
        helper.requestLogin(second, false, rec);
        assertEquals(SsoHandler.ACTION_AUTHORIZE, second.asked.get(0).getAction());
    }

    /** H4 shares of a bitmap, an image file and a link; cancel and failure; refusals send nothing. */
    @Test
    public void imageAndLinkShares() throws Exception {
        // The bitmap must be encoded into imageData.
        helper.shareImage(game, "Boss", "Down", Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888), rec);
        assertTrue(lastImage().imageData.length > 0);
        shareAnswer(WbShareHandler.RESP_CANCEL);

        File file = new File(app.getCacheDir(), "wb.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        helper.shareImage(game, "Boss", null, file.getPath(), rec);
        // The file is shared by its path, and a null text becomes an empty description.
        assertEquals(file.getPath(), lastImage().imagePath);
        assertEquals("", lastImage().description);
        // The failure is recorded as "error 2 " with an empty message after the code.
        shareAnswer(WbShareHandler.RESP_FAIL);

        // A link share needs both an image file and a URL. The file is read into imageData.
        helper.shareLink(game, "Site", "Visit", file.getPath(), "https://example.org/w", rec);
        assertEquals("https://example.org/w", lastImage().actionUrl);
        assertTrue(lastImage().imageData.length > 0);
        shareAnswer(WbShareHandler.RESP_OK);
        assertEquals("[cancel, error 2 , success]", rec.toString());

        // Empty text, a missing file and a null image and URL are each refused, so no Weibo screen
        // starts.
        helper.shareText(game, "t", "", rec);
        helper.shareImage(game, "t", "c", new File(app.getCacheDir(), "none.png").getPath(), rec);
        helper.shareLink(game, "t", "c", null, null, rec);
        assertNull(started());
    }

    /** Without wb_app_key in the manifest Weibo is not ready and sends nothing. */
    @Test
    public void missingAppKeyIsNotReady() {
        // The key is removed before the game starts again, so the helper must come up not ready.
        TestSupport.meta().remove("wb_app_key");
        game = ChinaSocialSupport.startInChina();
        helper = WeiBoHelper.getInstance();
        assertFalse(helper.isReady());
        helper.requestLogin(game, false, rec);
        assertNull(started());
    }
}
