package com.norlavex.support.tencent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.norlavex.support.ChinaSocialSupport;
import com.norlavex.support.ChinaSocialSupport.Calls;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.io.File;
import java.io.FileOutputStream;

/** H3 QQ sign-in with nickname, QQ shares. The test plays the QQ app and QQ's user-info server. */
@RunWith(RobolectricTestRunner.class)
public class TencentHelperTest {
    /**
     * QQ's answer after a sign-in: token, lifetime in seconds (7776000 s is 90 days) and open id,
     * all as strings.
     */
    private static final String LOGIN_ANSWER = "{\"access_token\":\"qtok-5\",\"expires_in\":\"7776000\",\"openid\":\"QOID42\"}";
    private final Application app = RuntimeEnvironment.getApplication();
    private final Calls rec = new Calls();
    private TencentHelper helper;
    private Activity game;

    /** The SDK starts in the CN area, where EglsSupport checks the helper. */
    @Before
    public void setUp() {
        // UserInfo keeps its requests statically; failing them until none is left stops an earlier
        // test's request from answering in this one.
        while (UserInfo.fail(0, "dropped")) {
            // requests left by an earlier test
        }
        // The app id given here must come back as EXTRA_APP_ID in the login intent.
        game = ChinaSocialSupport.startInChina("qq_app_id", "1106523947");
        helper = TencentHelper.getInstance();
    }

    /** What the game's Activity started for a result (QQ's screen), with its request code. */
    private IntentForResult started() {
        // Null when nothing was started; the tests use that to check a call was refused before QQ
        // opened.
        return shadowOf(game).getNextStartedActivityForResult();
    }

    /** QQ answers; the game forwards its onActivityResult to the helper. */
    private void qqAnswers(int requestCode, int resultCode, Intent data) {
        helper.onActivityResult(requestCode, resultCode, data);
    }

    private static Intent response(String json) {
        return new Intent().putExtra(Tencent.EXTRA_RESPONSE, json);
    }

    /** H3 sign-in: QQ's login screen, its token, then the nickname from the user info. */
    @Test
    public void signInGivesOpenIdTokenAndNickname() throws Exception {
        helper.requestLogin(game, rec);
        IntentForResult login = started();
        assertEquals(Tencent.REQUEST_LOGIN, login.requestCode);
        assertEquals("1106523947", login.intent.getStringExtra(Tencent.EXTRA_APP_ID));
        qqAnswers(login.requestCode, Activity.RESULT_OK, response(LOGIN_ANSWER));
        // After a good login answer, the helper asks for user info with the open id from that
        // answer; success waits for it.
        assertEquals("QOID42", UserInfo.pendingToken().getOpenId());
        UserInfo.respond(new JSONObject().put("nickname", "Xiao Long").put("gender", "m"));
        // success carries the open id, the token and the nickname; gender is not part of it.
        assertEquals("[success QOID42 qtok-5 Xiao Long]", rec.toString());
    }

    /** H3 sign-in branches: back out, QQ error, empty answer, user-info error, signed in already, forced logout. */
    @Test
    public void signInCancelErrorsAndSession() throws Exception {
        helper.requestLogin(game, rec);
        // Backing out comes as RESULT_CANCELED with no data, and gives cancel.
        qqAnswers(started().requestCode, Activity.RESULT_CANCELED, null);
        helper.requestLogin(game, rec);
        // An error code in the answer gives error even with RESULT_OK.
        qqAnswers(started().requestCode, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_ERROR_CODE, -6).putExtra(Tencent.EXTRA_ERROR_MESSAGE, "network"));
        helper.requestLogin(game, rec);
        // RESULT_OK without a response extra is an error too.
        qqAnswers(started().requestCode, Activity.RESULT_OK, new Intent());
        helper.requestLogin(game, rec);
        qqAnswers(started().requestCode, Activity.RESULT_OK, response(LOGIN_ANSWER));
        // Login succeeded but user info failed: this gives the fourth entry, an error, and no
        // success.
        UserInfo.fail(100030, "no scope");
        assertEquals("[cancel, error, error, error]", rec.toString());

