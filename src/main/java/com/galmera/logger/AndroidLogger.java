/*
 * Sends Logger output to Android's log at info or error level, tagged with the class's simple
 * name; info(Foo.class, "a", "b") logs "a b" under tag "Foo".
 */
package com.galmera.logger;

import android.text.TextUtils;
import android.util.Log;

public class AndroidLogger implements Logger {

    @Override
    public void info(Class<?> cls, String... messages) {
        Log.i(cls.getSimpleName(), TextUtils.join(" ", messages));
    }

    @Override
    public void error(Class<?> cls, String... messages) {
        Log.e(cls.getSimpleName(), TextUtils.join(" ", messages));
    }
}
