/*
 * Gives MIDP code one shared font; its height is the default Android paint's line spacing, rounded
 * to whole pixels.
 */
package com.galsatix.hearts.free;

import android.graphics.Paint;

/**
 * MIDP font over the system default typeface.
 */
public class Font {
    private static final Font defaultFont = new Font();
    private final Paint paint = new Paint();

    public static Font getDefaultFont() {
        return defaultFont;
    }

    public int getHeight() {
        return Math.round(paint.getFontSpacing());
    }
}
