/*
 * Tests the About screen's product list, its market link and OK button, and that
 * ThreadDeleteActivity opens About only on its first start.
 */
package com.galmera.sqd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import host.SqdStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

    @Test
    public void listsTheProductsAndOpensTheMarketPageOfOne() {
        About about = Robolectric.buildActivity(About.class).setup().get();
        assertEquals("SMS Quick Delete 1.0", about.getTitle().toString());
        ListView list = (ListView) about.findViewById(R.id.product_list_view);
        assertEquals(8, list.getAdapter().getCount());

        // The row is built with no view to reuse, so its title is what the adapter binds for
        // position 1.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals(about.getString(R.string.security_title),
                ((TextView) row.findViewById(R.id.product_title)).getText().toString());
        // Position and id 1 are passed to the click; the market query must name the package string
        // of that same product.
        list.performItemClick(row, 1, 1);
        Intent market = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://search?q=pname:" + about.getString(R.string.security_package),
                market.getDataString());

        // OK is expected to finish the activity.
        about.findViewById(R.id.ok).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void opensAtTheFirstStartOfAVersionOnly() throws Exception {
        ThreadDeleteActivity first = Robolectric.buildActivity(ThreadDeleteActivity.class).setup().get();
        SqdStart.waitForList(first);
        // getNextStartedActivity removes the intent it returns, so this launch of About cannot be
        // returned again by the later check.
        assertEquals(About.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());

        // A second instance in the same test must start nothing, so the record of the first start
        // outlives the activity that made it.
        ThreadDeleteActivity next = Robolectric.buildActivity(ThreadDeleteActivity.class).setup().get();
        SqdStart.waitForList(next);
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
