/*
 * Tests the message screen of one conversation, opened with the intent the conversation list
 * starts on a tap: its message rows, closing when there is no thread id, select-all and
 * unselect-all, and deleting checked SMS and MMS together. It reuses the static helpers of
 * ThreadDeleteActivityTest.
 */
package com.galmera.sqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import host.SqdStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmsDeleteActivityTest {

    private SmsDeleteActivity _activity;
    private ListView _list;

    /** Opens Alice's conversation as a tap on the conversation list does. */
    @Before
    public void open() throws Exception {
        // The same fixture backs ThreadDeleteActivityTest, whose first row is the conversation
        // opened here.
        SqdStart.load("stubs/sqd-input.txt");
        ThreadDeleteActivity threads = Robolectric.buildActivity(ThreadDeleteActivity.class).setup().get();
        ListView threadList = SqdStart.waitForList(threads);
        threadList.performItemClick(threadList.getAdapter().getView(0, null, threadList), 0, 0);
        // The captured intent carries the thread id that the screen needs, as
        // closesWithoutAThreadId shows.
        Intent intent = shadowOf(threads).getNextStartedActivity();
        _activity = Robolectric.buildActivity(SmsDeleteActivity.class, intent).setup().get();
        _list = _activity.getListView();
    }

    private String content(int position) {
        return ThreadDeleteActivityTest.text(_list, position, R.id.content);
    }

    @Test
    public void listsTheMessagesOfTheConversation() {
        // Four rows, matching the " (4)" count this conversation shows in the thread list; each
        // row reads sender, colon and text, with "me" for sent messages.
        assertEquals(4, _list.getAdapter().getCount());
        assertEquals("Alice: Lunch at noon?", content(0));
        assertEquals("me: Yes, see you there", content(1));
        // An MMS with no subject shows "(no subject)" in place of a text.
        assertEquals("me: (no subject)", content(2));
        assertEquals("Alice: 谢谢", content(3));
    }

    @Test
    public void closesWithoutAThreadId() {
        // Built without an intent, so there is no thread id extra, and the activity is expected to
        // finish at once.
        SmsDeleteActivity activity = Robolectric.buildActivity(SmsDeleteActivity.class).setup().get();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void selectAllThenUnselectAll() {
        ThreadDeleteActivityTest.selectAllThenUnselectAll(_activity, _list, R.id.sms_check_box);
    }

    @Test
    public void deletesTheCheckedSmsAndMms() throws Exception {
        // A tap on the row is expected to toggle its box rather than open anything.
        _list.performItemClick(_list.getAdapter().getView(0, null, _list), 0, 1);
        assertTrue(ThreadDeleteActivityTest.checkBox(_list, 0, R.id.sms_check_box).isChecked());
        // Row 3 is checked through its box instead, so both ways of checking are covered before
        // the delete.
        ThreadDeleteActivityTest.checkBox(_list, 3, R.id.sms_check_box).performClick();
        ThreadDeleteActivityTest.clickMenu(_activity, 0);
        ThreadDeleteActivityTest.confirmDelete(_list, 2);
        assertEquals("me: Yes, see you there", content(0));
        // The MMS with the deleted SMS's id stays.
        assertEquals("me: (no subject)", content(1));
    }
}
