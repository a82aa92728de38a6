/*
 * Thin static wrappers that start a screen from an intent or finish the given activity, so both go
 * through one place.
 */
package lorrario.Utilities;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens and closes the app's screens.
 */
public class ActivityHandler {

    public static void loadActivity(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }

    public static void finishMe(Activity activity) {
        activity.finish();
    }
}
