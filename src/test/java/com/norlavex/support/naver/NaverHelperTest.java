/*
 * Exercises NaverHelper against the Glink class, which records the client id, secret, cafe id and
 * every screen request and can fire the cafe's posted-article event. setUp resets the helper
 * singleton and Glink's requests and puts the login id and secret into the metadata; each test
 * then puts naver_cafe_id and calls checkState before any cafe request. A share's success reaches
 * its callback after the test fires a posted-article event.
 */
package com.norlavex.support.naver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.net.Uri;

import com.naver.glink.android.sdk.Glink;
import com.norlavex.support.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** G9: the Naver cafe home and shares through NaverHelper; the test plays the cafe's posted-article event. */
@RunWith(RobolectricTestRunner.class)
public class NaverHelperTest {
    private int posted = 0;
    private Activity game;
    private NaverHelper helper;

    /**
     * Counts successes only; cancel and error leave posted unchanged.
     */
    private final NaverHelper.NaverShareCallback cb = new NaverHelper.NaverShareCallback() {
        public void onSuccess() {
            posted++;
        }

        public void onCancel() {
        }

        public void onError(int errorCode, String errorMsg) {
        }
    };

    @Before
    public void setUp() {
        TestSupport.resetSingletons(NaverHelper.class);
        Glink.clearRequests();
        TestSupport.meta().putString("naver_login_client_id", "nid");
        TestSupport.meta().putString("naver_login_client_secret", "nsecret");
        game = Robolectric.setupActivity(Activity.class);
        helper = NaverHelper.getInstance();
    }

    @Test
    public void cafeHomeAndShares() throws Exception {
        TestSupport.meta().putInt("naver_cafe_id", 28466);
        helper.checkState(game);
        // The user, video and screenshot values given here show up on every later request, the
        // shares included.
        helper.requestNaverCafe(game, NaverHelper.OPEN_FORUM_IN_HOME, "player9", true, false);
        helper.shareText(game, "Raid", "Won at 3", cb);
        Glink.firePostedArticle(1, 0, 0);
        // Three posted-article events fire in this test, yet only two successes are expected
        // below.
        Glink.firePostedArticle(1, 0, 0);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        image.createNewFile();
        // A null text is written as nothing, which leaves two spaces between the title and the
        // image's file Uri.
        helper.shareImage(game, "Boss", null, image.getPath(), cb);
        Glink.firePostedArticle(1, 1, 0);
        // A path with no file behind it adds no request: the list below holds just three.
        helper.shareImage(game, "Title", "Text", "/no/such.png", cb);

        assertEquals("nid nsecret 28466", Glink.getClientId() + " " + Glink.getClientSecret() + " " + Glink.getCafeId());
        List<String> screens = new ArrayList<String>();
        for (Glink.Request request : Glink.getRequests()) {
            screens.add(request.toString());
        }
        assertEquals("[home (cafe 28466, user player9, video true, screenshot false), "
                + "write [Raid] Won at 3 (cafe 28466, user player9, video true, screenshot false), "
                + "imageWrite [Boss]  " + Uri.fromFile(image) + " (cafe 28466, user player9, video true, screenshot false)]", screens.toString());
        assertEquals(2, posted);
    }

    /** Each open type opens its cafe screen; an unknown type opens none. */
    @Test
    public void cafeScreenByOpenType() {
        TestSupport.meta().putInt("naver_cafe_id", 28466);
        helper.checkState(game);
        List<String> screens = new ArrayList<String>();
        // The last value, one past OPEN_FORUM_IN_PROFILE, adds no request.
        for (int type = NaverHelper.OPEN_FORUM_IN_NOTICE; type <= NaverHelper.OPEN_FORUM_IN_PROFILE + 1; type++) {
            helper.requestNaverCafe(game, type, null, false, false);
        }
        for (Glink.Request request : Glink.getRequests()) {
            screens.add(request.screen);
        }
        assertEquals("[notice, event, menu, profile]", screens.toString());
    }

    @Test
    public void cafeIdZeroIsOff() {
        // The cafe id is given as the string "0"; zero leaves the helper not ready and blocks cafe
        // requests.
        TestSupport.meta().putString("naver_cafe_id", "0");
        helper.checkState(game);
        helper.requestNaverCafe(game, NaverHelper.OPEN_FORUM_IN_HOME, "player9", true, false);
        assertFalse(helper.isReady());
        assertEquals(0, Glink.getRequests().size());
    }
}
