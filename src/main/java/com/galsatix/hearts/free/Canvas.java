package com.galsatix.hearts.free;

import android.view.View;

/**
 * MIDP canvas over an Android view. Subclasses paint and take the key and pointer callbacks.
 */
public abstract class Canvas extends View {
    public static final int UP = 1;
    public static final int LEFT = 2;
    public static final int RIGHT = 5;
    public static final int DOWN = 6;
    public static final int FIRE = 8;

    /**
     * Key codes of the arrow keys, as MyCanvas passes them on.
     */
    public static final int KEY_UP_ARROW = -1;
    public static final int KEY_DOWN_ARROW = -2;
    public static final int KEY_LEFT_ARROW = -3;
    public static final int KEY_RIGHT_ARROW = -4;

    /**
     * Needs MainActivity.activity to be set first. Focusable in touch mode so key events still
     * reach the view after the user has tapped it.
     */
    public Canvas() {
        super(MainActivity.activity);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    public abstract void paint(Graphics g);

    /**
     * Only the four arrow codes map to a game action. Any other code, the centre key included,
     * gives 0.
     */
    public int getGameAction(int keyCode) {
        switch (keyCode) {
            case KEY_UP_ARROW: return UP;
            case KEY_DOWN_ARROW: return DOWN;
            case KEY_LEFT_ARROW: return LEFT;
            case KEY_RIGHT_ARROW: return RIGHT;
        }
        return 0;
    }

    public void setFullScreenMode(boolean mode) {
        // the activity's theme is already full screen
    }

    /**
     * May be called from any thread; the frame is drawn later on the UI thread.
     */
    public void repaint() {
        postInvalidate();
    }

    /**
     * Returns at once: waiting for a frame from the loop thread could block it for good.
     */
    public void serviceRepaints() {
    }

    /**
     * The callbacks below do nothing by default; a subclass overrides the ones it needs.
     */
    public void keyPressed(int keyCode) {
    }

    public void keyReleased(int keyCode) {
    }

    public void pointerPressed(int x, int y) {
    }

    public void pointerDragged(int x, int y) {
    }

    public void pointerReleased(int x, int y) {
    }

    public void sizeChanged(int width, int height) {
    }

    public void showNotify() {
    }

    public void hideNotify() {
    }
}
