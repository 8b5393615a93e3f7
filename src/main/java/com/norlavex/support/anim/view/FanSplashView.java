/*
 * Splash animation with a looping six-frame fan at the centre, up to three leaves circling outward
 * from it, and a logo under the fan that fades in as progress rises. onCreate decodes all the
 * bitmaps and builds the frame animations while the superclass constructor runs. onPrepare builds
 * three circular leaf animations from the measured size on the first draw. onPlay draws the fan,
 * then the leaves, then the logo, and calls the listener once when progress is 100.
 */
package com.norlavex.support.anim.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.norlavex.support.R;
import com.norlavex.support.anim.bean.Circle;
import com.norlavex.support.anim.components.DurationAnimation;
import com.norlavex.support.anim.components.FrameAnimation;

import java.util.ArrayList;
import java.util.List;

public class FanSplashView extends AnimView {

    private AnimView.OnAnimFinishListener mOnAnimFinishListener;
    private FrameAnimation fanFrames;
    private FrameAnimation leafFrames;
    private Bitmap[] fanBitmaps;
    private int[] fanDurations;
    private Bitmap[] leafBitmaps;
    private int[] leafDurations;
    private List<DurationAnimation> leafAnims;
    /**
     * Clamped from 0 to 100; it sets the logo's alpha and triggers completion at 100.
     */
    private int progress = 0;
    /**
     * The number of leaves being drawn. It starts at 1, so the leaves appear one after another, up
     * to 3.
     */
    private int leafNum = 1;
    private Bitmap eglsBitmap;
    private boolean isFinished = false;

    public FanSplashView(Context context) {
        super(context);
    }

    public FanSplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FanSplashView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onReset() {

    }

    @Override
    protected void onPlay(Canvas canvas) {
        if(null!=canvas) {
            getPaint().setAlpha(250);
            Bitmap bitmap = fanFrames.nextFrame();
            canvas.drawBitmap(bitmap, getViewWidth()/2 - bitmap.getWidth()/2, getViewHeight()/2 - bitmap.getHeight()/2,
                    getPaint());
            for (int i = 0; i < leafNum; i++) {
                leafAnims.get(i).play(canvas, getPaint());
                // Only the newest leaf is checked. When it reaches frame 20 another leaf joins:
                // leaf 0 at frame 20 starts leaf 1, leaf 1 at frame 20 starts leaf 2, and then the
                // count stays at 3.
                if(i == leafNum - 1) {
                    if(leafAnims.get(i).getFrameIndex() == 20) {
                        if(leafNum < 3) {
                            leafNum++;
                        }
                    }
                }
            }

            // The logo's alpha follows progress. For example, 40 gives 0.4 × 255, which truncates
            // to 102; 100 gives 255.
            getPaint().setAlpha((int)((float)progress/100f*255));

            // The logo is centred horizontally, and its top edge sits at the bottom edge of the
            // fan.
            canvas.drawBitmap(eglsBitmap, getViewWidth()/2 - eglsBitmap.getWidth()/2, getViewHeight()/2 + bitmap.getHeight()/2,
                    getPaint());
            if(progress == 100) {
                // Progress stays at 100 on later frames, so isFinished makes sure the listener
                // fires only once.
                if(!isFinished) {
                    if(null!=mOnAnimFinishListener) {
                        mOnAnimFinishListener.onFinished();
                    }
                    isFinished = true;
                }
            }
        }
    }

    @Override
    protected void onPrepare() {
        // The three leaves are 120 degrees apart and are each passed the same leafFrames object.
        for (int i = 0; i < 3; i++) {
            DurationAnimation leafAnim = new DurationAnimation(new Circle(0, 0, 16, 255, 255, 255, 255, leafFrames));
            // These values use the measured width and height, which is why the leaves are built
            // here rather than in onCreate.
            leafAnim.setCX(getViewWidth()/2).setCY(getViewHeight()/2).setFrame(60)
                    .setCR(2)
                    .setOffsetAngle(i* 120f)
                    .setToAngle(1080f)
                    .setToAlpha(0)
                    .setToScale(8f)
                    .setToCR(getViewWidth()/2)
                    .setRepeat(true)
                    .prepare(DurationAnimation.TYPE_CIRCLE);
            leafAnims.add(leafAnim);
        }
    }

    @Override
    protected void onCreate(Context context) {
        // This runs inside the superclass constructor. The bitmap and animation fields set here
        // have no initializers, so they keep their values; leafNum, progress and isFinished are
        // then set by their own initializers.
        fanBitmaps = new Bitmap[]{BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_fan_blade_04),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_fan_blade_05),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_fan_blade_06),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_fan_blade_07),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_fan_blade_08),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_fan_blade_09)};
        fanDurations = new int[]{15, 15, 15, 15, 15, 15};
        fanFrames = new FrameAnimation(fanBitmaps, fanDurations, true);

        leafAnims = new ArrayList<>();
        leafBitmaps = new Bitmap[] {BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_leaf_00),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_leaf_01),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_leaf_02),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_leaf_03),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_leaf_04),
                BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_leaf_05)};
        leafDurations = new int[]{30, 30, 30, 30, 30, 30};
        leafFrames = new FrameAnimation(leafBitmaps, leafDurations, true);
        eglsBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.egls_support_anim_egls_00);
    }

    /**
     * For example, -5 becomes 0 and 150 becomes 100, so the alpha in onPlay stays between 0 and
     * 255.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            this.progress = 0;
        } else {
            if (progress > 100) {
                this.progress = 100;
            } else {
                this.progress = progress;
            }
        }
    }

    public void setOnAnimFinishListener(OnAnimFinishListener onAnimFinishListener) {
        // The listener is read on each frame in onPlay, so it can be set before or after drawing
        // starts; it fires only if it is set when progress reaches 100.
        mOnAnimFinishListener = onAnimFinishListener;
    }

}
