/*
 * Drives one EglsVideoPlayer through its whole life under Robolectric's ShadowMediaPlayer and
 * records every status code its listener gets, in order. The player's children are read by index:
 * the video view at 0, the controller ImageView at 1 and the skip view at 2. Preparation waits for
 * the video view's surface, and the main looper has to be idled before queued player events reach
 * the listener.
 */
package com.norlavex.support.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.norlavex.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EglsVideoPlayerTest {

    /**
     * Returns the drawable resource the controller's image was made from, so the icon can be
     * compared with R.drawable ids.
     */
    private static int icon(ImageView controller) {
        return shadowOf(controller.getDrawable()).getCreatedFromResId();
    }

    /** Prepare, start, pause, resume, complete, stop, start again, release and skip reach the listener; the controller icon follows. */
    @Test
    public void statusCodesReachListenerAndIcon() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Uri uri = Uri.parse("https://video.example.test/intro.mp4");
        // The media lasts 1000 ms and prepares with no delay, so the two-second idle below runs it
        // to completion.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, uri), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> { // the video's size, as a decoder reports it; calls a state forbids throw
            shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
            ReflectionHelpers.setField(shadow, "videoWidth", 320);
            ReflectionHelpers.setField(shadow, "videoHeight", 180);
        });
        List<Integer> codes = new ArrayList<Integer>();
        EglsVideoPlayer player = new EglsVideoPlayer(activity);
        player.setOnVideoPlayListener(codes::add);
        player.setVideoUri(uri);
        EglsVideoView video = (EglsVideoView) player.getChildAt(0);
        ImageView controller = (ImageView) player.getChildAt(1);
        controller.performClick(); // before preparation: nothing starts, the controller stays
        assertEquals(View.VISIBLE, controller.getVisibility());

        shadowOf(video).getFakeSurfaceHolder().emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 180);
        shadowOf(Looper.getMainLooper()).idle();
        // The surface change alone, with no click, yields prepare (0) and then start (1).
        assertEquals("[0, 1]", codes.toString());
        player.pause();
        assertEquals(R.drawable.egls_support_media_pause, icon(controller));
        assertEquals(View.VISIBLE, controller.getVisibility());
        controller.performClick(); // resume
        assertEquals(R.drawable.egls_support_media_play, icon(controller));
        // While playing, the controller shows the play icon and is hidden.
        assertEquals(View.INVISIBLE, controller.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // plays to the end
        assertEquals(R.drawable.egls_support_media_stop, icon(controller));
        player.resume(); // again from the start
        player.stop();
        assertEquals(R.drawable.egls_support_media_stop, icon(controller));
        player.start(); // prepared again, then played from the start
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(video.isPlaying());
        player.release();
        assertEquals(R.drawable.egls_support_media_play, icon(controller));
        player.getChildAt(2).performClick(); // skip
        // Traced: 0 prepare, 1 start, 2 pause, 3 resume, 5 complete, 3 resume from the start, 4
        // stop, 0 and 1 for the new preparation and start, -1 release, -2 skip.
        assertEquals("[0, 1, 2, 3, 5, 3, 4, 0, 1, -1, -2]", codes.toString());
    }
}
