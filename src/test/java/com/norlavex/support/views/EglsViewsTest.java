package com.norlavex.support.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norlavex.support.R;
import com.norlavex.support.anim.view.RecordingCanvas;
import com.norlavex.support.base.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The views a game puts in its layouts. Under Robolectric a text measures one px per character. */
@RunWith(RobolectricTestRunner.class)
public class EglsViewsTest {
    /**
     * 150 'w's measure 150 px, wider than the 100 px views below.
     */
    private static final String LONG = new String(new char[150]).replace('\0', 'w');

    private static void layout(View view, int width, int height) {
        view.setLayoutParams(new ViewGroup.LayoutParams(width, height));
        // The layout params are set first, so the view's own size matches the size it is laid out
        // at.
        RecordingCanvas.layout(view, width, height);
    }

    /** Text that does not fit on one line shrinks (to 0, or to the dimen named by contentDescription); text that fits keeps its size. */
    @Test
    @Config(qualifiers = "xhdpi")
    public void autoScaleTextFits() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EglsAutoScaleSingleTextView single = new EglsAutoScaleSingleTextView(activity);
        // The size before any shrink; once the text fits again, the view must get it back.
        float max = single.getTextSize();
        layout(single, 100, 40);
        single.setText(LONG);
        // With no floor, text that is too long shrinks all the way to 0.
        assertEquals(0f, single.getTextSize(), 0f);

        EglsAutoScaleMinSizeTextView min = new EglsAutoScaleMinSizeTextView(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.contentDescription, "egls_support_sp_12").build());
        min.setTextSize(20); // sp: 40 px at xhdpi
        layout(min, 100, 40);
        min.setText("fits");
        // "fits" is 4 px in a 100 px view, so the text keeps its 40 px.
        assertEquals(40f, min.getTextSize(), 0f);
        min.setText(LONG);
        // Too long: the size stops at egls_support_sp_12 instead of going to 0.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.egls_support_sp_12), min.getTextSize(), 0f);
        single.setText("fits");
        // The single-line view grows back to its first size once the text fits.
        assertEquals(max, single.getTextSize(), 0f);

        EglsAutoScaleMinSizeTextView bare = new EglsAutoScaleMinSizeTextView(activity); // no content description: no floor
        layout(bare, 100, 40);
        bare.setText(LONG);
        assertEquals(0f, bare.getTextSize(), 0f);
    }

    /** Back seen before the IME reaches the listener; other keys do not. */
    @Test
    public void keyBackReachesListener() {
        EglsKeyBackListenerEditText edit = new EglsKeyBackListenerEditText(Robolectric.setupActivity(Activity.class));
        final List<Integer> keys = new ArrayList<Integer>();
        edit.setOnKeyBackListener(event -> keys.add(event.getKeyCode()));
        // Only KEYCODE_BACK is passed on; KEYCODE_A is not.
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        edit.dispatchKeyEventPreIme(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("[" + KeyEvent.KEYCODE_BACK + "]", keys.toString());
    }

    private static void touch(View view, int action, float rawX, float rawY) {
        long now = SystemClock.uptimeMillis();
        // The values are given as the event's x and y, with meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, rawX, rawY, 0));
    }

    /** The watcher panel is screen wide and 96dp high; a drag moves it, kept inside the display. */
    @Test
    public void watcherPanelDragsWithinDisplay() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EglsWatcherView watcher = new EglsWatcherView(activity);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) watcher.getLayoutParams();
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, params.width);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.egls_support_dp_96), params.height);

        // The display size bounds the drag; it is static and set before the touches.
        Settings.deviceDisplayWidth = 480;
        Settings.deviceDisplayHeight = 800;
        // Laid out 300 wide and 96 high, so the largest x is 480-300=180 and the largest y is
        // 800-96=704.
        RecordingCanvas.layout(watcher, 300, 96);
        touch(watcher, MotionEvent.ACTION_DOWN, 100, 20);
        touch(watcher, MotionEvent.ACTION_MOVE, 110, 30); // under 16 px: a tap
        assertEquals(0f, watcher.getY(), 0f);
        // Moved by (50, 300) from the down point: 150-100=50 and 320-20=300.
        touch(watcher, MotionEvent.ACTION_MOVE, 150, 320);
        assertEquals(50f, watcher.getX(), 0f);
        assertEquals(300f, watcher.getY(), 0f);
        // Far past the display, so x and y are held at 180 and 704.
        touch(watcher, MotionEvent.ACTION_MOVE, 900, 2000);
        assertEquals(180f, watcher.getX(), 0f);
        assertEquals(704f, watcher.getY(), 0f);
        touch(watcher, MotionEvent.ACTION_UP, 900, 2000);
    }

    /** A plain floating layout, touched through its parent: a tap clicks, a drag moves it and does not click. */
    @Test
    public void floateLayoutTapsAndDrags() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EglsFloateLayout floate = new EglsFloateLayout(activity);
        final int[] clicks = new int[1];
        floate.setOnClickListener(v -> clicks[0]++);
        floate.setEnableMove(true);
        activity.addContentView(floate, new FrameLayout.LayoutParams(100, 100));
        Settings.deviceDisplayWidth = 480;
        Settings.deviceDisplayHeight = 800;
        // The whole window is laid out, so the touches reach the layout through its parent.
        RecordingCanvas.layout(activity.getWindow().getDecorView(), 480, 800);
        View root = (View) floate.getParent();
        // Down and up at the same place is a tap, and gives the single click.
        touch(root, MotionEvent.ACTION_DOWN, 50, 50);
        touch(root, MotionEvent.ACTION_UP, 50, 50);
        touch(root, MotionEvent.ACTION_DOWN, 50, 50);
        for (int i = 1; i <= 10; i++) { // in small steps, the finger staying on the layout
            touch(root, MotionEvent.ACTION_MOVE, 50 + 10 * i, 50 + 20 * i);
        }
        // The drag covers 100 px in x, so x ends at 100, and it adds no click.
        touch(root, MotionEvent.ACTION_UP, 150, 250);
        // Runs pending main-looper work, so any click the up posts has run before clicks is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(100f, floate.getX(), 0f);
        assertEquals(1, clicks[0]);
    }
}
