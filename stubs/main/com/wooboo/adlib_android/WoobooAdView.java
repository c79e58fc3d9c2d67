package com.wooboo.adlib_android;

import android.content.Context;
import android.view.View;

/**
 * Stand-in for the Wooboo ad SDK's banner view, which no package registry serves: a plain empty
 * View with the constructor that AdMgr calls. It loads and shows no ads.
 */
public class WoobooAdView extends View {

    public WoobooAdView(Context context, String appId, int testMode, int textColor,
            boolean isCloseable, int width, int height, int refreshInterval) {
        super(context);
    }
}
