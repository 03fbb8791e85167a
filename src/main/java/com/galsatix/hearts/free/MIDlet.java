package com.galsatix.hearts.free;

/**
 * MIDP application life cycle over MainActivity: the activity drives startApp, pauseApp and
 * destroyApp, and notifyDestroyed finishes it.
 */
public abstract class MIDlet {

    public abstract void startApp() throws MIDletStateChangeException;

    public abstract void pauseApp();

    public abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

    /**
     * Finishing runs on the UI thread. The activity then goes through onPause and onDestroy, which
     * call pauseApp and destroyApp.
     */
    public final void notifyDestroyed() {
        final MainActivity activity = MainActivity.activity;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                activity.finish();
            }
        });
    }
}
