/*
 * Replays a list of steps from the steps system property against the running program and prints
 * the game state after each step, so a sequence of screens can be checked by hand. play reads each
 * step word, takes the arguments that follow it and calls the matching AppTestBase helper or shot;
 * shot saves the current window to a PNG file. For example, -Dsteps="tap 640 300 shot menu" taps
 * once and saves target/play/menu.png.
 */
package com.galsatix.hearts.free;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * Runs the program in Robolectric and replays the steps given in -Dsteps: "tap X Y", "key
 * back|ok|up|down|left|right", "wait MS", "shot NAME" (written to target/play/NAME.png). Not part
 * of the test run; README gives the command.
 */
public class Play extends AppTestBase {
    /**
     * Maps step words to Android key codes; "ok" is the DPAD centre key.
     */
    static final Map<String, Integer> KEYS = Map.of("back", KeyEvent.KEYCODE_BACK, "ok", KeyEvent.KEYCODE_DPAD_CENTER,
            "up", KeyEvent.KEYCODE_DPAD_UP, "down", KeyEvent.KEYCODE_DPAD_DOWN,
            "left", KeyEvent.KEYCODE_DPAD_LEFT, "right", KeyEvent.KEYCODE_DPAD_RIGHT);

    @Test
    public void play() throws Exception {
        start();
        // With no property the split gives one empty word, which the default case skips, so
        // nothing is replayed.
        String[] s = System.getProperty("steps", "").trim().split("\\s+");
        for (int i = 0; i < s.length; i++) {
            String step = s[i];
            switch (s[i]) {
                // Each step reads its arguments with ++i, so the loop goes on at the next step
                // word; step is built first so the printed line shows the arguments.
                case "tap": step += " " + s[i + 1] + " " + s[i + 2]; tap(Integer.parseInt(s[++i]), Integer.parseInt(s[++i])); break;
                case "key": step += " " + s[i + 1]; key(KEYS.get(s[++i])); break;
                // The wait goes through waitFor with a wall-clock deadline, so the program keeps
                // running during it.
                case "wait": step += " " + s[i + 1]; long end = System.currentTimeMillis() + Long.parseLong(s[++i]);
                    waitFor("time", () -> System.currentTimeMillis() >= end); break;
                case "shot": step += " " + s[i + 1]; shot(s[++i]); break;
                // Unknown words are skipped without printing anything.
                default: continue;
            }
            System.out.println(step + " -> game state " + BaseClass.gameState);
        }
    }

    void shot(String name) throws Exception {
        // A condition that is already true still lets waitFor run once, so the window is drawn
        // after the last step.
        waitFor("a frame", () -> true);
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the size of the window's root view, so the PNG shows the whole window
        // and not just the game surface.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        new File("target/play").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/play/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
