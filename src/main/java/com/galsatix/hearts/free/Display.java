package com.galsatix.hearts.free;

/**
 * The MIDP display: shows a canvas in MainActivity's layout, under the banner.
 */
public class Display {
    private static final Display display = new Display();

    public static Display getDisplay(MIDlet midlet) {
        return display;
    }

    /**
     * Views may only change on the UI thread. Index 0 puts the canvas under the banner already in
     * the layout.
     */
    public void setCurrent(final Canvas canvas) {
        MainActivity.activity.runOnUiThread(new Runnable() {
            public void run() {
                MainActivity.activity.layout.addView(canvas, 0);
                canvas.requestFocus();
            }
        });
    }
}
