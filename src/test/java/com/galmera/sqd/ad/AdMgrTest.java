/*
 * Tests which ad view ThreadDeleteActivity shows by locale: under the zh-rCN qualifier a single
 * WoobooAdView fills all_ad and ad1 is gone, and otherwise ad1 is visible and all_ad stays empty.
 */
package com.galmera.sqd.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.galmera.sqd.R;
import com.galmera.sqd.ThreadDeleteActivity;
import com.wooboo.adlib_android.WoobooAdView;

import host.SqdStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {

    @Test
    @Config(qualifiers = "zh-rCN")
    public void chineseLocalePutsTheWoobooViewIntoAllAd() throws Exception {
        ThreadDeleteActivity activity = Robolectric.buildActivity(ThreadDeleteActivity.class).setup().get();
        SqdStart.waitForList(activity);
        ViewGroup allAd = (ViewGroup) activity.findViewById(R.id.all_ad);
        assertEquals(1, allAd.getChildCount());
        // The stubbed view shows no ads, which is enough for this type check.
        assertTrue(allAd.getChildAt(0) instanceof WoobooAdView);
        assertEquals(View.GONE, activity.findViewById(R.id.ad1).getVisibility());
    }

    @Test
    public void otherLocaleShowsAd1() throws Exception {
        // With no qualifier the test runs in Robolectric's default locale, which is not zh-rCN.
        ThreadDeleteActivity activity = Robolectric.buildActivity(ThreadDeleteActivity.class).setup().get();
        SqdStart.waitForList(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad1).getVisibility());
        assertEquals(0, ((ViewGroup) activity.findViewById(R.id.all_ad)).getChildCount());
    }
}
