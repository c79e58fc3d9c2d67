/*
 * Shows an indeterminate progress dialog that cannot be cancelled, runs the job on a new thread,
 * and posts the dismissal back through a Handler.
 */
package com.galmera.sqd.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;

/**
 * Runs a job on a background thread behind a progress dialog, which is closed on the UI thread
 * when the job ends. Built and started on the UI thread.
 */
public class SqdProgressableTask {

    private Context _ctx;
    private Runnable _job;
    private int _messageResId;
    /**
     * Created along with the object, so it binds to the Looper of the constructing thread;
     * constructing on a thread without a Looper throws.
     */
    private Handler _handler = new Handler();

    public SqdProgressableTask(Context ctx, Runnable job, int messageResId) {
        _ctx = ctx;
        _job = job;
        _messageResId = messageResId;
    }

    /**
     * Each call shows its own dialog and starts a new thread, so calling it twice runs the job
     * twice at the same time.
     */
    public void start() {
        final ProgressDialog dialog = ProgressDialog.show(_ctx, null,
                _ctx.getString(_messageResId), true, false);
        new Thread() {
            @Override
            public void run() {
                try {
                    _job.run();
                } finally {
                    _handler.post(new Runnable() {
                        @Override
                        public void run() {
                            dialog.dismiss();
                        }
                    });
                }
            }
        }.start();
    }
}
