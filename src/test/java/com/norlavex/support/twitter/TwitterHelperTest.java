/*
 * Checks that TwitterHelper, after checkState reads twitter_app_key and twitter_app_secret from
 * the metadata, hands text, image and link shares to TwitterSDK, which records each post as
 * subject, text, image and link. A link share also starts the Twitter app's activity with the text
 * and link.
 */
package com.norlavex.support.twitter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.norlavex.support.TestSupport;
import com.twitter.TwitterSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** G10: posts of text, image and link go to Twitter through TwitterHelper. */
@RunWith(RobolectricTestRunner.class)
public class TwitterHelperTest {
    @Test
    public void postsTextImageAndLink() throws Exception {
        TestSupport.resetSingletons(TwitterHelper.class);
        TwitterSDK.clearPosts();
        TestSupport.meta().putString("twitter_app_key", "key");
        TestSupport.meta().putString("twitter_app_secret", "secret");
        Activity game = Robolectric.setupActivity(Activity.class);
        TwitterHelper helper = TwitterHelper.getInstance();
        helper.checkState(game);
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot.png");
        image.createNewFile();
        helper.shareText(game, "Hi", "I won");
        helper.shareImage(game, "Hi", "Look", image.getPath());
        // An empty image path makes no post: only three posts appear below.
        helper.shareImage(game, "Hi", "Look", "");
        // The null subject and image show up as empty fields in the recorded post.
        helper.shareLink(game, null, "Join", null, "https://game.example/j");

        // No callback URL is set, so it ends as an empty field after the last space.
        assertEquals("key secret ", TwitterSDK.getConsumerKey() + " " + TwitterSDK.getConsumerSecret() + " " + TwitterSDK.getCallbackUrl());
        assertEquals("[subject Hi, text I won, image null, link null, subject Hi, text Look, image " + image.getPath()
                + ", link null, subject , text Join, image , link https://game.example/j]", TwitterSDK.getPosts().toString());
        Intent link = shadowOf(game).getNextStartedActivity();
        assertEquals("com.twitter.android Join https://game.example/j", link.getPackage() + " " + link.getStringExtra(Intent.EXTRA_TEXT));
    }
}
