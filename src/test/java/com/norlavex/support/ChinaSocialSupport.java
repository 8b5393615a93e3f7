package com.norlavex.support;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.os.Environment;

import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.sina.WeiBoHelper;
import com.norlavex.support.tencent.TencentHelper;
import com.norlavex.support.wechat.WeChatSocialHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Shared by the WeChat, QQ and Weibo tests: the CN start, and the game's callbacks. */
public final class ChinaSocialSupport {
    private ChinaSocialSupport() {
    }

    /**
     * Starts the SDK in the CN publishment area as a game does (meta-data given as key, value
     * pairs; the permission granted), so that EglsSupport checks the social helpers. Returns the
     * game's Activity.
     */
    public static Activity startInChina(String... metaKeysAndValues) {
        // Dropped first so each test builds new helpers that read this test's meta-data, not
        // instances left by an earlier test.
        TestSupport.resetSingletons(EglsSupport.class, WeChatSocialHelper.class, TencentHelper.class, WeiBoHelper.class);
        TestSupport.meta().putInt("EGLS_PUBLISHMENT_AREA", 1);
        // Arguments are read in pairs; an odd count makes the last key throw
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < metaKeysAndValues.length; i += 2) {
            TestSupport.meta().putString(metaKeysAndValues[i], metaKeysAndValues[i + 1]);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Storage state and permission are set before initApplication and onCreate, so the SDK
        // sees them at start.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        EglsSupport.getInstance().initApplication(app, 0, "", "1.0", 86868);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        EglsSupport.getInstance().onCreate(game, false);
        return game;
    }

    /** The game's sign-in and share callbacks of the three helpers, kept in call order. */
    public static class Calls implements WeChatSocialHelper.WeChatSignInCallback, WeChatSocialHelper.WeChatShareCallback,
            TencentHelper.TencentSignInCallback, TencentHelper.TencentShareCallback,
            WeiBoHelper.WeiBoSignInCallback, WeiBoHelper.WeiBoShareCallback {
        /**
         * One method serves every interface that declares its signature, so the list does not
         * record which helper called it.
         */
        public final List<String> list = new ArrayList<>();

        public void onSuccess(String code) { list.add("success " + code); }
        public void onSuccess(String id, String token, String name) { list.add("success " + id + " " + token + " " + name); }
        public void onSuccess() { list.add("success"); }
        public void onCancel() { list.add("cancel"); }
        public void onError() { list.add("error"); }
        public void onError(int code, String message) { list.add("error " + code + " " + message); }

        @Override
        public String toString() {
            return list.toString();
        }
    }
}
