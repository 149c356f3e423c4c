// Stand-in for the JPush SDK's internal class d: the registration id is a per-install token kept in the app's SharedPreferences.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class d {
    private static final String PREFS = "jpush_registration";
    private static final String KEY = "registration_id";

    /** Registers: creates and stores this install's registration id if it has none yet. */
    public static synchronized void b(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (sp.getString(KEY, "").isEmpty()) {
            // A random UUID made locally; the JPush SDK gets its registration id from the JPush
            // server.
            String id = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY, id).commit();
            if (JPushInterface.debugMode) {
                Log.d("JPush", "registration id " + id);
            }
        }
    }

    /** The registration id, or "" while not registered. */
    public static synchronized String c(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY, "");
    }
}
