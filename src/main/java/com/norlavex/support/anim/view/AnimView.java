/*
 * Abstract view that redraws itself at a fixed pace from a background thread. That thread calls
 * postInvalidate, sleeps until drawIntervalTime has passed since its last tick, and loops while
 * isRunning is set and it is still the current mThread. The constructor runs onCreate and then
 * builds the thread. Each measure pass records the size, fills in limitLength if it is unset, and
 * starts the thread once. The first onDraw runs onPrepare, and every draw paints the background
 * and then calls onPlay. stop ends the loop, builds a fresh thread and calls onReset, so the next
 * measure pass can start drawing again.
 */
package com.norlavex.support.anim.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public abstract class AnimView extends View {

    public interface OnAnimFinishListener {
        /**
         * In the subclasses shown here, this is called once, from onPlay on the UI thread, when
         * the animation completes.
         */
        void onFinished();
    }

    // ビューの幅・高さと制限長(未設定時は幅と高さの小さい方)
    private int viewWidth;
    private int viewHeight;
    private int limitLength = -1;

    // 背景色(ARGB)
    private int bgAlpha = 150;
    private int bgRed = 75;
    private int bgGreen = 75;
    private int bgBlue = 75;

    // 描画状態
    private boolean isPrepared = false;
    private boolean isStarted = false;
    private volatile boolean isRunning = false;

    // 描画用ペイントと描画間隔(ミリ秒)
    private Paint mPaint;
    /**
     * The thread reads this on every loop pass, so a change takes effect on the next tick. The
     * default of 30 gives about 33 redraws per second.
     */
    private int drawIntervalTime = 30;

    // 描画スレッド
    private volatile Thread mThread;

    public AnimView(Context context) {
        super(context);
        create(context);
    }

    public AnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        create(context);
    }

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        create(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();

        // limitLength is filled in only on the first measure while it is unset, so later size
        // changes keep the first value. For example, a 1080x600 view gives 600.
        if (limitLength == -1) {
            if (viewWidth < viewHeight) {
                limitLength = viewWidth;
            } else {
                limitLength = viewHeight;
            }
        }
        // This runs on every measure pass, but the guard in start lets only the first one launch
        // the thread.
        start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Measuring comes before drawing, so onPrepare already sees the measured width and height.
        prepare();

        if (null != canvas) {
            drawBackground(canvas);
            onPlay(canvas);
        }
    }

    public void stop() {
        isRunning = false;
        // isRunning is cleared first so the old loop exits, then a new thread replaces it. start
        // is called only from onMeasure, so drawing resumes only after the next measure pass.
        reset();
    }

    public int getViewWidth() {
        return viewWidth;
    }

    /**
     * The base loop uses 30 unless this is called.
     */
    public void setDrawIntervalTime(int time) { this.drawIntervalTime = time;}

    public int getViewHeight() {
        return viewHeight;
    }

    public Paint getPaint() {
        return mPaint;
    }

    public int getLimitLength() {
        return limitLength;
    }

    public void setLimitLength(int limitLength) {
        this.limitLength = limitLength;
    }

    public void setBgAlpha(int bgAlpha) {
        this.bgAlpha = bgAlpha;
    }

    public void setBgRed(int bgRed) {
        this.bgRed = bgRed;
    }

    public void setBgGreen(int bgGreen) {
        this.bgGreen = bgGreen;
    }

    public void setBgBlue(int bgBlue) {
        this.bgBlue = bgBlue;
    }

    private void drawBackground(Canvas canvas) {
        // A new Paint is built on every frame, so anything a subclass set on getPaint() in the
        // previous frame is lost. onPlay receives this paint still carrying the background ARGB.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setARGB(bgAlpha, bgRed, bgGreen, bgBlue);
        canvas.drawRect(0,0,viewWidth, viewHeight, mPaint);
    }

    private void start() {
        // A Thread can be started only once, so isStarted stays true until reset supplies a new
        // thread.
        if (!isStarted && !isRunning) {
            isRunning = true;
            mThread.start();
            isStarted = true;
        }
    }

    private void prepare() {
        if (!isPrepared) {
            onPrepare();
            isPrepared = true;
        }
    }

    private void create(Context context) {
        // This paint exists only so that getPaint is non-null before the first draw;
        // drawBackground replaces it on each frame.
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        onCreate(context);
        // onCreate runs first, so subclass setup is finished before the thread object exists.
        initThread();
    }

    private void reset() {
        // isPrepared is not cleared here, so onPrepare does not run again after a stop.
        isStarted = false;
        initThread();
        onReset();
    }

    private void initThread() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                long deltaTime = 0L;
                long tickTime = 0L;
                tickTime = System.currentTimeMillis();
                // isRunning is read on this thread and written by stop on another, so both it and
                // mThread are volatile. A thread that stop has replaced ends, even if a new start
                // has set isRunning again.
                while (isRunning && mThread == Thread.currentThread()) {
                    postInvalidate();
                    // The interval is measured from the end of the previous sleep. For example,
                    // with an interval of 30 and 2 ms elapsed since then, the thread sleeps 28 ms.
                    deltaTime = System.currentTimeMillis() - tickTime;
                    if (deltaTime < drawIntervalTime) {
                        try {
                            Thread.sleep(drawIntervalTime - deltaTime);
                        } catch (InterruptedException e) {
                            // An interrupt only cuts the current sleep short; the loop keeps
                            // running until isRunning is cleared or the thread is replaced.
                            e.printStackTrace();
                        }
                    }
                    tickTime = System.currentTimeMillis();
                }
            }
        });
    }

    /**
     * Called from the AnimView constructor, before the subclass's own field initializers run.
     */
    protected abstract void onCreate(Context context);

    /**
     * Called by stop, after the new thread has been built.
     */
    protected abstract void onReset();

    /**
     * Called once, on the first draw, when the measured size is already known.
     */
    protected abstract void onPrepare();

    /**
     * Called on every draw, on the UI thread, after the background has been filled.
     */
    protected abstract void onPlay(Canvas canvas);

}
