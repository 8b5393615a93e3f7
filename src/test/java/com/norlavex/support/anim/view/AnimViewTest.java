package com.norlavex.support.anim.view;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.components.BaseAnimation;
import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;
import com.norlavex.support.anim.components.ProgressAnimation;
import com.norlavex.support.utils.ResUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The animation views draw their frames, take progress and call their finish listeners. */
@RunWith(RobolectricTestRunner.class)
public class AnimViewTest {
    private final List<AnimView> views = new ArrayList<AnimView>();
    /**
     * An array so the lambda, which can only use effectively final locals, can still count calls.
     */
    private final int[] finished = new int[1];
    private final AnimView.OnAnimFinishListener listener = () -> finished[0]++;
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        for (AnimView view : views) {
            // Every view made through add is stopped, so none keeps animating into the next test.
            view.stop();
        }
    }

    private <T extends AnimView> T add(T view) {
        views.add(view);
        return view;
    }

    /** RippleView: ripples while waiting; finish draws the check mark, error the cross, cancel nothing. */
    @Test
    public void rippleViewDrawsOutcome() {
        RippleView ripple = add(new RippleView(activity));
        RecordingCanvas frame = RecordingCanvas.frame(ripple, 320, 320);
        // While waiting, a frame is one circle and no bitmap.
        assertEquals(1, frame.circles);
        assertEquals(0, frame.bitmaps.size());
        ripple.finish();
        // The drawn check mark is a scaled copy; lastResource follows it back to the resource it
        // was decoded from.
        assertEquals(ResUtil.getDrawableId(activity, "egls_anim_check_00"), RecordingCanvas.frame(ripple, 320, 320).lastResource());
        ripple.error();
        assertEquals(ResUtil.getDrawableId(activity, "egls_anim_cross_00"), RecordingCanvas.frame(ripple, 320, 320).lastResource());
        ripple.stop();
        ripple.cancel();
        assertEquals(0, RecordingCanvas.frame(ripple, 320, 320).bitmaps.size());
    }

    /** FanSplashView and DemoView4 (same methods, no common type): called by name. */
    private static void call(AnimView view, String method, Class<?> type, Object value) throws Exception {
        // getMethod needs the exact parameter type, so setProgress is looked up with int.class,
        // not Integer.class.
        view.getClass().getMethod(method, type).invoke(view, value);
    }

    /** FanSplashView and DemoView4: fan, leaf and logo; the logo fades in with progress; at 100 the listener is called once. */
    @Test
    public void fanViewsFadeInAndFinishOnce() throws Exception {
        for (AnimView fan : new AnimView[]{add(new FanSplashView(activity)), add(new DemoView4(activity))}) {
            // The listener is shared, so the count starts again for each view.
            finished[0] = 0;
            call(fan, "setOnAnimFinishListener", AnimView.OnAnimFinishListener.class, listener);
            call(fan, "setProgress", int.class, 50);
            RecordingCanvas frame = RecordingCanvas.frame(fan, 320, 480);
            assertEquals(3, frame.bitmaps.size());
            // The third bitmap is the logo; at progress 50 its alpha is 255 * 50 / 100 = 127.5,
            // cut to 127.
            assertEquals(127, (int) frame.alphas.get(2));
            assertEquals(0, finished[0]);
            // 150 is over 100 and must still give full alpha, 255, not more.
            call(fan, "setProgress", int.class, 150);
            // Two frames are drawn at 100 or more, yet the listener may be called only once.
            RecordingCanvas.frame(fan, 320, 480);
            assertEquals(255, (int) RecordingCanvas.frame(fan, 320, 480).alphas.get(2));
            assertEquals(1, finished[0]);
        }
    }

    /** EnergySplashView: one ball per percent flies in; the listener is called once all 100 have arrived. */
    @Test
    public void energyBallsFollowProgress() {
        EnergySplashView energy = add(new EnergySplashView(activity));
        energy.setOnAnimFinishListener(listener);
        energy.setProgress(30);
        assertEquals(30, RecordingCanvas.frame(energy, 320, 480).circles);
        energy.setProgress(150);
        // 200 frames give the balls room to arrive; drawing on after that must not call the
        // listener again.
        for (int i = 0; i < 200; i++) {
            RecordingCanvas.frame(energy, 320, 480);
        }
        assertEquals(1, finished[0]);
    }

    /** A circle's frames that play once, or a scale that reaches 0, leave nothing to draw, and drawing goes on. */
    @Test
    public void circleFramesEndOrShrinkToNothing() throws Exception {
        Bitmap[] frames = {Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)};
        for (boolean once : new boolean[]{true, false}) {
            // once: a 0 ms frame over 30 steps at full scale; otherwise a 1000 ms frame whose
            // scale reaches 0 in 2 steps.
            FrameAnimation skip = new FrameAnimation(frames, new int[]{once ? 0 : 1000}, !once);
            DurationAnimation anim = new DurationAnimation(new Circle(10, 10, 4, 255, 255, 255, 255, skip))
                    .setFrame(once ? 30 : 2).setToScale(once ? 1 : 0);
            anim.prepare(BaseAnimation.TYPE_LINE);
            RecordingCanvas canvas = new RecordingCanvas();
            for (int i = 0; i < 4; i++) {
                anim.play(canvas, new Paint());
                // The frames are timed in milliseconds, so time has to pass between plays.
                Thread.sleep(2);
            }
            // Of the 4 plays, those after the end draw nothing and must not throw.
            assertEquals(once ? 2 : 1, canvas.bitmaps.size());
        }
    }

    /** A line that only moves up or down still has a Y for every frame and every percent. */
    @Test
    public void verticalLinesMove() {
        DurationAnimation duration = new DurationAnimation(new Circle(10, 10, 4, 255, 255, 255, 255)).setFrame(4).setToY(50);
        duration.prepare(BaseAnimation.TYPE_LINE);
        duration.play(new RecordingCanvas(), new Paint());
        // From Y 10 to 50 in 4 frames is 10 per frame, so after the first play the next Y is 10 +
        // 10 = 20.
        assertEquals(20f, duration.getNextY(), 0f);
        ProgressAnimation progress = new ProgressAnimation(new Circle(10, 10, 4, 255, 255, 255, 255)).setToY(110);
        progress.prepare(BaseAnimation.TYPE_LINE);
        // From Y 10 to 110, 50 percent is 10 + 100 * 50 / 100 = 60.
        assertEquals(60f, progress.getNextY(50), 0f);
    }
}
