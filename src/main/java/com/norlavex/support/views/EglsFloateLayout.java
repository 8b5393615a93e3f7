/*
 * A clickable frame that tracks raw touch positions. When moving is enabled, the user can drag it
 * around the screen within the bounds given by Settings.deviceDisplayWidth and
 * deviceDisplayHeight. A press records the view's starting position and the finger's. Later moves
 * past a 16 px threshold set isMoving and shift the view by the finger's travel, and lifting the
 * finger clears the flag. Subclasses read isMoving and the touch getters after calling this
 * onTouchEvent, and isOnLeft and isOnRight tell which half of the display holds the view's centre.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.norlavex.support.base.Settings;

public class EglsFloateLayout extends FrameLayout {
    private float currentTouchX = 0;
    private float currentTouchY = 0;
    /**
     * Set only on ACTION_DOWN, so the 16 px threshold is measured from where the press began.
     */
    private float lastTouchX = 0;
    private float lastTouchY = 0;
    /**
     * The view's position and the finger's raw position at press time. The drag target is the
     * view's position plus the finger's travel since then.
     */
    private float originalX;
    private float originalY;
    private float originalRawX;
    private float originalRawY;
    /**
     * The finger's position relative to the view's origin at press time; reset when the finger
     * lifts.
     */
    private float offsetTouchX = 0;
    private float offsetTouchY = 0;
    private boolean isMoving = false;
    private boolean isEnableMove = false;

    public EglsFloateLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public EglsFloateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public EglsFloateLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        currentTouchX = event.getRawX();
        currentTouchY = event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                originalX = getX();
                originalY = getY();
                originalRawX = event.getRawX();
                originalRawY = event.getRawY();

                lastTouchX = currentTouchX;
                lastTouchY = currentTouchY;
                offsetTouchX = currentTouchX - originalX;
                offsetTouchY = currentTouchY - originalY;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once either axis passes 16 px, isMoving stays true for the rest of the gesture,
                // even when the view itself is not allowed to move.
                if (Math.abs(lastTouchX - currentTouchX) > 16 || Math.abs(lastTouchY - currentTouchY) > 16) {
                    isMoving = true;
                    if (isEnableMove) {
                        // A drag is no tap, so the press is dropped and lifting does not click.
                        setPressed(false);
                        float desX = originalX + event.getRawX() - originalRawX;
                        // Clamped to the range from 0 to display width minus view width. For
                        // example, with a 1080 px display and a 200 px wide view, a drag to 950
                        // stops at 880.
                        if (desX < 0) {
                            desX = 0;
                        }
                        if (desX > Settings.deviceDisplayWidth - getWidth()) {
                            desX = Settings.deviceDisplayWidth - getWidth();
                        }
                        setX(desX);

                        float desY = originalY + event.getRawY() - originalRawY;
                        if (desY < 0) {
                            desY = 0;
                        }
                        if (desY > Settings.deviceDisplayHeight - getHeight()) {
                            desY = Settings.deviceDisplayHeight - getHeight();
                        }
                        setY(desY);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                isMoving = false;
                currentTouchX = 0;
                currentTouchY = 0;
                offsetTouchX = 0;
                offsetTouchY = 0;
                break;
        }
        // The clickable frame takes the gesture, so the moves arrive and a tap clicks.
        return super.onTouchEvent(event);
    }

    public float getCurrentTouchX() {
        return currentTouchX;
    }


    public float getCurrentTouchY() {
        return currentTouchY;
    }

    public float getLastTouchX() {
        return lastTouchX;
    }

    public float getLastTouchY() {
        return lastTouchY;
    }

    public float getOffsetTouchX() {
        return offsetTouchX;
    }

    public float getOffsetTouchY() {
        return offsetTouchY;
    }

    public boolean isMoving() {
        return isMoving;
    }

    public void setEnableMove(boolean enableMove) {
        isEnableMove = enableMove;
    }

    /**
     * Compares the view's horizontal centre with the display's. For example, x 300 and width 200
     * give a centre of 400, which is on the left of a 1080 px display. isOnRight tests the exact
     * opposite condition.
     */
    public boolean isOnLeft() {
        return getX() + getMeasuredWidth() / 2 <= Settings.deviceDisplayWidth / 2;
    }

    public boolean isOnRight() {
        return getX() + getMeasuredWidth() / 2 > Settings.deviceDisplayWidth / 2;
    }
}
