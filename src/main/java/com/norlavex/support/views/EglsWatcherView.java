/*
 * A draggable overlay that inflates a layout holding a bar and a scrollable content text view. It
 * sizes itself to the screen width and the egls_support_dp_96 dimension, anchors at the top-left,
 * and enables moving. Callers fill the two text views through the getters, and EglsFloateLayout
 * handles the dragging.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.text.method.ScrollingMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.norlavex.support.R;
import com.norlavex.support.utils.AppUtil;

public class EglsWatcherView extends EglsFloateLayout {
    private TextView tvWatcherBar;
    private TextView tvWatcherContent;
    private ConstraintLayout clWatcherRoot;

    private int displayWidth;
    private int disPlayHeight;
    private boolean isShowContent = false;

    ConstraintSet mConstraintSet = new ConstraintSet();

    public EglsWatcherView(Context context) {
        super(context);
        init(context);
    }

    public EglsWatcherView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EglsWatcherView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs the parent's drag handling first, then consumes the event whatever the parent
        // returned, so touches never pass to views behind the overlay.
        super.onTouchEvent(event);
        if (event != null) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    if (isMoving()) {

                    }
                    break;
            }
        }
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public TextView getWatcheBar() {
        return tvWatcherBar;
    }

    public TextView getWatcherContent() {
        return tvWatcherContent;
    }

    private void init(Context context) {
        inflate(context, R.layout.egls_support_watcher_layout, this);

        clWatcherRoot = (ConstraintLayout) findViewById(R.id.cl_watcher_root);
        // Keeps a copy of the root's constraints as they were inflated.
        mConstraintSet.clone(clWatcherRoot);
        tvWatcherBar = (TextView) findViewById(R.id.tv_watcher_bar);
        tvWatcherContent = (TextView) findViewById(R.id.tv_watcher_content);
        // Lets the content text scroll inside its fixed-height box.
        tvWatcherContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        displayWidth = AppUtil.getScreenWidth(context);
        disPlayHeight = getResources().getDimensionPixelSize(R.dimen.egls_support_dp_96);

        // Setting these here makes the size and top-left gravity apply even when the view is added
        // without explicit layout params.
        setLayoutParams(getParams());
        setEnableMove(true);
    }

    private FrameLayout.LayoutParams getParams() {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(displayWidth, disPlayHeight);
        params.gravity = Gravity.LEFT | Gravity.TOP;
        return params;
    }
}
