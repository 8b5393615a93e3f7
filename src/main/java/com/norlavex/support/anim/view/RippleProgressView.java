/*
 * Draws an animated waiting indicator onto the canvas the base view supplies. onPrepare reads a
 * progress theme from the app's metadata, loads that theme's twelve wait frames and submit image,
 * scales them to an eighth of the view's shorter side and wraps the frames in a looping
 * FrameAnimation. For the default theme it also builds four expanding, fading ripple circles. Each
 * onPlay draws the ripples, which start one after another, then the centered wait frame, the
 * optional submit image, and a check or cross once finish or error sets the state. onPrepare must
 * run before onPlay, because only onPrepare creates the frame animation that onPlay advances.
 */
package com.norlavex.support.anim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;

import com.norlavex.support.R;
import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;
import com.norlavex.support.base.Constants;
import com.norlavex.support.components.EglsSupport;
import com.norlavex.support.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class RippleProgressView extends AnimView {

    private FrameAnimation waitProgressFrameAnim;
    private Bitmap[] waitProgressBitmaps;
    private Bitmap submitBmp;

    private Context mContext;
    private int[] waitProgressDurations;
    /**
     * Holds -1 while still waiting; onPlay draws a mark only for 0 and 2, so cancel's value of 1
     * just stops the ripples repeating.
     */
    private int state = -1;
    /**
     * Number of ripples currently being played, from 1 up to the 4 built by setRipple; onReset
     * sets it back to 1 so the stagger starts over.
     */
    private int rippleCount = 1;
    private int theme = Constants.TYPE_THEME_PROGRESS_DEFAULT;
    private Bitmap checkBitmap;
    private Bitmap crossBitmap;
    private Matrix mMatrix;
    private boolean isSubmit = false;

    public RippleProgressView(Context context) {
        super(context);
    }

    public RippleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Stays unset or keeps its old contents when the theme is not the default, because setRipple
     * only fills it for that theme; onPlay skips ripples when it is null or empty.
     */
    private List<DurationAnimation> rippleAnims;

    @Override
    protected void onReset() {
        state = -1;
        rippleCount = 1;
        setRipple();
    }

    @Override
    protected void onPlay(Canvas canvas) {
        if (null == canvas)
            return;

        // ripple
        if (null != rippleAnims && rippleAnims.size() > 0) {
            // Only ripples already started have repeat turned off; the loop stops at rippleCount,
            // so ripples not yet started keep the repeat flag setRipple gave them.
            if (state != -1)
                for (int i = 0; i < rippleCount; i++) {
                    rippleAnims.get(i).setRepeat(false);
                }
            for (int i = 0; i < rippleCount; i++) {
                rippleAnims.get(i).play(canvas, getPaint());
                // The loop bound is read again on each pass, so raising rippleCount lets the next
                // ripple play in the same frame. Example: with rippleCount 1, ripple 0 reaches
                // frame index 9, the count becomes 2, and i = 1 then plays ripple 1. The cap of 4
                // keeps get(i) inside the list of four.
                if (rippleCount < 4 && i == rippleCount - 1 && rippleAnims.get(i).getFrameIndex() == 9) {
                    rippleCount++;
                }
            }
        }
        // wait progress
        getPaint().setAlpha(255);
        // The ripples were drawn with the shared paint, so its alpha is set back to fully opaque
        // before the bitmaps are drawn.
        Bitmap waitProgressBitmap = waitProgressFrameAnim.nextFrame();
        // Centers the frame with integer division. Example: a 300-pixel-wide view and a 40-pixel
        // frame give a left edge of 150 - 20 = 130.
        canvas.drawBitmap(waitProgressBitmap,
                getViewWidth() / 2 - waitProgressBitmap.getWidth() / 2,
                getViewHeight() / 2 - waitProgressBitmap.getHeight() / 2,
                getPaint());

        // Drawn on top of the wait frame for as long as setSubmit(true) holds; the flag is read on
        // every frame.
        if (isSubmit)
            canvas.drawBitmap(submitBmp,
                    getViewWidth() / 2 - submitBmp.getWidth() / 2,
                    getViewHeight() / 2 - submitBmp.getHeight() / 2,
                    getPaint());

        // The outcome mark of finish (check) or error (cross) is drawn on top.
        switch (state) {
            case 0:
                drawCheckMark(canvas);
                break;
            case 2:
                drawCrossMark(canvas);
                break;
        }
    }

    @Override
    protected void onPrepare() {
        // get bitmaps
        theme = AppUtil.getAppMeta(EglsSupport.getInstance().getApplication()).getInt("EGLS_AGP_PROGRESS_THEME", Constants.TYPE_THEME_PROGRESS_DEFAULT);

        // Each recognised theme chooses its own twelve wait frames and its own submit image.
        switch (theme) {
            case Constants.TYPE_THEME_PROGRESS_DEFAULT:
                waitProgressBitmaps = new Bitmap[]{
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_00),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_01),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_02),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_03),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_04),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_05),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_06),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_07),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_08),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_09),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_10),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_11)
                };
                submitBmp = BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_submit_00);
                break;
            case Constants.TYPE_THEME_PROGRESS_SIMPLE:
                waitProgressBitmaps = new Bitmap[]{
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_12),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_13),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_14),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_15),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_16),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_17),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_18),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_19),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_20),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_21),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_22),
                        BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_wait_23)
                };
                submitBmp = BitmapFactory.decodeResource(getResources(), R.drawable.egls_support_progress_submit_01);
                break;
        }

        // 设置缩放系数
        mMatrix = new Matrix();
        // The shorter side of the view sets the size, so the indicator fits in both orientations.
        int baseLength = getViewWidth() > getViewHeight() ? getViewHeight() : getViewWidth();
        // The factor comes from frame 0 alone and is applied to every frame and to the submit
        // image. Example: a 400x800 view gives a base of 400, and a 200-pixel frame is scaled by
        // (400 / 8) / 200 = 0.25, which makes it 50 pixels.
        mMatrix.postScale((baseLength / 8f) / waitProgressBitmaps[0].getWidth(), (baseLength / 8f) / waitProgressBitmaps[0].getHeight()); //长和宽放大缩小的比例
        for (int i = 0; i < waitProgressBitmaps.length; i++)
            waitProgressBitmaps[i] = Bitmap.createBitmap(waitProgressBitmaps[i], 0, 0, waitProgressBitmaps[i].getWidth(), waitProgressBitmaps[i].getHeight(), mMatrix, true);
        submitBmp = Bitmap.createBitmap(submitBmp, 0, 0, submitBmp.getWidth(), submitBmp.getHeight(), mMatrix, true);

        // One duration for each of the twelve wait frames, so every frame is held equally long.
        waitProgressDurations = new int[]{15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15, 15};
        waitProgressFrameAnim = new FrameAnimation(waitProgressBitmaps, waitProgressDurations, true);
        // ripple
        setRipple();
    }

    @Override
    protected void onCreate(Context context) {
        setBgAlpha(0);
        // Kept so that drawCheckMark and drawCrossMark can load their images from its resources.
        this.mContext = context;
    }

    public void setSubmit(boolean isSubmit) {
        this.isSubmit = isSubmit;
    }

    public void finish() {
        setState(0);
    }

    public void cancel() {
        setState(1);
    }

    public void error() {
        setState(2);
    }

    /**
     * Ripple
     */
    private int rippleAlpha = 255;
    private int rippleRed = 255;
    private int rippleGreen = 255;
    private int rippleBlue = 255;

    /**
     * The ripple colour and alpha setters take effect only when setRipple next builds the circles,
     * which happens in onPrepare or onReset, not on the next frame.
     */
    public void setRippleAlpha(int rippleAlpha) {
        this.rippleAlpha = rippleAlpha;
    }

    public void setRippleRed(int rippleRed) {
        this.rippleRed = rippleRed;
    }

    public void setRippleGreen(int rippleGreen) {
        this.rippleGreen = rippleGreen;
    }

    public void setRippleBlue(int rippleBlue) {
        this.rippleBlue = rippleBlue;
    }

    /**
     * 0 is finish (check mark), 1 cancel, 2 error (cross mark); any value other than -1 stops the
     * ripples repeating.
     */
    private void setState(int state) {
        this.state = state;
    }

    private void setRipple() {

        // Each ripple is a circle at the view's center with a starting size of baseLength / 32,
        // and all four ripples are identical; they differ only in when onPlay starts them.
        if (theme == Constants.TYPE_THEME_PROGRESS_DEFAULT) {
            int baseLength = getViewWidth() > getViewHeight() ? getViewHeight() : getViewWidth();
            rippleAnims = new ArrayList<DurationAnimation>();
            for (int i = 0; i < 4; ++i) {
                DurationAnimation ripple = new DurationAnimation(new Circle(getViewWidth() / 2, getViewHeight() / 2,
                        baseLength / 32, rippleAlpha, rippleRed, rippleGreen, rippleBlue));
                // Over 32 frames each ripple scales to 16 times its size and fades to alpha 0,
                // then repeats. Example: a shorter side of 320 gives a starting size of 10, which
                // grows toward 160. onPlay starts the next ripple at frame index 9, inside this
                // 32-frame run.
                ripple.setFrame(32).setToScale(16f).setToAlpha(0).setRepeat(true).prepare(DurationAnimation.TYPE_LINE);
                rippleAnims.add(ripple);
            }
        }
    }

    /**
     * The check image is decoded and scaled again on every frame it is drawn, and the result
     * replaces both checkBitmap and the shared mMatrix.
     */
    private void drawCheckMark(Canvas canvas) {
        getPaint().setAlpha(255);
        checkBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_check_00);

        // 设置缩放系数
        mMatrix = new Matrix();
        // Width and height are scaled separately, to an eighth of the view's width and of its
        // height, unlike the wait frames, which use the shorter side. The mark therefore takes the
        // view's aspect ratio.
        mMatrix.postScale((getViewWidth() / 8f) / checkBitmap.getWidth(), (getViewHeight() / 8f) / checkBitmap.getHeight()); //长和宽放大缩小的比例
        checkBitmap = Bitmap.createBitmap(checkBitmap, 0, 0, checkBitmap.getWidth(), checkBitmap.getHeight(), mMatrix, true);

        canvas.drawBitmap(checkBitmap, getViewWidth() / 2 - checkBitmap.getWidth() / 2, getViewHeight() / 2 - checkBitmap.getHeight() / 2, getPaint());
    }

    /**
     * Works the same way as drawCheckMark, but uses the cross image and stores the result in
     * crossBitmap.
     */
    private void drawCrossMark(Canvas canvas) {
        getPaint().setAlpha(255);
        crossBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.egls_support_anim_cross_00);

        // 设置缩放系数
        mMatrix = new Matrix();
        // As with the check mark, each axis is scaled to an eighth of the matching view dimension.
        mMatrix.postScale((getViewWidth() / 8f) / crossBitmap.getWidth(), (getViewHeight() / 8f) / crossBitmap.getHeight()); //长和宽放大缩小的比例
        crossBitmap = Bitmap.createBitmap(crossBitmap, 0, 0, crossBitmap.getWidth(), crossBitmap.getHeight(), mMatrix, true);

        canvas.drawBitmap(crossBitmap, getViewWidth() / 2 - crossBitmap.getWidth() / 2, getViewHeight() / 2 - crossBitmap.getHeight() / 2, getPaint());
    }
}
