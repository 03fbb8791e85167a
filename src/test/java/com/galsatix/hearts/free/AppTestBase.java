package com.galsatix.hearts.free;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.android.billingclient.api.BillingClient;
import com.google.android.ump.ConsentInformation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.function.BooleanSupplier;

/**
 * Starts MainActivity as the launcher does and works it by taps and keys while the game loop runs
 * on its own thread. Input goes in while the loop is paused, so no turn can clear it unseen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before
    public void resetProcess() {
        // a new process starts with these empty; the test JVM keeps them between tests
        BaseClass.dataHistory = new byte[512];
        // No consent form and no purchase, so every test starts with ads and no consent step.
        ConsentInformation.setInUse(false);
        BillingClient.setPaid(false);
    }

    @After
    public void stop() {
        // Runs the full shutdown only if the test has not already destroyed the activity.
        if (controller != null && !activity.isDestroyed()) controller.pause().stop().destroy();
        endLoop();
        // Static menu state would otherwise carry into the next test.
        Interface.menuLevel = 0;
    }

    MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /**
     * Destroys the activity as the system does and starts it again in the same process state.
     */
    MainActivity restart() {
        stop();
        return start();
    }

    static void endLoop() {
        // Asks the loop to stop, then waits up to 5 s for each thread still inside
        // Application.run.
        Application.exiting = true;
        for (Thread t : Thread.getAllStackTraces().keySet())
            for (StackTraceElement e : t.getStackTrace())
                if (e.getClassName().equals(Application.class.getName()) && e.getMethodName().equals("run")) {
                    try {
                        t.join(5000);
                    } catch (InterruptedException ex) {
                        throw new RuntimeException(ex);
                    }
                }
    }

    /**
     * Polls every 5 ms for up to 20 s. Idling the main looper runs posted UI work such as redraws
     * and runOnUiThread calls.
     */
    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            sleep(5);
        }
        // One more idle so UI work posted by the last turn has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void waitState(int state) {
        // nextGameState < 0 means no switch is pending, and ticksCounter > 0 means a turn has run.
        waitFor("game state " + state + " (now " + BaseClass.gameState + ")",
                () -> BaseClass.gameState == state && BaseClass.nextGameState < 0 && BaseClass.ticksCounter > 0);
    }

    /**
     * Runs input while the loop is between turns, then lets the loop take it.
     */
    static void between(Runnable input) {
        Application.paused = true;
        // 60 ms is longer than one frame at MAX_FPS 25 (40 ms), so the loop has finished its
        // current turn.
        sleep(60);
        input.run();
        Application.paused = false;
    }

    void tap(int x, int y) {
        between(() -> {
            long t = SystemClock.uptimeMillis();
            // Down and up 50 ms apart at the same point, so the tap counts as a release at (x, y).
            Application.screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
            Application.screen.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        });
        // Gives the loop time to take the input before the next step.
        sleep(100);
    }

    void key(int keyCode) {
        between(() -> {
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        });
        sleep(100);
    }

    /**
     * Starts the program and accepts the privacy notice of a first start.
     */
    MainActivity toMenu() {
        start();
        // On the 1280 by 720 screen set by @Config, Enter and then the tap pass the first-start
        // screens.
        key(KeyEvent.KEYCODE_ENTER);
        waitState(22);
        tap(640, 500);
        waitState(3);
        return activity;
    }

    Intent nextStartedActivity() {
        Intent[] started = new Intent[1];
        // The array lets the lambda hand out the intent it found.
        waitFor("an activity to start", () -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * The middle of menu row i as Interface.paintList lays out the rows.
     */
    static int rowY(int i, int rows, boolean caption) {
        int h = BaseClass.getFrameHeight(Resource.IM_SELECTOR);
        // The rows are centred and moved down by the caption. Example: height 720, 4 rows of 60,
        // no caption, no banner gives 240, so row 0's middle is at 270.
        int y = (BaseClass.fullScreenHeight - rows * h + (caption ? Interface.captionH : 0)) / 2;
        // While ads show, the list sits half a banner higher.
        if (!MainActivity.activity.fullVersion) y -= Constants.adHeight / 2;
        return y + i * h + h / 2;
    }
}
