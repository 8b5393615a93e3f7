/*
 * Splash animation with a looping four-frame blade at the centre and 100 white balls that fly from
 * random points outside a central circle toward the centre. setProgress sets how many balls are
 * launched. The percentage drawn under the blade rises one step each time the ball at that index
 * finishes, so it trails the value that was set. onCreate keeps the context and an empty list;
 * onPrepare builds the bitmaps and the ball animations from the measured size; onPlay draws each
 * frame and calls the listener once when the shown value reaches 100.
 */
package com.norlavex.support.anim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;

import com.norlavex.support.R;
import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;
import com.norlavex.support.utils.DrawUtil;

import java.util.ArrayList;
import java.util.List;

public class EnergySplashView extends AnimView {

    /**
     * Holds 100 animations; index i plays only while progress is greater than i.
     */
    private List<DurationAnimation> energyBallAnims;
    private Context mContext;
    private FrameAnimation energyDrainerAnim;
    private Bitmap[] energyDrainerBitmaps;
    private int[] energyDrainerDurations;
    private Bitmap eglsBitmap;
    private OnAnimFinishListener mOnAnimFinishListener;
    private int progress = 0;
    /**
     * The percentage drawn on screen, from 0 to 100; it moves only when the ball at its index has
     * finished.
     */
    private int showProgress = 0;
    private boolean isFinished = false;

    public EnergySplashView(Context context) {
        super(context);
    }

    public EnergySplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnergySplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onPlay(Canvas canvas) {
        if (null != canvas) {

            getPaint().setAlpha(255);
            Bitmap bitmap = energyDrainerAnim.nextFrame();
            canvas.drawBitmap(bitmap, getViewWidth() / 2 - bitmap.getWidth() / 2,
                    getHeight() / 2 - bitmap.getHeight() / 2,
                    getPaint());

            // For example, with progress at 40, balls 0 to 39 are played, and each one that has
            // finished is skipped, so it disappears.
            for (int i = 0; i < progress; i++) {
                if (!energyBallAnims.get(i).isFinished()) {
                    energyBallAnims.get(i).play(canvas, getPaint());
                }
            }

            // The label band sits just under the blade and is as wide as the blade and a quarter
            // of its height. For example, if the dimension resolves to 240 px, the band is 240x60.
            Rect rect = new Rect();
            int left = getViewWidth() / 2 - bitmap.getWidth() / 2;
            int top = getViewHeight() / 2 + bitmap.getHeight() / 2;
            int right = left + bitmap.getWidth();
            int bottom = top + bitmap.getHeight() / 4;

            rect.set(left, top, right, bottom);
            float fontSize = mContext.getResources().getDimensionPixelSize(R.dimen.egls_support_sp_12);
            DrawUtil.drawCenterText(canvas, rect, showProgress + "%", fontSize, "#ffffff");
            // Once finished, frames keep drawing the blade, the balls and the label, but the
            // counter and the listener are left alone.
            if (isFinished || showProgress > 100 || showProgress < 0) {
                return;
            }

            if (showProgress == 100) {
                // isFinished makes sure the listener is called only once, even though showProgress
                // stays at 100 on later frames.
                isFinished = true;
                if (null != mOnAnimFinishListener) {
                    mOnAnimFinishListener.onFinished();
                }
            } else {
                // The counter rises by at most one per frame. For example, if balls 0 to 9 all
                // finish together, the label climbs from 0 to 10 over ten frames.
                if (energyBallAnims.get(showProgress).isFinished()) {
                    showProgress++;
                }
            }
        }
    }

    @Override
    protected void onPrepare() {
        // AnimView runs this only once, after measuring, so the random positions below use the
        // real view size.
        isFinished = false;
        int width = mContext.getResources().getDimensionPixelSize(R.dimen.egls_support_dp_80);
        int height = mContext.getResources().getDimensionPixelSize(R.dimen.egls_support_dp_80);

        energyDrainerBitmaps = new Bitmap[]{
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_fan_blade_00), width, height, true),
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_fan_blade_01), width, height, true),
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_fan_blade_02), width, height, true),
                Bitmap.createScaledBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_fan_blade_03), width, height, true)};
        energyDrainerDurations = new int[]{32, 32, 32, 32};
        energyDrainerAnim = new FrameAnimation(energyDrainerBitmaps, energyDrainerDurations, true);

        // i advances only when a point is accepted, so points are retried until 100 lie outside
        // the central circle. For example, in a 600x1000 view the centre is (300,500) and the
        // limit is 300. The point (350,450) is about 70 away and is rejected; (50,50) is about 514
        // away and is accepted.
        for (int i = 0; i < 100; ) {
            int x = (int) (Math.random() * getViewWidth());
            int y = (int) (Math.random() * getViewHeight());
            if (isOutsideLimit(x, y)) {
                DurationAnimation anim = new DurationAnimation(new Circle(x, y, energyDrainerBitmaps[0].getWidth() / 2, 5, 255, 255, 255));
                anim.setFrame(32)
                        .setToX(getViewWidth() / 2)
                        .setToY(getViewHeight() / 2)
                        .setToAlpha(200)
                        .setToScale(0.25f)
                        .prepare(DurationAnimation.TYPE_LINE);
                energyBallAnims.add(anim);
                i++;
            }
        }
        eglsBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_egls_00);
        // This is set after the thread has already started; the loop reads the field on each pass,
        // so the new pace of about 62 redraws per second takes effect on the next tick.
        setDrawIntervalTime(16);

    }

    @Override
    protected void onCreate(Context context) {
        // This runs inside the superclass constructor. These two fields have no initializers, so
        // they keep what is set here; progress, showProgress and isFinished are then set by their
        // own initializers.
        mContext = context;
        energyBallAnims = new ArrayList<>();
    }

    @Override
    protected void onReset() {

    }

    /**
     * Clamps to 0 to 100, which keeps the loop in onPlay within the 100-entry list. For example,
     * -5 becomes 0 and 150 becomes 100.
     */
    public void setProgress(int value) {
        if (value < 0) {
            progress = 0;
        } else {
            if (value > 100) {
                progress = 100;
            } else {
                progress = value;
            }
        }
    }

    public void setOnAnimFinishListener(OnAnimFinishListener onAnimFinishListener) {
        mOnAnimFinishListener = onAnimFinishListener;
    }

    @Override
    public void stop() {
        super.stop();
    }

    private boolean isOutsideLimit(int x, int y) {
        boolean result = false;
        int xLength = Math.abs(getViewWidth() / 2 - x);
        int yLength = Math.abs(getViewHeight() / 2 - y);
        // The distance is truncated to an int and must be strictly greater than half the limit,
        // which is itself halved with integer division.
        int rLength = (int) Math.sqrt(Math.pow(xLength, 2) + Math.pow(yLength, 2));
        if (rLength > getLimitLength() / 2) {
            result = true;
        }
        return result;
    }
}
