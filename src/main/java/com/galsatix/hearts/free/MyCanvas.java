package com.galsatix.hearts.free;

import android.view.KeyEvent;
import android.view.MotionEvent;

/**
 * Joins the Android view to the MIDP canvas: draws through paint and turns touches and keys into
 * the MIDP callbacks and BaseClass.keyPress.
 */
public abstract class MyCanvas extends Canvas {

    @Override
    protected void onDraw(android.graphics.Canvas canvas) {
        // Wraps each frame's Android canvas for the MIDP paint code.
        paint(new Graphics(canvas));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        sizeChanged(w, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch positions are floats; they are cut to whole pixels.
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: pointerPressed(x, y); break;
            case MotionEvent.ACTION_MOVE: pointerDragged(x, y); break;
            case MotionEvent.ACTION_UP: pointerReleased(x, y); break;
        }
        // Taking every event matters: Android sends the moves and the lift only to a view that
        // took the down.
        return true;
    }

    /**
     * Back is KEY_BACK, the centre key and Enter KEY_OK, the arrows the canvas's arrow codes;
     * other keys give their character, or 0.
     */
    static int toMidpKey(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: return GameScreen.KEY_BACK;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER: return GameScreen.KEY_OK;
            case KeyEvent.KEYCODE_DPAD_UP: return KEY_UP_ARROW;
            case KeyEvent.KEYCODE_DPAD_DOWN: return KEY_DOWN_ARROW;
            case KeyEvent.KEYCODE_DPAD_LEFT: return KEY_LEFT_ARROW;
            case KeyEvent.KEYCODE_DPAD_RIGHT: return KEY_RIGHT_ARROW;
        }
        // Keys with no character give 0, which the callers hand back to Android.
        return event.getUnicodeChar();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int key = toMidpKey(keyCode, event);
        // Returning the default handling keeps keys the game does not use working, such as volume.
        if (key == 0) return super.onKeyDown(keyCode, event);
        // keyPress is set before the keyPressed callback runs.
        BaseClass.keyPress = Application.screen.convertKey(key);
        keyPressed(key);
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A release leaves keyPress as it is.
        int key = toMidpKey(keyCode, event);
        if (key == 0) return super.onKeyUp(keyCode, event);
        keyReleased(key);
        return true;
    }
}