        // The session from the last login is kept, so QQ is not opened again; only user info is
        // asked for.
        helper.requestLogin(game, rec);
        assertNull(started());
        UserInfo.respond(new JSONObject().put("nickname", "Again"));
        assertEquals("success QOID42 qtok-5 Again", rec.list.get(4));

        // After setNeedLogout(true) the kept session is dropped: the login screen opens again, and
        // no user-info request is made before QQ answers.
        helper.setNeedLogout(true);
        helper.requestLogin(game, rec);
        assertEquals(Tencent.REQUEST_LOGIN, started().requestCode);
        assertNull(UserInfo.pendingToken());
    }

    /** A login answer without the open id is an error. */
    @Test
    public void loginAnswerWithoutOpenIdIsAnError() {
        helper.requestLogin(game, rec);
        // Token and expiry alone are not enough without the open id.
        qqAnswers(started().requestCode, Activity.RESULT_OK, response("{\"access_token\":\"qtok-5\",\"expires_in\":\"7776000\"}"));
        assertEquals("[error]", rec.toString());
    }

    /** H3 shares: an image and a link go to QQ; success, cancel and error reach the share's callback. */
    @Test
    public void sharesGoToQQAndResultsComeBack() throws Exception {
        File file = new File(app.getCacheDir(), "qq.png");
        // The image must exist; an empty file is enough.
        new FileOutputStream(file).close();
        helper.shareImage(game, file.getPath(), rec);
        IntentForResult image = started();
        // An image share must carry req_type 5 and the file's local path.
        assertEquals(5, image.intent.getIntExtra("req_type", 0));
        assertEquals(file.getPath(), image.intent.getStringExtra("imageLocalUrl"));
        qqAnswers(image.requestCode, Activity.RESULT_OK, response("{\"ret\":0}"));

        // Without a summary, the link itself is sent as the summary.
        helper.shareLink(game, "Event", null, "https://example.org/e", rec);
        IntentForResult link = started();
        assertEquals("https://example.org/e", link.intent.getStringExtra("targetUrl"));
        assertEquals("https://example.org/e", link.intent.getStringExtra("summary"));
        // EXTRA_CANCEL counts as cancel even with RESULT_OK.
        qqAnswers(link.requestCode, Activity.RESULT_OK, new Intent().putExtra(Tencent.EXTRA_CANCEL, true));
        helper.shareLink(game, "Event", "Join", "https://example.org/e", rec);
        qqAnswers(started().requestCode, Activity.RESULT_OK,
                new Intent().putExtra(Tencent.EXTRA_ERROR_CODE, -2).putExtra(Tencent.EXTRA_ERROR_MESSAGE, "blocked"));
        // Each share reports to its own callback, and an error carries its code and message.
        assertEquals("[success, cancel, error -2 blocked]", rec.toString());

        // A missing image file and an empty link are both refused before QQ opens.
        helper.shareImage(game, new File(app.getCacheDir(), "missing.png").getPath(), rec);
        helper.shareLink(game, "Event", "Join", "", rec);
        assertNull(started());
    }

    /** H3 text share: title and summary go to QQ, and QQ's answer reaches the share's callback. */
    @Test
    public void textShareGoesToQQ() {
        // A null title is allowed for a text share.
        helper.shareText(game, null, "Level 30!", rec);
        IntentForResult text = started();
        assertEquals(Tencent.REQUEST_QQ_SHARE, text.requestCode);
        assertEquals("Level 30!", text.intent.getStringExtra("summary"));
        qqAnswers(text.requestCode, Activity.RESULT_OK, response("{\"ret\":0}"));
        assertEquals("[success]", rec.toString());
    }
}
