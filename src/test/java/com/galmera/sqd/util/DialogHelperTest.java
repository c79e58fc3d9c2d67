/*
 * Checks DialogHelper.showInfoDialog: the message sits in a ScrollView as a TextView with web and
 * email links, and a neutral OK button closes the dialog.
 */
package com.galmera.sqd.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.text.util.Linkify;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmera.sqd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class DialogHelperTest {

    @Test
    public void showsTheMessageScrollableAndLinkedWithAnOkButton() {
        // A bare Activity is enough, since showInfoDialog takes only the activity and two string
        // ids.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogHelper.showInfoDialog(activity, R.string.app_name, R.string.delete_thread_message);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's view is expected to be the ScrollView, with the message as its first child.
        ScrollView scroll = (ScrollView) shadowOf(dialog).getView();
        TextView message = (TextView) scroll.getChildAt(0);
        assertEquals(activity.getString(R.string.delete_thread_message), message.getText().toString());
        assertEquals(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES, message.getAutoLinkMask());

        Button ok = dialog.getButton(DialogInterface.BUTTON_NEUTRAL);
        assertEquals(activity.getString(R.string.ok), ok.getText().toString());
        ok.performClick();
        // The button's dismissal goes through the main looper's message queue, so the queue is run
        // before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
