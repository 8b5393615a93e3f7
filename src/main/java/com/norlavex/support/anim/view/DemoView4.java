/*
 * Draws a looping loading scene: a fan image animated in the center of the view, up to three leaf
 * images orbiting outward from the center, and a text image under the fan whose opacity follows a
 * progress value from 0 to 100. onCreate decodes every bitmap and builds the fan and leaf frame
 * sequences. onPrepare then needs leafFrames from onCreate and the view size to set up one orbit
 * animation per leaf. onPlay draws everything once per frame from this shared state. setProgress
 * sets the text alpha and, at 100, lets onPlay fire the finish listener one time.
 */
package com.norlavex.support.anim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;
import com.norlavex.support.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Demo动画（文字透明度随进度0-100变化）
 */
public class DemoView4 extends AnimView {

    ///////////////////////////////////////////常量
    private static final int LEAF_COUNT = 3;//片叶子数
    /**
     * Leaves start staggered: the second leaf is switched on once the first reaches this frame
     * index, and the third once the second does.
     */
    private static final int REPEAT_FRAME_INDEX = 20;//多叶时重复时机（动画循环至第20帧时）
    private static final int MAX_LEAF_NUM = 3;//最大叶子数

    /////////////////////////////////////////转盘
    private FrameAnimation fanFrames;//帧动画对象
    private Bitmap[] fanBitmaps;//帧动画图片数组
    private int[] fanDurations;//帧动画帧时间数组

    ///////////////////////////////////////////花瓣
    private List<DurationAnimation> leafAnims;//时效动画组合
    private FrameAnimation leafFrames;//帧动画对象
    private Bitmap[] leafBitmaps;//帧动画图片数组
    private int[] leafDurations;//帧动画帧时间数组

    ///////////////////////////////////////////文字
    private Bitmap eglsBitmap;//文字图片
    private int progress = 0;//进度
    private boolean isFinished = false;//是否播放完成

    /**
     * Grows from 1 up to MAX_LEAF_NUM inside onPlay; nothing in this class lowers it again.
     */
    private int leafNum = 1;//动画开始时叶子数

    private OnAnimFinishListener mOnAnimFinishListener;//播放完成监听

    public DemoView4(Context context) {
        super(context);
    }

    public DemoView4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DemoView4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onReset() {
    }

    @Override
    protected void onPlay(Canvas canvas) {
        if (canvas != null) {

            //风扇
            getPaint().setAlpha(250);
            Bitmap fanBitmap = fanFrames.nextFrame();//获取当前帧图片
            // Integer halves center the image: a 300-wide view and a 101-wide bitmap give x = 150
            // - 50 = 100.
            canvas.drawBitmap(fanBitmap, getViewWidth() / 2 - fanBitmap.getWidth() / 2, getViewHeight() / 2 - fanBitmap.getHeight() / 2, getPaint());

            //花瓣
            for (int i = 0; i < leafNum; i++) {
                // Only the first leafNum entries of leafAnims are played; the rest wait until
                // leafNum grows.
                leafAnims.get(i).play(canvas, getPaint());
                // Only the newest active leaf (i == leafNum - 1) can trigger growth; because
                // leafNum rises inside the loop, the loop bound grows too, so the new leaf is
                // already drawn in this same frame.
                if (i == leafNum - 1 && leafAnims.get(i).getFrameIndex() == REPEAT_FRAME_INDEX && leafNum < MAX_LEAF_NUM) {//多叶时重复时机
                    leafNum++;//叶子数增加
                }

            }

            //文字
            getPaint().setAlpha((int) ((float) progress / 100 * 0xFF));//根据进度改变Alpha值
            // The text's top edge is placed at the fan's bottom edge, so the text sits directly
            // under the fan image.
            canvas.drawBitmap(eglsBitmap, getViewWidth() / 2 - eglsBitmap.getWidth() / 2, getViewHeight() / 2 + fanBitmap.getHeight() / 2, getPaint());

            //检查完成度
            if (progress == 100 && !isFinished) {
                if (mOnAnimFinishListener != null)
                    mOnAnimFinishListener.onFinished();//回调onFinished
                // This is set even when no listener is registered, so a listener attached after
                // completion is never called.
                isFinished = true;
            }

        }
    }

    @Override
    protected void onPrepare() {
        //添加多组组合
        for (int i = 0; i < LEAF_COUNT; i++) {
            // All three leaves are built around the same leafFrames instance created in onCreate,
            // so onCreate must already have run.
            DurationAnimation leafAnim = new DurationAnimation(new Circle(0, 0, 16, 255, 255, 255, 255, leafFrames));
            // The orbit radius grows from 2 to half the view width, e.g. up to 150 for a 300-wide
            // view, while the three start angles are 0, 120 and 240 degrees.
            leafAnim.setCX(getViewWidth() / 2).setCY(getViewHeight() / 2).setFrame(60).setCR(2//中心为视图中点，帧时间为60帧，围绕半径为2，依次偏移120度开始
                    ).setOffsetAngle(i * 120).setToAngle(1080//以初始角度旋转3周
                    ).setToAlpha(0).setToScale(8).setToCR(getViewWidth() / 2//透明度渐变至0，大小渐变至8倍，围绕半径逐渐增加至半个视图宽度
                    ).setRepeat(true).prepare(DurationAnimation.TYPE_CIRCLE);//循环，配置完毕
            leafAnims.add(leafAnim);//添加组合
        }
    }

    @Override
    protected void onCreate(Context context) {
        //风扇
        fanBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_fan_blade_04")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_fan_blade_05")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_fan_blade_06")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_fan_blade_07")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_fan_blade_08")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_fan_blade_09"))//初始化图片数组（共6帧）
        };
        // Six equal durations of 15 give a full fan cycle of 90 units; the leaf sequence below
        // runs 6 × 30 = 180.
        fanDurations = new int[]{15, 15, 15, 15, 15, 15};//初始化帧时间数组（共6帧，均15帧）
        fanFrames = new FrameAnimation(fanBitmaps, fanDurations, true);//初始化帧动画对象（循环）

        //花瓣
        leafAnims = new ArrayList<>();//初始化组合动画集合
        leafBitmaps = new Bitmap[]{
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_leaf_00")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_leaf_01")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_leaf_02")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_leaf_03")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_leaf_04")),
                BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_leaf_05"))//初始化图片数组（共6帧）
        };
        leafDurations = new int[]{30, 30, 30, 30, 30, 30};//初始化帧时间数组（共6帧，均30帧）
        leafFrames = new FrameAnimation(leafBitmaps, leafDurations, true);//初始化帧动画对象（循环）

        //文字
        eglsBitmap = BitmapFactory.decodeResource(context.getResources(), ResUtil.getDrawableId(context, "egls_anim_egls_00"));//初始化文字图片

    }

    /**
     * 设置进度
     *
     * @param progress 进度（0-100，超出范围时截取）
     */
    public void setProgress(int progress) {
        // Clamps out-of-range input: -5 stores 0, and 130 stores 100, which onPlay also treats as
        // finished.
        if (progress < 0) {
            this.progress = 0;
        } else if (progress > 100) {
            this.progress = 100;
        } else {
            this.progress = progress;
        }
    }

    /**
     * 设置结束回调
     *
     * @param mOnAnimFinishListener 结束回调对象
     */
    public void setOnAnimFinishListener(OnAnimFinishListener mOnAnimFinishListener) {
        this.mOnAnimFinishListener = mOnAnimFinishListener;
    }

}
