package com.norlavex.support.anim.view;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** Keeps what a view draws in one frame: its bitmaps (with the paint's alpha) and the number of circles. */
public class RecordingCanvas extends Canvas {
    public final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    public final List<Integer> alphas = new ArrayList<Integer>();
    public int circles;

    public RecordingCanvas() {
        // Drawing calls are only recorded, so a 1 x 1 mutable bitmap is enough to back the canvas.
        super(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    /** Measures and lays the view out at width x height. */
    public static void layout(View view, int width, int height) {
        // EXACTLY gives the view this size whatever it would ask for itself.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);
    }

    /** Lays the view out at width x height and draws one frame of it. */
    public static RecordingCanvas frame(View view, int width, int height) {
        layout(view, width, height);
        RecordingCanvas canvas = new RecordingCanvas();
        view.draw(canvas);
        return canvas;
    }

    /** The drawable resource the last bitmap drawn was decoded (and scaled) from. */
    public int lastResource() {
        Bitmap b = bitmaps.get(bitmaps.size() - 1);
        // Scaled or copied bitmaps carry no resource id; the walk goes back through their sources
        // and returns 0 if none has one.
        while (null != b && shadowOf(b).getCreatedFromResId() <= 0) {
            b = shadowOf(b).getCreatedFromBitmap();
        }
        return null == b ? 0 : shadowOf(b).getCreatedFromResId();
    }

    @Override
    public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
        bitmaps.add(bitmap);
        alphas.add(paint.getAlpha());
    }

    @Override
    public void drawCircle(float cx, float cy, float radius, Paint paint) {
        circles++;
    }
}
