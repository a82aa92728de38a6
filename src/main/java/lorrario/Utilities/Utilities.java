/*
 * Stores and fetches string values by key in the default shared preferences of the given context.
 * A save goes through apply, so the value is visible in memory at once while the write to disk
 * happens asynchronously.
 */
package lorrario.Utilities;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * String values kept in the app's default shared preferences.
 */
public class Utilities {

    public static void saveToPreferences(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * Gives "" for a key that was never saved.
     */
    public static String readFromPreferences(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
