/*
 * Tests the conversation list screen on the shared fixture: the rows and their fields, opening a
 * conversation, select-all and unselect-all, deleting checked conversations, and the toast when
 * none is checked. Its static helpers read rows, tap the bottom menu grid and confirm a delete,
 * and SmsDeleteActivityTest reuses them with its own list and check box id.
 */
package com.galmera.sqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import host.SqdStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ThreadDeleteActivityTest {

    private ThreadDeleteActivity _activity;
    private ListView _list;

    @Before
    public void start() throws Exception {
        SqdStart.load("stubs/sqd-input.txt");
        _activity = Robolectric.buildActivity(ThreadDeleteActivity.class).setup().get();
        _list = SqdStart.waitForList(_activity);
    }

    static String text(ListView list, int position, int id) {
        // Builds a fresh row with no view to reuse rather than reading the ListView's children, so
        // the text is what the adapter binds for that position now.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The box comes from a freshly built row, so clicking it must change state held outside the
     * view; later reads build new rows and are expected to still see the change.
     */
    static CheckBox checkBox(ListView list, int position, int id) {
        return (CheckBox) list.getAdapter().getView(position, null, list).findViewById(id);
    }

    static void clickMenu(Activity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.menu_grid);
        // In these tests menu position 0 is delete and position 1 is select-all; the item id
        // passed equals the position.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    /** Select all, then unselect all: every row follows, and the button's icon and caption swap. */
    static void selectAllThenUnselectAll(Activity activity, ListView list, int checkBoxId) {
        GridView grid = (GridView) activity.findViewById(R.id.menu_grid);
        // The first click on the same button checks every row and the second unchecks them all.
        for (boolean all : new boolean[] { true, false }) {
            clickMenu(activity, 1);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                assertEquals(all, checkBox(list, i, checkBoxId).isChecked());
            }
            // The button is drawn into a recycled cell, here the one of position 0.
            View button = grid.getAdapter().getView(1, grid.getAdapter().getView(0, null, grid), grid);
            // Reusing another cell checks that each bind sets both the caption and the icon; a
            // stale caption or icon from position 0 would fail here.
            assertEquals(activity.getString(all ? R.string.unselect_all : R.string.select_all),
                    ((TextView) button.findViewById(R.id.menu_text)).getText().toString());
            // The caption and the icon both name what the next click will do, not the rows'
            // current state.
            assertEquals(all ? R.drawable.btn_check_off : R.drawable.btn_check_on, shadowOf(
                    ((ImageView) button.findViewById(R.id.menu_icon)).getDrawable()).getCreatedFromResId());
        }
    }

    /** Confirms the delete and waits until the list has that many rows and the progress is closed. */
    static void confirmDelete(final ListView list, final int rowsLeft) throws Exception {
        // Expects the delete confirmation to be the newest alert dialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait ends on both the row count and the newest dialog being closed, so it covers the
        // list refresh as well as the dismissal.
        SqdStart.idleUntil(() -> list.getAdapter().getCount() == rowsLeft
                && !ShadowDialog.getLatestDialog().isShowing());
        // Repeated as asserts so the test fails here if the wait ended without both holding.
        assertEquals(rowsLeft, list.getAdapter().getCount());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void listsConversationsNewestFirst() {
        // The progress bar is expected to be gone once the list has loaded.
        assertEquals(View.GONE, _activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(3, _list.getAdapter().getCount());
        assertEquals("Alice", text(_list, 0, R.id.field_name));
        // The count carries a leading space and parentheses; the next row expects an empty count.
        assertEquals(" (4)", text(_list, 0, R.id.count));
        assertEquals("谢谢", text(_list, 0, R.id.content));
        // Several recipients are joined by a comma and a space, and a number without a contact
        // name is shown as it is.
        assertEquals("Bob, 5550133", text(_list, 1, R.id.field_name));
        assertEquals("", text(_list, 1, R.id.count));
        assertEquals("Grüße aus Köln", text(_list, 1, R.id.content));
        assertEquals("5550122", text(_list, 2, R.id.field_name));
        assertEquals("Your parcel is on its way", text(_list, 2, R.id.content));
        // A message from another year is expected to show month, day and year.
        assertEquals("Nov 14, 2023", text(_list, 2, R.id.date));
    }

    @Test
    public void aTapOpensTheConversation() {
        ListAdapter adapter = _list.getAdapter();
        // The adapter's item id is passed as the click id and must come back as the THREADID
        // extra, read as an int.
        _list.performItemClick(adapter.getView(1, null, _list), 1, adapter.getItemId(1));
        Intent open = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SmsDeleteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(adapter.getItemId(1), open.getIntExtra(ThreadDeleteActivity.THREADID, -1));
        // The name shown in the row travels as the NAME extra.
        assertEquals("Bob, 5550133", open.getStringExtra(ThreadDeleteActivity.NAME));
    }

    @Test
    public void selectAllThenUnselectAll() {
        selectAllThenUnselectAll(_activity, _list, R.id.thread_check_box);
    }

    @Test
    public void deletesTheCheckedConversations() throws Exception {
        // Rows 0 and 2 are checked, so only the middle row should remain.
        checkBox(_list, 0, R.id.thread_check_box).performClick();
        checkBox(_list, 2, R.id.thread_check_box).performClick();
        clickMenu(_activity, 0);
        confirmDelete(_list, 1);
        assertEquals("Bob, 5550133", text(_list, 0, R.id.field_name));
    }

    @Test
    public void deleteWithNoneCheckedShowsNotSelect() {
        clickMenu(_activity, 0);
        assertEquals(_activity.getString(R.string.not_select), ShadowToast.getTextOfLatestToast());
        // No confirmation dialog may open when nothing is checked.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
