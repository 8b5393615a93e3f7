/*
 * An edit text that reports the back key to a listener before the input method handles it. This
 * lets the owner learn of back presses even while the soft keyboard is showing.
 */
package com.norlavex.support.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EglsKeyBackListenerEditText extends EditText {
    private OnKeyBackListener mOnKeyBackListener;
    public EglsKeyBackListenerEditText(Context context) {
        super(context);
    }

    public EglsKeyBackListenerEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EglsKeyBackListenerEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public EglsKeyBackListenerEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mOnKeyBackListener) {
                // Called for every back key event, both down and up. The listener cannot consume
                // the event, because the result still comes from super.
                mOnKeyBackListener.onKeyBack(event);
            }
        }
        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnKeyBackListener(OnKeyBackListener listener) {
        mOnKeyBackListener = listener;
    }

    public interface OnKeyBackListener {
        void onKeyBack(KeyEvent event);
    }
}
