/*
 * Callback with a single no-argument notification, which BackgroundQueryHandler calls after each
 * delete completes.
 */
package com.galmera.sqd.view;

public interface Messenger {
    void sendMessage();
}
