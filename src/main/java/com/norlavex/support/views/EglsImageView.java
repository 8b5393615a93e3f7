/*
 * An image view that plays its source resource as a GIF on a background thread when that resource
 * decodes. The thread sleeps for each frame's delay and then requests a redraw. While playing,
 * onDraw advances the decoder one frame per draw and scales the current frame to the measured
 * size. Playback starts at construction or on attach when auto-play is on, toggles on click, and
 * ends when the view is detached. A source that does not decode is drawn as a normal ImageView.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.norlavex.support.R;
import com.norlavex.support.components.EglsGifDecoder;

import java.io.InputStream;
import java.lang.reflect.Field;

public class EglsImageView extends ImageView implements View.OnClickListener, Runnable {
    private EglsGifDecoder mEglsGifDecoder;
    private EglsGifDecoder.GifFrame mGifFrame;

    private boolean isAutoPlay;//Whether to play automatically
    private boolean isLoopPlay;//is loop play
    private int gifDecodeStatus = -1;//Gif stream read status, 0 means decoded successfully
    private int displayWidth;//Image width
    private int displayHeight;//Image height
    private volatile boolean isPlaying;//Whether the image is playing or not
    private volatile Thread gifThread;//The thread now playing; one that beginGif has replaced ends

    public EglsImageView(Context context) {
        // This constructor skips init, so gifDecodeStatus stays -1 and the view behaves as a plain
        // ImageView.
        super(context);
    }

    public EglsImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public EglsImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    @Override
    public void run() {
        if (gifDecodeStatus == EglsGifDecoder.STATUS_OK) {
            // Stops when stopGif clears isPlaying, a newer thread has taken over, or the thread is
            // interrupted.
            while (isPlaying && gifThread == Thread.currentThread()) {
                // The catch below sets this flag when sleep is interrupted, which ends the loop
                // after one last redraw.
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }
                try {
                    if (null != mGifFrame) {
                        Thread.sleep(mGifFrame.delay);
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                postInvalidate();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == this.getId()) {
            if (gifDecodeStatus == EglsGifDecoder.STATUS_OK) {
                playGif();
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (gifDecodeStatus == EglsGifDecoder.STATUS_OK) {
            if (isPlaying) {
                // Each draw while playing consumes one frame, so redraws requested from elsewhere
                // also advance the animation.
                mGifFrame = mEglsGifDecoder.nextFrame();
            }
            // A new bitmap at the measured size is created on every draw.
            Bitmap bitmap = Bitmap.createScaledBitmap(mGifFrame.image, displayWidth, displayHeight, true);
            canvas.drawBitmap(bitmap, 0, 0, null);
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // An auto-play GIF stopped when the view left its window plays again when it returns.
        if (isAutoPlay) {
            beginGif();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The playback thread holds the view, so it ends when the view leaves its window.
        stopGif();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec sizes whatever their mode, so the GIF is stretched to exactly the size
        // the parent offers.
        displayWidth = MeasureSpec.getSize(widthMeasureSpec);
        displayHeight = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(displayWidth, displayHeight);
    }

    public void playGif() {
        if (gifDecodeStatus == EglsGifDecoder.STATUS_OK) {
            if (!isAutoPlay) {
                if (isLoopPlay) {

                }
            }
            if (isPlaying) {
                stopGif();
            } else {
                beginGif();
            }
        }
    }

    public void beginGif() {
        // An earlier thread that is still sleeping sees that gifThread has been replaced and ends
        // when it wakes.
        if (gifDecodeStatus == EglsGifDecoder.STATUS_OK && !isPlaying) {
            isPlaying = true;
            gifThread = new Thread(this);
            gifThread.start();
        }
    }

    public void stopGif() {
        if (gifDecodeStatus == EglsGifDecoder.STATUS_OK && isPlaying) {
            isPlaying = false;
            // Rewinds to the first frame, which then stays on screen while playback is stopped.
            mGifFrame = mEglsGifDecoder.getFrame(0);
            mEglsGifDecoder.reset();
        }
    }

    private int getSrcImageResId(TypedArray typedArray, Context context, AttributeSet attrs) {
        try {
            // Reads the TypedArray's private mValue field by reflection and returns its
            // resourceId, or 0 if that fails. The finally block recycles the array, so callers
            // must read every attribute they need before calling this.
            Field dField = TypedArray.class.getDeclaredField("mValue");
            dField.setAccessible(true);
            TypedValue typedValueObject = (TypedValue) dField.get(typedArray);
            return typedValueObject.resourceId;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.EglsImageViewAttrs);
        // Both flags default to true when the attribute is absent.
        isAutoPlay = typedArray.getBoolean(R.styleable.EglsImageViewAttrs_gif_autoPlay, true);
        isLoopPlay = typedArray.getBoolean(R.styleable.EglsImageViewAttrs_gif_loopPlay, true);
        int srcImageResId = getSrcImageResId(typedArray, context, attrs);
        if (srcImageResId != 0) {
            InputStream is = getResources().openRawResource(srcImageResId);
            mEglsGifDecoder = new EglsGifDecoder();
            // Any status other than STATUS_OK leaves the view drawing as an ordinary ImageView,
            // with no click listener set.
            gifDecodeStatus = mEglsGifDecoder.read(is);
            if (gifDecodeStatus == EglsGifDecoder.STATUS_OK) {
                mEglsGifDecoder.setLoop(isLoopPlay);
                mGifFrame = mEglsGifDecoder.getFrame(0);
                if (isAutoPlay) {
                    // isPlaying is still false at this point, so playGif starts the playback
                    // thread.
                    playGif();
                }
                setOnClickListener(this);
            }
        }
    }

}
