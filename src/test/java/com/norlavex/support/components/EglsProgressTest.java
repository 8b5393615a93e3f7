/*
 * Checks the full-screen progress overlay. show adds an EglsFloateProgress as the last child of
 * the activity's content frame, and its RippleProgressView is drawn onto a RecordingCanvas to
 * count bitmaps and ripple circles. The theme from the meta-data, setSubmit, and the ripple's
 * finish, error and cancel outcomes each change what one frame draws.
 */
package com.norlavex.support.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norlavex.support.R;
import com.norlavex.support.TestSupport;
import com.norlavex.support.anim.view.RecordingCanvas;
import com.norlavex.support.anim.view.RippleProgressView;
import com.norlavex.support.views.EglsFloateProgress;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EglsProgressTest {
    private Activity activity;
    private RippleProgressView ripple;

    @Before
    public void setUp() {
        TestSupport.resetSingletons(EglsSupport.class);
        // EglsProgress keeps a static mContainer; clearing it keeps an overlay from an earlier
        // test's activity out of this one.
        TestSupport.setStatic(EglsProgress.class, "mContainer", null);
        activity = Robolectric.setupActivity(Activity.class);
    }

    @After
    public void tearDown() {
        if (null != ripple) {
            // The ripple is stopped after each test so its animation does not keep running past
            // the test.
            ripple.stop();
        }
    }

    private EglsFloateProgress show(EglsProgress progress) {
        progress.show();
        FrameLayout root = activity.findViewById(android.R.id.content);
        // The newest overlay is the last child of android.R.id.content, since show adds it on top.
        EglsFloateProgress overlay = (EglsFloateProgress) root.getChildAt(root.getChildCount() - 1);
        ripple = overlay.findViewById(R.id.rpv_floateprogress);
        return overlay;
    }

    /** B2: the overlay covers the activity, swallows touches, spins the wait icon (plus the submit icon) and goes away. */
    @Test
    public void overlayShowsAndDismisses() {
        EglsProgress progress = new EglsProgress(activity);
        EglsFloateProgress overlay = show(progress);
        long now = SystemClock.uptimeMillis();
        // ACTION_DOWN is consumed, so touches do not reach the activity under the overlay.
        assertTrue(overlay.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));

        RecordingCanvas frame = RecordingCanvas.frame(ripple, 400, 240);
        assertEquals(1, frame.bitmaps.size());
        // For 400 x 240 the shorter side is 240, and 240 / 8 = 30.
        assertEquals(30, frame.bitmaps.get(0).getWidth()); // 1/8 of the shorter side
        assertEquals(1, frame.circles); // the first ripple (theme 0)
        progress.setSubmit(true);
        // With submit on, a second bitmap is drawn next to the wait icon.
        assertEquals(2, RecordingCanvas.frame(ripple, 400, 240).bitmaps.size());

        progress.dismiss();
        assertNull(overlay.getParent());
    }

    /** A second progress shows while the first is up; dismissing it leaves the first, destroy takes the first down. */
    @Test
    public void twoProgressesThenDestroy() {
        EglsProgress first = new EglsProgress(activity);
        EglsFloateProgress firstOverlay = show(first);
        EglsProgress second = new EglsProgress(activity);
        // The second progress gets its own overlay; dismissing it leaves the first attached, and
        // destroy then detaches the first.
        assertNotSame(firstOverlay, show(second));
        second.dismiss();
        assertNotNull(firstOverlay.getParent());
        first.destroy();
        assertNull(firstOverlay.getParent());
    }

    /** Theme 1 from the meta-data has no ripples; finish draws the check mark, error the cross, cancel none. */
    @Test
    public void themeOneAndOutcomeMarks() {
        TestSupport.meta().putInt("EGLS_AGP_PROGRESS_THEME", 1);
        // initApplication reads the theme from the meta-data, so it must run before the progress
        // is shown.
        EglsSupport.getInstance().initApplication(RuntimeEnvironment.getApplication(), 0, "", "", 86868);
        show(new EglsProgress(activity));
        RecordingCanvas frame = RecordingCanvas.frame(ripple, 400, 240);
        assertEquals(0, frame.circles);
        assertEquals(R.drawable.egls_support_progress_wait_12, frame.lastResource());

        ripple.finish();
        frame = RecordingCanvas.frame(ripple, 400, 240);
        assertEquals(2, frame.bitmaps.size());
        // The outcome mark is sized from the width: 400 / 8 = 50, not the 30 of the wait icon.
        assertEquals(50, frame.bitmaps.get(1).getWidth()); // 1/8 of the width
        assertEquals(R.drawable.egls_support_anim_check_00, frame.lastResource());
        // stop returns the view to waiting, so each outcome below starts from the plain wait
        // state.
        ripple.stop(); // back to waiting
        ripple.error();
        assertEquals(R.drawable.egls_support_anim_cross_00, RecordingCanvas.frame(ripple, 400, 240).lastResource());
        ripple.stop();
        ripple.cancel();
        // Cancel draws no mark, leaving only the wait icon.
        assertEquals(1, RecordingCanvas.frame(ripple, 400, 240).bitmaps.size());
    }
}
