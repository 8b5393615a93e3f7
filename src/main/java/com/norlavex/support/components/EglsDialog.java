/*
 * A Dialog subclass assembled through its nested Builder. The Builder collects a title, a message,
 * button texts and listeners, an optional content view, message gravity and cancel flags. create()
 * inflates egls_support_dialog_layout, applies those settings to the layout's views and returns
 * the dialog without showing it. Button clicks only forward the created dialog and BUTTON_POSITIVE
 * or BUTTON_NEGATIVE to the listener, so a listener that wants the dialog closed must close it
 * itself.
 */
package com.norlavex.support.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.norlavex.support.R;

public class EglsDialog extends Dialog {

    public EglsDialog(Context context) {
        super(context);
    }

    public EglsDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Most setters return the Builder for chaining. setCancelable and setCanceledOnTouchOutside
     * return void, so they must be separate statements.
     */
    public static class Builder {
        private Context context;
        private String title;
        private String message;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        private DialogInterface.OnClickListener
                positiveButtonClickListener,
                negativeButtonClickListener;
        /**
         * These view fields are assigned only inside create(), so they refer to the views of the
         * most recently created dialog.
         */
        private TextView tvMessage = null;
        /**
         * Default top-left gravity, applied only when a message is set.
         */
        private int tvMessageGravity = Gravity.LEFT | Gravity.TOP;

        private Button btnNegative = null;
        private Button btnPositive = null;

        private boolean isCancelable, isCanceledOnTouchOutside;

        /**
         * Constructor using a context for this builder and the {@link EglsDialog} it creates.
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the message to display using the given resource id.
         */
        public Builder setMessage(int message) {
            // Int overloads resolve the resource at call time through context.getString, so the
            // context must be usable when the setter runs.
            this.message = context.getString(message);
            return this;
        }

        public Builder setTitle(int title) {
            this.title = context.getString(title);
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the message to display.
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * set the content view
         */
        public Builder setContentView(View v) {
            contentView = v;
            return this;
        }

        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getString(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }


        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getString(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Sets whether this dialog is cancel-able by back or return key.
         */
        public void setCancelable(boolean flag) {
            // Both cancel flags default to false. Without these calls the dialog can't be
            // dismissed by the back key or by an outside touch.
            isCancelable = flag;
        }

        /**
         * Set whether this dialog is cancel-able when the user touches outside it's bounds.
         */
        public void setCanceledOnTouchOutside(boolean flag) {
            isCanceledOnTouchOutside = flag;
        }

        public Builder setMessageLayoutGravity(int gravity) {
            tvMessageGravity = gravity;
            return this;
        }

        /**
         * Create the {@link EglsDialog} from this builder and initial parameters.
         */
        public EglsDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Built with the library's own dialog theme rather than the context's default.
            final EglsDialog agpDialog = new EglsDialog(context, R.style.EglsTheme_Dialog);

            // Inflated with no parent, so the XML root's layout params are dropped. The params
            // given to addContentView supply the width and height instead.
            View layout = inflater.inflate(R.layout.egls_support_dialog_layout, null);
            // The layout fills the width and wraps its height.
            agpDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // set the title
            ((TextView) layout.findViewById(R.id.title)).setText(title);

            //set the positive button
            btnPositive = layout.findViewById(R.id.positiveButton);
            // A null text leaves whatever text the layout defines.
            if (null != positiveButtonText)
                btnPositive.setText(positiveButtonText);
            // Visibility depends only on the listener. A button with text but no listener is still
            // hidden.
            if (null != positiveButtonClickListener) {
                btnPositive.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(agpDialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            } else {
                btnPositive.setVisibility(View.GONE);
            }

            //set the nagative button
            btnNegative = layout.findViewById(R.id.negativeButton);
            if (null != negativeButtonText)
                btnNegative.setText(negativeButtonText);
            if (null != negativeButtonClickListener) {
                btnNegative.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(agpDialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            } else {
                btnNegative.setVisibility(View.GONE);
            }

            // set the message
            if (null != message) {
                // The message view is looked up only when a message was set; otherwise it keeps
                // the layout's own content.
                tvMessage = layout.findViewById(R.id.message);
                // Lets a long message scroll inside the TextView instead of growing the dialog.
                tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
                tvMessage.setGravity(tvMessageGravity);
                tvMessage.setText(message);
            }

            // set the content view
            if (null != contentView) {
                ((ViewGroup) layout.findViewById(R.id.content)).addView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // Copies the Builder's flags, which are false unless set.
            agpDialog.setCancelable(isCancelable);
            agpDialog.setCanceledOnTouchOutside(isCanceledOnTouchOutside);
            agpDialog.setContentView(layout);
            // Returned unshown; the caller must call show().
            return agpDialog;
        }

    }
}
