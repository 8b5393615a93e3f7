/*
 * A floating overlay that inflates a progress layout into itself and forwards a background colour
 * and a submit state to the inflated views. While the view is enabled, its touch listener consumes
 * every touch, so the drag handling in EglsFloateLayout.onTouchEvent is not reached. Every key
 * event is swallowed instead of being passed to the children.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.norlavex.support.R;
import com.norlavex.support.anim.view.RippleProgressView;
import com.norlavex.support.utils.LogUtil;

public class EglsFloateProgress extends EglsFloateLayout {

    private ConstraintLayout clFloateProgressRoot;
    private RippleProgressView rpvFloateProgress;

    public EglsFloateProgress(Context context) {
        super(context);
        init(context);
    }

    public EglsFloateProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EglsFloateProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Logs and returns true without calling super, so no key event reaches the inflated
        // children.
        LogUtil.error("dispatchKeyEvent");
        return true;
    }

    public void setRootBgColor(int color) {
        clFloateProgressRoot.setBackgroundColor(color);
    }

    public void setSubmit(boolean isSubmit) {
        if (null != rpvFloateProgress) {
            rpvFloateProgress.setSubmit(isSubmit);
        }
    }

    private void init(final Context context) {
        inflate(context, R.layout.egls_support_floateprogress_layout, this);
        clFloateProgressRoot = (ConstraintLayout) findViewById(R.id.cl_floateprogress_root);
        rpvFloateProgress = (RippleProgressView) findViewById(R.id.rpv_floateprogress);
        // Consuming every touch keeps touches from falling through to views beneath the overlay.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
    }

}
