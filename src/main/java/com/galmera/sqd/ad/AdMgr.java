/*
 * Chooses and shows an ad based on the device language. initOnce must run first to record whether
 * the locale language is "zh". init then either adds a newly built WoobooAdView to the all_ad
 * RelativeLayout or makes the existing ad1 view visible.
 */
package com.galmera.sqd.ad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.galmera.sqd.R;
import com.wooboo.adlib_android.WoobooAdView;

public class AdMgr {

	/**
	 * Set only by initOnce; until then it stays false, so init takes the ad1 branch.
	 */
	public static boolean ZH_LOCAL = false;

	public static void initOnce(Context ctx) {
		String language = ctx.getResources().getConfiguration().locale.getLanguage();
		ZH_LOCAL = "zh".equals(language);
	}

	public static void init(Activity activity) {
		if (ZH_LOCAL) {
			WoobooAdView adView = new WoobooAdView(activity,
					"YOUR_WOOBOO_APP_ID",
					0,0xffffffff,false,300,48, 2);
			ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT);
			adView.setLayoutParams(lp);
			RelativeLayout layout = (RelativeLayout) activity.findViewById(R.id.all_ad);
			if (layout != null) {
				layout.addView(adView);
			}
		} else {
			View adMobView = activity.findViewById(R.id.ad1);
			if (adMobView != null) {
				adMobView.setVisibility(View.VISIBLE);
			}
		}
	}
}
