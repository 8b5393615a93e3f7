/*
 * A single-line text view that shrinks its font in whole-pixel steps until the text fits the
 * view's width less padding. The size never goes below a floor read from a dimen resource. A refit
 * runs whenever the text changes or the width changes, and it always starts from the largest size,
 * which setTextSize(float) updates.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.norlavex.support.utils.ResUtil;

public class EglsAutoScaleMinSizeTextView extends TextView {
    private Paint testPaint;
    private float minTextSize;
    private float maxTextSize;

    public EglsAutoScaleMinSizeTextView(Context context) {
        super(context);
        if (!isInEditMode()) {
            initialise(context);
        }
    }

    public EglsAutoScaleMinSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
            initialise(context);
        }
    }

    public EglsAutoScaleMinSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode()) {
            initialise(context);
        }
    }

    private void initialise(Context context) {
        testPaint = new Paint();
        testPaint.set(this.getPaint());

        // The size set from XML or a style, in px, is the ceiling that each refit starts from.
        maxTextSize = getTextSize();
        // The minimum size comes from a dimen resource whose name is the view's
        // contentDescription. A view without a content description has no floor, so its text can
        // shrink to 0 as in EglsAutoScaleSingleTextView.
        minTextSize = null == getContentDescription() ? 0 : context.getResources().getDimensionPixelSize(ResUtil.getDimenId(context, getContentDescription().toString()));
    }

    @Override
    public void setTextSize(float size) {
        // Remembers the resulting size in px as the ceiling that refitText shrinks down from.
        super.setTextSize(size);
        maxTextSize = getTextSize();
    }

    /**
     * Starts at maxTextSize and drops 1 px at a time until the measured width fits availableWidth.
     * For example, with a maximum of 40, 300 px available, and text measuring 320 at 40 and 298 at
     * 38, it settles on 38. A step that reaches the floor stops there without measuring again.
     */
    private void refitText(String text, int textWidth) {
        if (textWidth > 0) {
            int availableWidth = textWidth - this.getPaddingLeft() - this.getPaddingRight();
            float trySize = maxTextSize;

            testPaint.setTextSize(trySize);
            while ((trySize > minTextSize)
                    && (testPaint.measureText(text) > availableWidth)) {
                trySize -= 1;
                if (trySize <= minTextSize) {
                    trySize = minTextSize;
                    break;
                }
                testPaint.setTextSize(trySize);
            }

            // This two-argument setTextSize is not the overridden one, so applying the fitted size
            // leaves maxTextSize unchanged.
            setTextSize(TypedValue.COMPLEX_UNIT_PX, trySize);
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);
        if (!isInEditMode()) {
            // During construction the width is still 0, so refitText does nothing until
            // onSizeChanged supplies a width.
            refitText(text.toString(), this.getWidth());
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Only width changes trigger a refit; a change in height alone keeps the current size.
        if (!isInEditMode() && w != oldw) {
            refitText(this.getText().toString(), w);
        }
    }
}
