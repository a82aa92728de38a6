/*
 * Shared constants: a translucent green and a translucent red polygon fill, both at alpha 50 of
 * 255, and three string keys.
 */
package lorrario.Publics;

import android.graphics.Color;

public class MyConstants {

    public static final int POLYGON_FILL_COLOR = Color.argb(50, 0, 255, 0);
    public static final int POLYGON_FILL_COLOR_2 = Color.argb(50, 255, 0, 0);

    public static final String FIELD_KEY = "field";
    public static final String REGION_KEY = "region";
    public static final String NOTE_KEY = "note";
}
