package com.galmera.sqd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import host.SqdStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsConversationsNewestFirst() {
        assertEquals(View.GONE, _activity.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(3, _list.getAdapter().getCount());
        assertEquals("Alice", text(_list, 0, R.id.field_name));
        assertEquals(" (4)", text(_list, 0, R.id.count));
        assertEquals("谢谢", text(_list, 0, R.id.content));
        assertEquals("Bob, 5550133", text(_list, 1, R.id.field_name));
        assertEquals("", text(_list, 1, R.id.count));
        assertEquals("Grüße aus Köln", text(_list, 1, R.id.content));
        assertEquals("5550122", text(_list, 2, R.id.field_name));
        assertEquals("Your parcel is on its way", text(_list, 2, R.id.content));
        assertEquals("Nov 14, 2023", text(_list, 2, R.id.date));
    }

    @Test
    public void aTapOpensTheConversation() {
        ListAdapter adapter = _list.getAdapter();
        _list.performItemClick(adapter.getView(1, null, _list), 1, adapter.getItemId(1));
        Intent open = shadowOf(_activity).getNextStartedActivity();
        assertEquals(SmsDeleteActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(adapter.getItemId(1), open.getIntExtra(ThreadDeleteActivity.THREADID, -1));
        assertEquals("Bob, 5550133", open.getStringExtra(ThreadDeleteActivity.NAME));
    }
}
