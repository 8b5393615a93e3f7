/*
 * Tests WeChatSocialHelper's sign-in, token, user-info and share flows by playing both WeChat and
 * its web API. Outgoing requests are read back from WXAPIFactory.getLastRequest(), and WeChat's
 * replies arrive as intents to the WXEntryActivity alias. The API is a local HttpServer whose
 * address goes into the helper's apiBaseUrl. Callbacks are collected by Calls recorders, whose
 * toString lists results in order. Token and user-info answers pass through a blocking queue that
 * the test waits on.
 */
package com.norlavex.support.wechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;

import com.norlavex.support.ChinaSocialSupport;
import com.norlavex.support.ChinaSocialSupport.Calls;
import com.norlavex.support.R;
import com.norlavex.support.TestSupport;
import com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMusicObject;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXVideoObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** H1 WeChat sign-in, token and user info; H2 WeChat shares. The test plays WeChat and its server. */
@RunWith(RobolectricTestRunner.class)
public class WeChatSocialHelperTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Calls rec = new Calls();
    /**
     * Maps a request path, without its query, to the JSON body the server returns. The concurrent
     * collections are shared between the server's handler thread and the test thread.
     */
    private final Map<String, String> serverAnswers = new ConcurrentHashMap<>();
    /**
     * Full request URIs, query included, kept in arrival order so tests can check the parameters
     * sent.
     */
    private final List<String> serverSaw = new CopyOnWriteArrayList<>();
    private final BlockingQueue<String> results = new LinkedBlockingQueue<>();
    private HttpServer server;
    private WeChatSocialHelper helper;
    private Activity game;

    /** WeChat is on the device; the SDK starts in the CN area, where EglsSupport checks the helper. */
    @Before
    public void setUp() {
        // Clears the request left from an earlier test, so a null getLastRequest() means this test
        // sent nothing.
        TestSupport.setStatic(WXAPIFactory.class, "lastRequest", null);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = IWXAPI.WECHAT_PACKAGE;
        // A package under WeChat's name makes WeChat look installed; tests remove it to reach the
        // not-installed paths.
        shadowOf(app.getPackageManager()).installPackage(wechat);
        // Starts the SDK in the China area and returns the game activity the requests are made
        // from. The singleton helper is fetched only after that.
        game = ChinaSocialSupport.startInChina("wx_app_id", "wx5f0c2a91", "wx_secret", "s3cr3t-77");
        helper = WeChatSocialHelper.getInstance();
    }

    @After
    public void tearDown() {
        if (null != server) {
            server.stop(0);
        }
    }

    /** WeChat answers by starting the app's wxapi.WXEntryActivity alias. */
    private WeChatSocialEntryActivity answer(int type, int errCode, String errStr, String code, String state) {
        // Builds the reply WeChat would send: the alias by class name, plus command type, error
        // code, error text, auth code and state extras.
        Intent intent = new Intent().setClassName(app, app.getPackageName() + ".wxapi.WXEntryActivity")
                .putExtra(IWXAPI.EXTRA_COMMAND_TYPE, type).putExtra(IWXAPI.EXTRA_ERR_CODE, errCode)
                .putExtra(IWXAPI.EXTRA_ERR_STR, errStr).putExtra(IWXAPI.EXTRA_AUTH_CODE, code)
                .putExtra(IWXAPI.EXTRA_AUTH_STATE, state);
        // Resolving through the package manager checks that the alias targets
        // WeChatSocialEntryActivity, so a broken alias fails here.
        assertEquals(WeChatSocialEntryActivity.class.getName(),
                app.getPackageManager().resolveActivity(intent, 0).activityInfo.targetActivity);
        return Robolectric.buildActivity(WeChatSocialEntryActivity.class, intent).setup().get();
    }

    private String authState() {
        return ((SendAuth.Req) WXAPIFactory.getLastRequest()).state;
    }

    private SendMessageToWX.Req lastShare() {
        return (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
    }

    /** Plays WeChat's API server on this machine, answering each path from serverAnswers. */
    private void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which is read back after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            serverSaw.add(exchange.getRequestURI().toString());
            // Only the path picks the answer; query parameters do not change it.
            String body = serverAnswers.get(exchange.getRequestURI().getPath());
            byte[] bytes = (null == body ? "{}" : body).getBytes("UTF-8");
            // A path with no answer gets a 404 with "{}" as the body.
            exchange.sendResponseHeaders(null == body ? 404 : 200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        // Sends the helper's token and user-info requests to this server.
        helper.apiBaseUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Asks for the token, waits for the worker thread's answer. */
    private String token(String code) throws InterruptedException {
        helper.requestAccessToken(code, (accessToken, openId) -> results.add(accessToken + "|" + openId));
        // poll gives null after ten seconds, so a hung request fails the assertion instead of
        // blocking the test.
        return results.poll(10, TimeUnit.SECONDS);
    }

    private String userInfo(String token, String openId) throws InterruptedException {
        helper.requestUserInfo(token, openId, (nick, sex, head) -> results.add(nick + "|" + sex + "|" + head));
        return results.poll(10, TimeUnit.SECONDS);
    }

    /** H1: auth request out, code back through the entry activity, then token and user info from the server. */
    @Test
    public void signInGivesCodeThenTokenAndUserInfo() throws Exception {
        helper.requestLogin(game, rec);
        SendAuth.Req req = (SendAuth.Req) WXAPIFactory.getLastRequest();
        assertEquals("snsapi_userinfo", req.scope);
        WeChatSocialEntryActivity entry = answer(IWXAPI.COMMAND_SENDAUTH, ErrCode.ERR_OK, null, "c0de-481", req.state);
        // A reply with ERR_OK and the matching state gives success with the code, and the entry
        // activity finishes itself.
        assertEquals("[success c0de-481]", rec.toString());
        assertTrue(entry.isFinishing());

        startServer();
        // The server's token has spaces around it but the expected result has none, so the helper
        // is expected to trim it.
        serverAnswers.put("/sns/oauth2/access_token", "{\"access_token\":\" tok-9 \",\"openid\":\"oid-3\",\"expires_in\":7200}");
        assertEquals("tok-9|oid-3", token("c0de-481"));
        // The token request carries the app id and secret from start-up, the code and
        // grant_type=authorization_code, in that order.
        assertEquals("/sns/oauth2/access_token?appid=wx5f0c2a91&secret=s3cr3t-77&code=c0de-481&grant_type=authorization_code",
                serverSaw.get(0));
        serverAnswers.put("/sns/userinfo", "{\"nickname\":\"Lin\",\"sex\":\"2\",\"headimgurl\":\"http://h/1.png\"}");
        assertEquals("Lin|2|http://h/1.png", userInfo("tok-9", "oid-3"));
        assertEquals("/sns/userinfo?access_token=tok-9&openid=oid-3", serverSaw.get(1));
    }

    /** H1 branches: cancel, errors, a stale or foreign state, a non-WeChat intent, WeChat missing. */
    @Test
    public void signInCancelErrorsStateAndMissingWeChat() {
        helper.requestLogin(game, rec);
        String first = authState();
        // Cancel gives "cancel", and a denial gives "error -4" with WeChat's text. After a new
        // requestLogin, a reply echoing the first state is refused as "state mismatch". Only the
        // reply with the new state succeeds.
        answer(IWXAPI.COMMAND_SENDAUTH, ErrCode.ERR_USER_CANCEL, null, null, first);
        answer(IWXAPI.COMMAND_SENDAUTH, ErrCode.ERR_AUTH_DENIED, "denied", null, first);
        helper.requestLogin(game, rec);
        answer(IWXAPI.COMMAND_SENDAUTH, ErrCode.ERR_OK, null, "old", first);
        answer(IWXAPI.COMMAND_SENDAUTH, ErrCode.ERR_OK, null, "new", authState());
        assertEquals("[cancel, error -4 denied, error -4 state mismatch, success new]", rec.toString());

        WeChatSocialEntryActivity other = Robolectric.buildActivity(WeChatSocialEntryActivity.class, new Intent()).setup().get();
        assertTrue(other.isFinishing());

        shadowOf(app.getPackageManager()).removePackage(IWXAPI.WECHAT_PACKAGE);
        // The last request is kept to show that, with WeChat removed, requestLogin sends nothing.
        // It reports cancel and shows the not-installed toast instead.
        Object sent = WXAPIFactory.getLastRequest();
        helper.requestLogin(game, rec);
        // Index 4, because the four earlier callbacks fill indices 0 to 3.
        assertEquals("cancel", rec.list.get(4));
        assertEquals(app.getString(R.string.egls_share_wx_uninstalled), ShadowToast.getTextOfLatestToast());
        assertSame(sent, WXAPIFactory.getLastRequest());
    }

    /** H1 server failures: no answer, a broken body, an empty token give the empty results. */
    @Test
    public void serverFailuresGiveEmptyResults() throws Exception {
        startServer();
        // A 404 gives null for both token and open id. User info falls back to an empty nickname,
        // sex -1 and an empty head URL.
        assertEquals("null|null", token("c1"));
        assertEquals("|-1|", userInfo("tok", "oid"));
        serverAnswers.put("/sns/oauth2/access_token", "not json");
        assertEquals("null|null", token("c2"));
        assertEquals("|-1|", userInfo("", "oid"));
        // Three requests, not four: the user-info call with an empty token never reaches the
        // server.
        assertEquals(3, serverSaw.size());
    }

    /** H2: each share goes out to its scene, and WeChat's answer reaches that share's callback. */
    @Test
    public void eachShareGoesOutAndItsResultComesBack() throws Exception {
        Calls link = new Calls();
        // true selects the timeline scene and false the session scene, as the sound share below
        // shows. thumbData is set even though the fourth argument is null.
        helper.shareLink(game, "News", "Read", null, "https://example.org/n/1", true, link);
        WXWebpageObject page = (WXWebpageObject) lastShare().message.mediaObject;
        assertEquals("https://example.org/n/1", page.webpageUrl);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, lastShare().scene);
        assertNotNull(lastShare().message.thumbData);
        answer(IWXAPI.COMMAND_SENDMESSAGE_TO_WX, ErrCode.ERR_OK, null, null, null);
        assertEquals("[success]", link.toString());

        // Sound and video shares take no callback, and their replies must not reach the link's
        // recorder, which keeps its single success.
        helper.shareSound("Song", "Tune", null, "https://example.org/s.mp3", false, false);
        assertEquals("https://example.org/s.mp3", ((WXMusicObject) lastShare().message.mediaObject).musicUrl);
        assertEquals(SendMessageToWX.Req.WXSceneSession, lastShare().scene);
        answer(IWXAPI.COMMAND_SENDMESSAGE_TO_WX, ErrCode.ERR_OK, null, null, null);
        helper.shareVideo("Clip", "Watch", null, "https://example.org/v", true, true);
        assertEquals("https://example.org/v", ((WXVideoObject) lastShare().message.mediaObject).videoLowBandUrl);
        answer(IWXAPI.COMMAND_SENDMESSAGE_TO_WX, ErrCode.ERR_OK, null, null, null);
        assertEquals("[success]", link.toString()); // music and video answers reach no earlier share

        Calls text = new Calls();
        helper.shareText(game, "hello", false, text);
        assertEquals("hello", ((WXTextObject) lastShare().message.mediaObject).text);
        answer(IWXAPI.COMMAND_SENDMESSAGE_TO_WX, ErrCode.ERR_USER_CANCEL, null, null, null);
        assertEquals("[cancel]", text.toString());

        Calls image = new Calls();
        Bitmap bitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        // A bitmap share sends encoded bytes in imageData. An ERR_SENT_FAILED reply arrives as
        // "error -3" with WeChat's text.
        helper.shareImage(game, bitmap, true, image);
        WXImageObject sentImage = (WXImageObject) lastShare().message.mediaObject;
        assertTrue(sentImage.imageData.length > 0);
        answer(IWXAPI.COMMAND_SENDMESSAGE_TO_WX, ErrCode.ERR_SENT_FAILED, "busy", null, null);
        assertEquals("[error -3 busy]", image.toString());

        File file = new File(app.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Calls fileRec = new Calls();
        // A file share sends the path as imagePath. Its success reaches only fileRec, and the
        // earlier image recorder keeps its one error.
        helper.shareImage(game, file.getPath(), false, fileRec);
        assertEquals(file.getPath(), ((WXImageObject) lastShare().message.mediaObject).imagePath);
        answer(IWXAPI.COMMAND_SENDMESSAGE_TO_WX, ErrCode.ERR_OK, null, null, null);
        assertEquals("[success]", fileRec.toString());
        assertEquals("[error -3 busy]", image.toString());
    }

    /** H2 refusals: empty text or a missing file send nothing; without WeChat only a toast, no callback. */
    @Test
    public void sharesRefusedWithoutInputOrWeChat() {
        // Empty text and a path to a file that does not exist are both refused before anything is
        // sent.
        helper.shareText(game, "", false, rec);
        helper.shareImage(game, new File(app.getCacheDir(), "none.png").getPath(), false, rec);
        assertNull(WXAPIFactory.getLastRequest());
        shadowOf(app.getPackageManager()).removePackage(IWXAPI.WECHAT_PACKAGE);
        // Without WeChat, a share shows the toast and calls no callback, unlike sign-in, which
        // reports cancel.
        helper.shareText(game, "hi", true, rec);
        assertNull(WXAPIFactory.getLastRequest());
        assertEquals(app.getString(R.string.egls_share_wx_uninstalled), ShadowToast.getTextOfLatestToast());
        assertEquals(0, rec.list.size());
    }
}
