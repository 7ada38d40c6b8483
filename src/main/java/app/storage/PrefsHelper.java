/*
 * Thin wrapper that stores and reads strings in the app's default SharedPreferences, fetching the
 * preferences again from the saved context on every call.
 */
package app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsHelper {

      private SharedPreferences prefs;
      SharedPreferences.Editor editor;
      Context context;

    public PrefsHelper(Context context) {
        this.context = context;
    }
    public String getString2(String key) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // A key that was never written reads back as an empty string, not null.
        return  prefs.getString(key, "");
    }
    public void putString2(String key, String value) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
       editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
   }
}
