/*
 * Plays the Facebook app under Robolectric to test FacebookHelper's sign-in, friends, share and
 * invitation flows. Each test asks the helper for a flow, which starts one of its activities from
 * the game. open() checks that activity's class and builds it, and answer() takes the intent the
 * page started for a result and feeds back a result code and data the way Facebook would. Graph
 * calls read canned responses from GraphRequest and reach the game after the main looper is idled.
 * Calls implements every game callback and writes each outcome as a line in calls, which the tests
 * compare.
 */
package com.norlavex.support.facebook;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.Profile;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.norlavex.support.TestSupport;
import com.norlavex.support.base.Settings;
import com.norlavex.support.components.EglsSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** G1-G3: a game signs in, shares and invites through FacebookHelper; the test plays the Facebook app. */
@RunWith(RobolectricTestRunner.class)
public class FacebookHelperTest {
    private final List<String> calls = new ArrayList<String>();
    private final Calls cb = new Calls();
    /**
     * Set only by Calls.onSuccess(LoginResult) and read by extraPermission.
     */
    private LoginResult loginResult;
    private Activity game;
    private FacebookHelper helper;

    @Before
    public void setUp() {
        // Resets the singletons, the current token and profile and the canned graph responses, so
        // no sign-in from an earlier test counts as a kept session.
        TestSupport.resetSingletons(EglsSupport.class, FacebookHelper.class);
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
        GraphRequest.clearResponses();
        // The application id goes into the meta-data before initApplication reads it.
        TestSupport.meta().putString("com.facebook.sdk.ApplicationId", "4711");
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "1.0", 1);
        game = Robolectric.setupActivity(Activity.class);
        helper = FacebookHelper.getInstance();
        // checkState is given the game before any request is made.
        helper.checkState(game);
    }

    /** G1: token, user id and name reach the game; then the signed-in user and the friends list. */
    @Test
    public void signInThenUserAndFriends() {
        helper.requestLogin(game, cb);
        FacebookSignInActivity page = open(FacebookSignInActivity.class);
        // login() stands in for Facebook's reply; answer returns the request the page sent, so the
        // permissions asked can be checked.
        Intent asked = answer(page, RESULT_OK, login("tok1", "42", "Ann"));
        assertEquals(Arrays.asList("public_profile", "email"), asked.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertEquals(Arrays.asList("signIn tok1 42 Ann"), calls);
        assertTrue(page.isFinishing());
        assertEquals("42 Ann http://graph.facebook.com/42/picture?type=large;", users(Arrays.asList(helper.getSignInUser())));

        // The friends path is built from the signed-in user id, 42.
        GraphRequest.setResponse("/42/friends", "{\"data\":[{\"id\":\"7\",\"name\":\"Bo\"}]}");
        helper.getUserFriends(game, cb);
        // The friends result reaches the callback only once the main looper runs, and it lands as
        // the second call, after the sign-in.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("friends 7 Bo http://graph.facebook.com/7/picture?type=large;", calls.get(1));
    }

    @Test
    public void cancelAndErrorReachTheGame() {
        helper.requestLogin(game, cb);
        // A cancelled result reaches the game as a cancel, and an OK result carrying an error
        // message as an error; no user is signed in after either.
        answer(open(FacebookSignInActivity.class), RESULT_CANCELED, null);
        helper.requestLogin(game, cb);
        FacebookSignInActivity page = open(FacebookSignInActivity.class);
        answer(page, RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR_MESSAGE, "denied"));
        assertEquals(Arrays.asList("cancel", "error"), calls);
        assertTrue(page.isFinishing());
        assertNull(helper.getSignInUser());
    }

    /** A kept session is reported at once, completed with user_friends when wanted, or replaced when a logout is asked. */
    @Test
    public void sessionReusedCompletedOrReplaced() {
        AccessToken.setCurrentAccessToken(new AccessToken("tok1", "42", Arrays.asList("public_profile", "email")));
        Profile.setCurrentProfile(new Profile("42", "Ann"));
        helper.requestLogin(game, cb);
        // A current token holding public_profile and email, plus a profile, is reported at once as
        // "signIn tok1 42 Ann", and the page finishes without asking Facebook.
        assertTrue(open(FacebookSignInActivity.class).isFinishing());

        // With friends wanted, the kept session lacks user_friends, so only that permission is
        // asked. The reply carries no name, and Ann comes from the profile still set.
        Settings.facebookUserFriendsEnable = true;
        helper.requestLogin(game, cb);
        Intent asked = answer(open(FacebookSignInActivity.class), RESULT_OK, login("tok2", "42", null));
        assertEquals(Arrays.asList("user_friends"), asked.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));

        // A requested logout makes the helper ask for all three permissions afresh instead of
        // reusing the session.
        helper.setNeedLogout(true);
        helper.requestLogin(game, cb);
        FacebookSignInActivity page = open(FacebookSignInActivity.class);
        asked = answer(page, RESULT_OK, login("tok3", "77", null));
        assertEquals(Arrays.asList("public_profile", "user_friends", "email"), asked.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        // The reply for the new user 77 does not finish the page. Setting that user's profile then
        // produces the third signIn with the name Cy, finishes the page and clears the logout
        // flag.
        assertFalse(page.isFinishing());
        Profile.setCurrentProfile(new Profile("77", "Cy"));
        assertEquals(Arrays.asList("signIn tok1 42 Ann", "signIn tok2 42 Ann", "signIn tok3 77 Cy"), calls);
        assertTrue(page.isFinishing());
        assertFalse(helper.isNeedLogout());
    }

    /** Before its profile loads the user has no name; a kept session without email asks for it, friends not wanted; no callback, still ends. */
    @Test
    public void userBeforeProfileAndSessionWithoutEmail() {
        AccessToken token = new AccessToken("tok1", "42", Arrays.asList("public_profile"));
        // setAccessToken alone gives the helper a user with id 42 and the picture URL built from
        // it, while the name prints as null.
        helper.setAccessToken(token);
        assertEquals("42 null http://graph.facebook.com/42/picture?type=large;", users(Arrays.asList(helper.getSignInUser())));
        // The same token is made current along with a profile, so requestLogin treats it as a kept
        // session.
        AccessToken.setCurrentAccessToken(token);
        Profile.setCurrentProfile(new Profile("42", "Ann"));
        helper.requestLogin(game, null);
        FacebookSignInActivity page = open(FacebookSignInActivity.class);
        assertEquals(Arrays.asList("email"), answer(page, RESULT_CANCELED, null).getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        assertTrue(page.isFinishing());
    }

    /** A failed friends request reports no list, not the one of the request before. */
    @Test
    public void failedFriendsRequestGivesNoList() {
        helper.setAccessToken(new AccessToken("tok1", "42", null));
        // Each request takes the response set when it is made. Both run only at the idle below,
        // yet the first gets Bo and the second, made after the response was cleared, gets no list,
        // which users() writes as "null".
        GraphRequest.setResponse("/42/friends", "{\"data\":[{\"id\":\"7\",\"name\":\"Bo\"}]}");
        helper.getUserFriends(game, cb);
        GraphRequest.setResponse("/42/friends", null);
        helper.getUserFriends(game, cb);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("friends 7 Bo http://graph.facebook.com/7/picture?type=large;", "friends null"), calls);
    }

    /** G1: the game asks one more permission with its own CallbackManager and checks the login result. */
    @Test
    public void extraPermission() {
        // The game registers its own CallbackManager with LoginManager, so the result goes to
        // cb.onSuccess(LoginResult) rather than through a helper page.
        CallbackManager manager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(manager, cb);
        helper.requestPermission(game, "user_birthday");
        // requestPermission starts the Facebook login for a result straight from the game, asking
        // for just the one permission.
        ShadowActivity.IntentForResult asked = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Arrays.asList("user_birthday"), asked.intent.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS));
        manager.onActivityResult(asked.requestCode, RESULT_OK, login("tok1", "42", "Ann"));
        // isGrantedPermission reads the stored result: user_birthday was asked for and granted,
        // email was not.
        assertTrue(helper.isGrantedPermission(loginResult, "user_birthday"));
        assertFalse(helper.isGrantedPermission(loginResult, "email"));
    }

    /** G2: a bitmap, an image file and a link go to the Facebook app; success, cancel and error come back. */
    @Test
    public void shareBitmapFileAndLink() throws Exception {
        // Installing a package named com.facebook.katana makes the Facebook app present, so shares
        // are not cancelled for its absence.
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(facebook);
        // A 4 by 3 bitmap; the width of 4 read back below shows that this image reached the share
        // dialog.
        Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        helper.shareImage(game, bitmap, cb);
        Intent sent = answer(open(FacebookShareActivity.class), RESULT_OK, new Intent());
        assertEquals(4, ((Bitmap) sent.getParcelableArrayListExtra(ShareDialog.EXTRA_PHOTOS).get(0)).getWidth());

        // The bitmap is written as a PNG in the cache directory, so the path-based share has a
        // readable image file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        helper.shareImage(game, file.getPath(), cb);
        sent = answer(open(FacebookShareActivity.class), RESULT_CANCELED, null);
        assertEquals(ShareDialog.CONTENT_TYPE_PHOTO, sent.getStringExtra(ShareDialog.EXTRA_CONTENT_TYPE));

        helper.shareLink(game, "https://game.example/e", cb);
        // An OK result carrying an error message reaches the game through onError with that
        // message.
        sent = answer(open(FacebookShareActivity.class), RESULT_OK, new Intent().putExtra(ShareDialog.EXTRA_ERROR_MESSAGE, "spam"));
        assertEquals("https://game.example/e", sent.getStringExtra(ShareDialog.EXTRA_LINK));
        assertEquals(Arrays.asList("shared", "cancel", "error spam"), calls);

        // With the SDK's application context cleared, the page finishes at once and the game gets
        // "error cannot show" as its fourth call.
        TestSupport.setStatic(FacebookSdk.class, "applicationContext", null); // the photo dialog cannot show
        helper.shareImage(game, bitmap, cb);
        assertTrue(open(FacebookShareActivity.class).isFinishing());
        assertEquals("error cannot show", calls.get(3));
    }

    /** G2: without the Facebook app the share is cancelled with a notice; missing content is an error. */
    @Test
    public void shareWithoutFacebookOrContent() {
        helper.shareLink(game, "https://game.example/e", cb);
        assertTrue(open(FacebookShareActivity.class).isFinishing());
        assertEquals("Facebook is not installed.", ShadowToast.getTextOfLatestToast());
        // The missing file and the empty link give errors, not cancels, although the Facebook app
        // is still not installed, so the content is checked before the app.
        helper.shareImage(game, "/no/such.png", cb);
        open(FacebookShareActivity.class);
        helper.shareLink(game, "", cb);
        open(FacebookShareActivity.class);
        assertEquals(Arrays.asList("cancel", "error no picture", "error no link"), calls);
    }

    /** G3: the invited friends' id, name and picture reach the game; no recipient is a cancel. */
    @Test
    public void invitedFriendsReachTheGame() {
        helper.setAccessToken(new AccessToken("tok1", "42", null));
        // Canned profiles for each recipient id, looked up when the invitation result is turned
        // into friends.
        GraphRequest.setResponse("/7", "{\"id\":\"7\",\"name\":\"Bo\",\"picture\":{\"data\":{\"url\":\"https://pic/7\"}}}");
        GraphRequest.setResponse("/8", "{\"id\":\"8\",\"name\":\"Cy\",\"picture\":{\"data\":{\"url\":\"https://pic/8\"}}}");
        helper.requestGameInvitation(game, "Join", "Play with me", cb);
        FacebookGameInvitationActivity page = open(FacebookGameInvitationActivity.class);
        // The reply lists recipients 7 and 8; the request itself carried the title, the message
        // and the APP_NON_USERS filter.
        Intent sent = answer(page, RESULT_OK, new Intent().putStringArrayListExtra(GameRequestDialog.EXTRA_RECIPIENTS,
                new ArrayList<String>(Arrays.asList("7", "8"))));
        assertEquals("Join Play with me APP_NON_USERS", sent.getStringExtra(GameRequestDialog.EXTRA_TITLE) + " "
                + sent.getStringExtra(GameRequestDialog.EXTRA_MESSAGE) + " " + sent.getStringExtra(GameRequestDialog.EXTRA_FILTERS));
        // The friend lookups finish only on the main looper, and the page finishes after them.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());

        helper.requestGameInvitation(game, "Join", "Play with me", cb);
        // A reply without recipients reaches the game as a cancel.
        answer(open(FacebookGameInvitationActivity.class), RESULT_OK, new Intent());
        assertEquals(Arrays.asList("invited 7 Bo https://pic/7;8 Cy https://pic/8;", "cancel"), calls);
    }

    /**
     * Takes the next activity the game started, checks it is of the expected class and builds it
     * through its lifecycle.
     */
    private <T extends Activity> T open(Class<T> type) {
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Plays the Facebook app: answers the page's request; returns the request. */
    private static Intent answer(Activity page, int resultCode, Intent data) {
        // Takes the request the page started for a result, and receiveResult delivers the answer
        // to the page as its activity result.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(request.intent, resultCode, data);
        return request.intent;
    }

    /**
     * Extras named by LoginManager stand for Facebook's login reply; a null name puts a null name
     * into the reply.
     */
    private static Intent login(String token, String uid, String name) {
        return new Intent().putExtra(LoginManager.EXTRA_ACCESS_TOKEN, token).putExtra(LoginManager.EXTRA_USER_ID, uid)
                .putExtra(LoginManager.EXTRA_PROFILE_NAME, name);
    }

    /**
     * Writes each user as "id name picUrl;"; a null list gives "null" and an empty one "".
     */
    private static String users(List<? extends FacebookUser> users) {
        if (null == users) {
            return "null";
        }
        StringBuilder text = new StringBuilder();
        for (FacebookUser user : users) {
            text.append(user.getUid()).append(' ').append(user.getNickName()).append(' ').append(user.getPicUrl()).append(';');
        }
        return text.toString();
    }

    /** The game's callbacks; each call is written down in calls. */
    private class Calls implements FacebookHelper.FacebookSignInCallback, FacebookHelper.FacebookShareCallback,
            FacebookHelper.FacebookGameInvitationCallback, FacebookHelper.FacebookGetUserFriendsCallback, FacebookCallback<LoginResult> {
        /**
         * The onSuccess and onError overloads are told apart by their parameters: sign-in, share,
         * invitation and login result each reach their own method.
         */
        public void onSuccess(String token, String uid, String name) {
            calls.add("signIn " + token + " " + uid + " " + name);
        }

        public void onSuccess() {
            calls.add("shared");
        }

        public void onSuccess(List<FacebookInvitedFriend> friends) {
            calls.add("invited " + users(friends));
        }

        public void onResponse(List<FacebookUserFriend> friends) {
            calls.add("friends " + users(friends));
        }

        public void onSuccess(LoginResult result) {
            loginResult = result;
        }

        public void onCancel() {
            calls.add("cancel");
        }

        public void onError() {
            calls.add("error");
        }

        public void onError(String message) {
            calls.add("error " + message);
        }

        /**
         * Used by the game's own login callback in extraPermission; share errors use the String
         * version above.
         */
        public void onError(FacebookException e) {
            calls.add("error " + e.getMessage());
        }
    }
}
