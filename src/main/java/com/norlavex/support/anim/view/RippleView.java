/*
 * Plays ripple circles that expand from the view center, staggered up to four at a time, and on
 * request draws a check or cross image over them. setRipple builds four looping circle animations
 * from the current color fields. onPrepare and onReset both call it, so the color setters take
 * effect only at the next rebuild. While state is -1, onPlay adds ripples one by one. finish,
 * cancel and error change state, which makes onPlay turn repetition off and, for check and cross,
 * draw the matching image.
 */
package com.norlavex.support.anim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 波纹动画
 */
public class RippleView extends AnimView {

    /**
     * Kept from onCreate and used to decode the two mark bitmaps.
     */
    private Context mContext;

    /////////////////////////////////////////颜色
    private int rippleAlpha = 255;//波纹Alpha值
    private int rippleRed = 255;//R值
    private int rippleGreen = 255;//G值
    private int rippleBlue = 255;//B值

    ///////////////////////////////////////////波纹
    private List<DurationAnimation> rippleAnims;//时效动画组合

    ///////////////////////////////////////////图片
    private Bitmap checkBitmap;//勾
    private Bitmap crossBitmap;//叉

    ///////////////////////////////////////////状态
    private int state = -1;//状态，-1表示播放中（波纹循环）
    private static final int STATE_CHECK = 0;//勾
    /**
     * Cancel has no image; in onPlay it only stops the ripples from repeating.
     */
    private static final int STATE_CANCEL = 1;//中性
    private static final int STATE_CROSS = 2;//叉

    /**
     * Number of ripple animations currently playing, from 1 up to the 4 that setRipple creates.
     */
    private int rippleCount = 1;//波纹组计数


    public RippleView(Context context) {
        super(context);
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onReset() {
        // Going back to state -1 and a single ripple, then rebuilding the list, restarts the
        // staggered loop with repetition turned back on.
        state = -1;//动画状态置为播放中
        rippleCount = 1;//动画组件计数置1
        setRipple();//重置波纹组
    }

    @Override
    protected void onPlay(Canvas canvas) {
        if (canvas != null) {
            // Any state other than -1 turns repetition off for each active ripple, and this is
            // applied again on every frame while the state holds.
            if (state != -1) {
                for (int i = 0; i < rippleCount; i++) {
                    rippleAnims.get(i).setRepeat(false);
                }
            }
            //显示波纹
            for (int i = 0; i < rippleCount; i++) {
                rippleAnims.get(i).play(canvas, getPaint());
                // The cap of 4 matches the list size from setRipple, which keeps get(i) in range.
                if (rippleCount < 4) {//波纹数量小于4
                    // A new ripple is appended when the newest one reaches frame index 9; because
                    // the loop bound is rippleCount, the new ripple is played in this same call.
                    if (i == rippleCount - 1 && rippleAnims.get(i).getFrameIndex() == 9) {//最后一组播放至帧索引9时追加一组
                        rippleCount++;
                    }
                }
            }
            //画图片
            switch (state) {
                case STATE_CHECK:
                    drawCheckMark(canvas);
                    break;
                case STATE_CROSS:
                    drawCrossMark(canvas);
                    break;
            }
        }

    }

    @Override
    protected void onPrepare() {
        // Ripple radius and center come from getViewWidth() and getViewHeight(), which are read
        // when the list is built.
        setRipple();//设置波纹组
    }

    @Override
    protected void onCreate(Context context) {
        setBgAlpha(0);
        mContext = context;
        checkBitmap = BitmapFactory.decodeResource(mContext.getResources(), ResUtil.getDrawableId(mContext, "egls_anim_check_00"));//对勾
        crossBitmap = BitmapFactory.decodeResource(mContext.getResources(), ResUtil.getDrawableId(mContext, "egls_anim_cross_00"));//叉

    }

    /**
     * 状态置为Check
     */
    public void finish() {
        setState(STATE_CHECK);
    }

    /**
     * 状态置为Cancel
     */
    public void cancel() {
        setState(STATE_CANCEL);
    }

    /**
     * 状态置为Cross
     */
    public void error() {
        setState(STATE_CROSS);
    }

    /**
     * 设置波纹Alpha值
     *
     * @param rippleAlpha Alpha值（0-255）
     */
    public void setRippleAlpha(int rippleAlpha) {
        // The value is only stored; the ripples use it when setRipple next runs from onPrepare or
        // onReset.
        this.rippleAlpha = rippleAlpha;
    }

    /**
     * 设置波纹R值
     *
     * @param rippleRed R值（0-255）
     */
    public void setRippleRed(int rippleRed) {
        this.rippleRed = rippleRed;
    }

    /**
     * 设置波纹G值
     *
     * @param rippleGreen G值（0-255）
     */
    public void setRippleGreen(int rippleGreen) {
        this.rippleGreen = rippleGreen;
    }

    /**
     * 设置波纹B值
     *
     * @param rippleBlue B值（0-255）
     */
    public void setRippleBlue(int rippleBlue) {
        this.rippleBlue = rippleBlue;
    }

    /**
     * 设置动画变化状态
     *
     * @param state 变化状态值
     */
    private void setState(int state) {
        this.state = state;
    }

    /**
     * 设置波纹组
     */
    private void setRipple() {
        // A fresh list replaces the old one, discarding any ripple progress.
        rippleAnims = new ArrayList<>();//初始化组合动画集合

        //添加多组组合
        for (int i = 0; i < 4; i++) {
            // The starting radius is one 32nd of the view width, and scaled 16 times it reaches
            // half the width: for a 320-wide view, 10 becomes 160.
            DurationAnimation rippleAnim = new DurationAnimation(new Circle(getViewWidth() / 2, getViewHeight() / 2, getViewWidth() / 32, rippleAlpha, rippleRed, rippleGreen, rippleBlue));
            rippleAnim.setFrame(32).setToScale(16).setToAlpha(0//32帧，16倍缩放，透明度渐变为0
                    ).setRepeat(true).prepare(DurationAnimation.TYPE_LINE);//循环，配置完毕
            rippleAnims.add(rippleAnim);//添加组合
        }
    }

    /**
     * 画勾
     *
     * @param canvas 画布
     */
    private void drawCheckMark(Canvas canvas) {
        // Alpha is forced to 255 so the mark is drawn opaque, whatever alpha the paint held
        // before.
        getPaint().setAlpha(255);
        canvas.drawBitmap(checkBitmap, getViewWidth() / 2 - checkBitmap.getWidth() / 2, getViewHeight() / 2 - checkBitmap.getHeight() / 2, getPaint());
    }

    /**
     * 画叉
     *
     * @param canvas 画布
     */
    private void drawCrossMark(Canvas canvas) {
        getPaint().setAlpha(255);
        canvas.drawBitmap(crossBitmap, getViewWidth() / 2 - crossBitmap.getWidth() / 2, getViewHeight() / 2 - crossBitmap.getHeight() / 2, getPaint());
    }
}
