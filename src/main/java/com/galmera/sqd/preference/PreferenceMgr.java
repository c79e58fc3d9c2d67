/*
 * Reads and writes the last stored version string in the app's private "SQD" shared preferences
 * file, which the constructor opens once for each instance.
 */
package com.galmera.sqd.preference;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceMgr {
    private static final String SQD_PREF = "SQD";
    
    private static final String VERSION = "version";
    
    private Context _context = null;
    SharedPreferences _pref = null;
    
    public PreferenceMgr(Context ctx) {
        _context = ctx;
        _pref = _context.getSharedPreferences(SQD_PREF, Context.MODE_PRIVATE);
    }
    
    public String getLastVersion() {
        // Yields "0" until setVersion has been called at least once.
        return _pref.getString(VERSION, "0");
    }
    
    public void setVersion(String version) {
        SharedPreferences.Editor editor = _pref.edit();
        editor.putString(VERSION, version);
        // commit writes synchronously before returning, so a following getLastVersion sees the new
        // value.
        editor.commit();
    }
}
