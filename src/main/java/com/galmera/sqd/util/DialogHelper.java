/*
 * Builds and shows an info dialog whose title and body come from string resource ids. The body
 * text sits inside a ScrollView so long messages scroll.
 */
package com.galmera.sqd.util;

import android.app.AlertDialog;
import android.content.Context;
import android.text.util.Linkify;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmera.sqd.R;

public class DialogHelper {
    
    public final static void showInfoDialog(Context ctx, int title, int message) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(ctx);
        dialog.setTitle(title);
        ScrollView scroll = new ScrollView(ctx);
        TextView tv = new TextView(ctx);
        tv.setTextSize(18);
        // Shows web URLs and email addresses in the message as links.
        tv.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        tv.setText(message);
        tv.setClickable(false);
        tv.setPadding(10, 0, 10, 0);
        scroll.addView(tv);
        dialog.setView(scroll);
        // A null listener leaves the button doing nothing but closing the dialog.
        dialog.setNeutralButton(R.string.ok, null);
        dialog.show();   
    }
}
