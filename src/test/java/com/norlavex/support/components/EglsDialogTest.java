/*
 * Checks the custom EglsDialog built through its Builder. Title and message can come from text or
 * resources, and the positive and negative buttons call one shared listener with their
 * DialogInterface codes. A button given no listener is hidden, and an optional content view can be
 * added. Back press cancels the dialog only when setCancelable(true) was called.
 */
package com.norlavex.support.components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norlavex.support.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EglsDialogTest {

    /** B1: title, message and two buttons whose listeners get the dialog and their button code. */
    @Test
    public void buttonsReachTheirListeners() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        final List<Integer> clicks = new ArrayList<Integer>();
        // The shared listener records which button fired and dismisses the dialog itself, so a
        // closed dialog after a click shows that the listener ran.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            clicks.add(which);
            dialog.dismiss();
        };
        EglsDialog.Builder builder = new EglsDialog.Builder(activity);
        builder.setTitle(R.string.egls_support_dialog_text_1);
        builder.setMessage("Allow storage?");
        builder.setPositiveButton(R.string.egls_support_dialog_text_2, listener);
        builder.setNegativeButton("Close", listener);
        builder.setCancelable(true);
        EglsDialog dialog = builder.create();
        dialog.show();

        // The string resources give Notice for the title and OK for the positive button.
        assertEquals("Notice", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        assertEquals("Allow storage?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
        Button positive = (Button) dialog.findViewById(R.id.positiveButton);
        assertEquals("OK", positive.getText().toString());
        positive.performClick();
        assertFalse(dialog.isShowing());

        dialog.show();
        dialog.findViewById(R.id.negativeButton).performClick();
        // Back press cancels rather than clicks, so it adds nothing to clicks and the list keeps
        // exactly the two button codes.
        dialog.show();
        dialog.onBackPressed(); // cancelable
        assertFalse(dialog.isShowing());
        assertEquals(2, clicks.size());
        assertEquals(DialogInterface.BUTTON_POSITIVE, (int) clicks.get(0));
        assertEquals(DialogInterface.BUTTON_NEGATIVE, (int) clicks.get(1));
    }

    /** A styled string resource gives its text as message. */
    @Test
    public void styledMessageResource() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        // A framework string with styling and a format placeholder; its text is shown as is, with
        // %1$s left unformatted.
        int styled = activity.getResources().getIdentifier("autofill_save_title", "string", "android");
        EglsDialog dialog = new EglsDialog.Builder(activity).setMessage(styled).create();
        dialog.show();
        assertEquals("Save to %1$s?", ((TextView) dialog.findViewById(R.id.message)).getText().toString());
    }

    /** A button without a listener is hidden; a content view shows; the dialog is not cancelable unless asked. */
    @Test
    public void buttonWithoutListenerIsHiddenAndBackIsRefused() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        EglsDialog.Builder builder = new EglsDialog.Builder(activity);
        builder.setTitle("Title");
        // A null listener hides the positive button; the negative one was never set and is hidden
        // as well.
        builder.setPositiveButton("OK", null);
        TextView content = new TextView(activity);
        builder.setContentView(content);
        EglsDialog dialog = builder.create();
        dialog.show();

        // The content view is placed directly inside the dialog's content container.
        assertSame(dialog.findViewById(R.id.content), content.getParent());

        assertEquals(View.GONE, dialog.findViewById(R.id.positiveButton).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.negativeButton).getVisibility());
        // Without setCancelable(true), back press leaves the dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }
}
