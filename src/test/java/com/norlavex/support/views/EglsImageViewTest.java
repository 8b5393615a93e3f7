/*
 * Checks GIF playback in EglsImageView and in EglsGifDecoder, both using a three-frame demo GIF
 * resource. The view tests draw into a 16 by 16 bitmap and tell frames apart by colour, and
 * successive draws are expected to show successive frames. The decoder test reads the same
 * resource and checks frame delays, looping, reset and the two read error statuses.
 */
package com.norlavex.support.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.norlavex.support.components.EglsGifDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class EglsImageViewTest {

    /**
     * Draws once into a fresh bitmap. It gives green when (7,2) is red and the centre (7,7) is
     * green, and otherwise the colour at (7,2). Each call is a draw, so it can advance playback.
     */
    private static int drawnCentre(EglsImageView view) {
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(7, 2) == Color.RED && bitmap.getPixel(7, 7) == Color.GREEN ? Color.GREEN : bitmap.getPixel(7, 2);
    }

    /** The GIF from android:src plays frame after frame on click, loops, and stops on its first frame. */
    @Test
    public void playsTheGifFromItsSource() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/egls_support_gif_demo")
                .addAttribute(com.norlavex.support.R.attr.gif_autoPlay, "false")
                .build();
        // gif_autoPlay set to false keeps the first frame showing until a click.
        EglsImageView view = new EglsImageView(activity, attrs);
        view.measure(View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 16, 16);

        assertEquals(Color.RED, drawnCentre(view));
        // After the click, the first draw still shows the first frame, each further draw shows the
        // next frame, and the sequence wraps after the third. The second click stops play on the
        // first frame.
        view.performClick();
        assertEquals(Color.RED, drawnCentre(view));
        assertEquals(Color.GREEN, drawnCentre(view));
        assertEquals(Color.BLUE, drawnCentre(view));
        assertEquals(Color.RED, drawnCentre(view));
        view.performClick();
        assertEquals(Color.RED, drawnCentre(view));
    }

    /** An auto-play GIF stops on its first frame once its view leaves the window. */
    @Test
    public void autoPlayStopsWhenRemoved() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EglsImageView view = new EglsImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.src, "@drawable/egls_support_gif_demo").build());
        activity.addContentView(view, new ViewGroup.LayoutParams(16, 16));
        ((ViewGroup) view.getParent()).removeView(view);
        view.measure(View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(16, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 16, 16);
        assertEquals(Color.RED, drawnCentre(view));
        assertEquals(Color.RED, drawnCentre(view));
    }

    /** The decoder gives each frame its delay, loops only when asked, and rejects what is not a GIF. */
    @Test
    public void decoderDelaysLoopAndErrors() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EglsGifDecoder decoder = new EglsGifDecoder();
        assertEquals(EglsGifDecoder.STATUS_OK, decoder.read(activity.getResources().openRawResource(com.norlavex.support.R.drawable.egls_support_gif_demo)));
        assertEquals(100, decoder.nextFrame().delay);
        assertEquals(200, decoder.nextFrame().delay);
        assertEquals(300, decoder.nextFrame().delay);
        assertEquals(100, decoder.nextFrame().delay);
        // Index 3 is past the last of the three frames, so getFrame gives null.
        assertNull(decoder.getFrame(3));
        // Four calls have wrapped the decoder back to frame 0. With loop off, the next calls give
        // 200, then 300, then 300 again instead of wrapping. reset() starts over at 100.
        decoder.setLoop(false);
        decoder.nextFrame();
        decoder.nextFrame();
        assertEquals(300, decoder.nextFrame().delay);
        decoder.reset();
        assertEquals(100, decoder.nextFrame().delay);

        // Bytes without a valid GIF header give STATUS_FORMAT_ERROR, while a null stream gives
        // STATUS_OPEN_ERROR.
        assertEquals(EglsGifDecoder.STATUS_FORMAT_ERROR, new EglsGifDecoder().read(new ByteArrayInputStream("GIF? no".getBytes())));
        assertEquals(EglsGifDecoder.STATUS_OPEN_ERROR, new EglsGifDecoder().read(null));
    }
}
