package com.galsatix.hearts.free;

import android.graphics.Matrix;

/**
 * MIDP sprite transforms as Android matrices.
 */
public class Sprite {
    public static final int TRANS_MIRROR = 2;

    /**
     * Clockwise rotation of each MIDP transform, 0 to 7; transforms 1, 2, 4 and 7 mirror first.
     */
    private static final int[] ROTATION = {0, 180, 0, 180, 270, 90, 270, 90};

    public static Matrix getMatrix(int transform) {
        Matrix m = new Matrix();
        // Mirroring is set first and postRotate applies after it, so the image is flipped, then
        // turned.
        if (transform == 1 || transform == TRANS_MIRROR || transform == 4 || transform == 7)
            m.setScale(-1, 1);
        // transform must be 0 to 7.
        m.postRotate(ROTATION[transform]);
        return m;
    }
}
