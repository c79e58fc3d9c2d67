/*
 * Runs content-provider deletes off the UI thread and notifies the supplied Messenger as each one
 * completes. The token passed to startDelete only decides whether a log line is written.
 */
package com.galmera.sqd.util;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;

import com.galmera.logger.LoggerFactory;
import com.galmera.sqd.view.Messenger;

public class BackgroundQueryHandler extends AsyncQueryHandler {
    public final static int DELETE_SMS_TOKEN = 1;
    public final static int DELETE_THREAD_TOKEN = 2;
    
    private Messenger _messenger;
    
    public BackgroundQueryHandler(ContentResolver contentResolver, Messenger messenger) {
        super(contentResolver);
        _messenger = messenger;
    }
    
    @Override
    protected void onDeleteComplete(int token, Object cookie, int result) {
        switch (token) {
            case DELETE_SMS_TOKEN:
                // Only DELETE_SMS_TOKEN reaches this log call.
                LoggerFactory.logger.error(this.getClass(), "delete one sms finish");
                break;
        }
        // Runs for every delete token, including DELETE_THREAD_TOKEN, which matches no case above.
        _messenger.sendMessage();
        super.onDeleteComplete(token, cookie, result);
    }
}
