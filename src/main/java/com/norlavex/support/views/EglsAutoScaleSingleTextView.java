/*
 * A single-line text view that shrinks its font 1 px at a time until the text fits the view's
 * width less padding, with no lower bound. Refits run on every text change and every width change.
 * Each refit starts from the text size the view had when it was built.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class EglsAutoScaleSingleTextView extends TextView {
    private Paint testPaint;
    private float minTextSize;
    private float maxTextSize;

    public EglsAutoScaleSingleTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initialise(context);
        }
    }

    public EglsAutoScaleSingleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialise(context);
        }
    }

    public EglsAutoScaleSingleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialise(context);
        }
    }

    private void initialise(Context context) {
        testPaint = new Paint();
        testPaint.set(this.getPaint());

        // Captured once here. Later setTextSize calls do not move this ceiling, so each refit can
        // grow the text back up to it.
        maxTextSize = getTextSize();
        // There is no floor, so very long text can shrink all the way to 0 px.
        minTextSize = 0;
    }

    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;

            testPaint.setTextSize(trySize);
            while ((trySize > minTextSize)
                    && (testPaint.measureText(text) > availableWidth)) {
                // For example, from 30 px, with text measuring 250 at 30 and 240 at 29 in 245 px
                // of room, the loop stops at 29.
                trySize -= 1;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                testPaint.setTextSize(trySize);
            }

            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!isInEditMode()) {
            // The width is 0 before the first layout, so nothing is fitted until onSizeChanged
            // runs.
            refitText(text.toString(), this.getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (!isInEditMode() && w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }
}
