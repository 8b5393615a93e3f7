/*
 * Attaches one EglsFloateProgress view to the activity's root frame, found through
 * ViewUtil.getRoot, on show, and removes it on dismiss. isVisibility keeps one instance from
 * adding its view twice. The static mContainer records the frame the view was last placed in, so a
 * show after the root changed first detaches the view from the old frame. After destroy, mActivity
 * is null and show and dismiss do nothing.
 */
package com.norlavex.support.components;

import android.app.Activity;
import android.widget.FrameLayout;

import com.norlavex.support.utils.ViewUtil;
import com.norlavex.support.views.EglsFloateProgress;

/**
 * Overlays a progress view on the activity's root frame. Each instance keeps its own visible-state;
 * mContainer is static and shared.
 */
public class EglsProgress {
    private Activity mActivity;
    private EglsFloateProgress eglsFloateProgress;
    private static FrameLayout mContainer;
    private boolean isVisibility = false;

    public EglsProgress(Activity activity) {
        mActivity = activity;
        eglsFloateProgress = new EglsFloateProgress(activity);
    }

    public void setSubmit(boolean b) {
        if (null != eglsFloateProgress) {
            eglsFloateProgress.setSubmit(b);
        }
    }

    /**
     * There is no null check here, unlike setSubmit; the view is created in the constructor.
     */
    public void setRootBgColor(int color) {
        eglsFloateProgress.setRootBgColor(color);
    }

    /**
     * 显示
     */
    public void show() {
        if (null != mActivity) {
            FrameLayout frame = ViewUtil.getRoot(mActivity);
            // With no root frame, mContainer becomes null and nothing is shown; isVisibility is
            // left unchanged.
            if (frame == null || eglsFloateProgress == null) {
                mContainer = frame;
                return;
            }
            // If the view is already in the current root, the method returns without changing any
            // state.
            if (eglsFloateProgress.getParent() == frame) {
                return;
            }
            // The view must leave its old parent first, because Android throws if addView gets a
            // child that already has a parent.
            if (mContainer != null && eglsFloateProgress.getParent() == mContainer) {
                mContainer.removeView(eglsFloateProgress);
            }
            mContainer = frame;
            if (!isVisibility) {
                frame.addView(eglsFloateProgress);
                isVisibility = true;
            }
        }
    }

    /**
     * 隐藏
     */
    public void dismiss() {
        if (null != mActivity) {
            FrameLayout frame = ViewUtil.getRoot(mActivity);
            // The view is removed only if it was marked visible, but the flag is cleared either
            // way.
            if (isVisibility && eglsFloateProgress != null && frame != null) {
                frame.removeView(eglsFloateProgress);
            }
            isVisibility = false;
            // Because mContainer is static, it is cleared only when it points at this activity's
            // frame, leaving another frame's record alone.
            if (mContainer == frame) {
                mContainer = null;
            }
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        dismiss();
        mActivity = null;
    }
}
