/*
 * Taps and keys its way through the menus and checks captions, the Instructions screens, the
 * Options settings, the banner and the ad-free purchase, with several settings checked again after
 * a restart. Rows are tapped through rowY with the layout chosen by Interface.menuLevel, and the
 * tests wait on Interface, BaseClass and MainActivity fields for the expected level or state. draw
 * paints one frame into an off-screen bitmap so that code run while painting takes effect before
 * an assertion.
 */
package com.galsatix.hearts.free;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.android.billingclient.api.BillingClient;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * Jobs 4, 10, 11, 13, 14 and 16: the menus and their screens, the options, the banner and Remove
 * ads.
 */
public class MenuTest extends AppTestBase {
    /**
     * Row counts and row indexes of the top menu, used with tapRow.
     */
    static final int TOP_ROWS = 4, INSTRUCTIONS = 1, OPTIONS = 3;

    void tapRow(int row, int rows) {
        // The top level and the levels below it are laid out differently, so rowY is told whether
        // the menu is at level 0.
        tap(640, rowY(row, rows, Interface.menuLevel != 0));
    }

    static void draw() {
        // The bitmap is 1280 × 720 to match the screen the tests configure.
        Bitmap bitmap = Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888);
        Application.screen.draw(new android.graphics.Canvas(bitmap));
    }

    @Test
    public void levelsHaveCaptionsAndBackGoesUpThenExitsSaving() throws Exception {
        toMenu();
        assertArrayEquals(new String[] {"New game", "Instructions", "Best results", "Options"}, Interface.curMenu);
        assertNull(Interface.formCaption);
        tapRow(INSTRUCTIONS, TOP_ROWS);
        waitFor("the Instructions level", () -> Interface.menuLevel == 4);
        assertEquals("Instructions", Interface.formCaption);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("the top level", () -> Interface.menuLevel == 0);
        // Even a tap near the lower edge of the last row must still select Options.
        tap(640, rowY(OPTIONS, TOP_ROWS, false) + 40); // the lower edge of the last row
        waitFor("the Options level", () -> Interface.menuLevel == 5);
        key(KeyEvent.KEYCODE_ENTER);
        // Enter at the Options level with no row selected is let go without leaving the level.
        waitFor("OK with no row selected to be let go", () -> BaseClass.keyPress == 0);
        assertEquals(5, Interface.menuLevel);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("the top level", () -> Interface.menuLevel == 0);
        // Sound is switched off just before leaving, so the saved Hearts record must hold 0 in its
        // first byte, which shows the data was saved on exit.
        BaseClass.data[0] = 0;
        key(KeyEvent.KEYCODE_BACK);
        waitFor("the activity to finish", activity::isFinishing);
        assertEquals(0, RecordStore.openRecordStore("Hearts", false).getRecord(1)[0]);
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-land-television-mdpi")
    public void tvKeysWorkTheMenu() {
        toMenu();
        assertTrue(MainActivity.isTV);
        assertEquals(0, Interface.menuSelection);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        key(KeyEvent.KEYCODE_DPAD_CENTER);
        waitFor("the Instructions level", () -> Interface.menuLevel == 4);
        key(KeyEvent.KEYCODE_DPAD_UP);
        // At the Instructions level, up from row 0 wraps to row 2, the last of its three rows.
        assertEquals(2, Interface.menuSelection);
        key(KeyEvent.KEYCODE_BACK);
        waitFor("the top level", () -> Interface.menuLevel == 0);
        // Back on the top level the selection is on row 0 again, so Enter starts a new game.
        key(KeyEvent.KEYCODE_ENTER);
        waitState(4);
    }

    @Test
    public void rulesScrollWithKeysAndDragWithinBounds() {
        toMenu();
        tapRow(INSTRUCTIONS, TOP_ROWS);
        waitFor("the Instructions level", () -> Interface.menuLevel == 4);
        tapRow(0, 3);
        waitState(6);
        assertEquals("Hearts", Interface.formCaption);
        int lines = Interface.formStrings.length;
        key(KeyEvent.KEYCODE_DPAD_UP);
        // Up at the top of the text leaves the scroll position at 0.
        assertEquals(0, Interface.scrollPosition);
        key(KeyEvent.KEYCODE_DPAD_DOWN);
        assertEquals(1, Interface.scrollPosition);
        between(() -> {
            long t = SystemClock.uptimeMillis();
            // A 40-pixel upward drag, from y 400 to 360, scrolls the text on while the finger
            // moves.
            Application.screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 640, 400, 0));
            Application.screen.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 640, 360, 0));
        });
        // While the drag goes on, the position may run past the number of lines.
        waitFor("the drag to scroll past the end", () -> Interface.scrollPosition > lines);
        between(() -> Application.screen.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 640, 360, 0)));
        // Painting once brings the position back within bounds.
        draw();
        // the lines that fit between the arrows, as paintForm counts them
        int h = BaseClass.getFontHeight(2) + 1;
        // Room left under the caption or banner, whichever is taller, and between the two arrows,
        // divided by a line height of font height plus 2.
        int visible = (BaseClass.screenHeight - 1 - Math.max(Interface.captionH, Constants.adHeight)
                - 2 * BaseClass.getFrameHeight(Resource.IM_ARROW_DOWN)) / (h + 1);
        assertTrue(visible < lines);
        // After painting, the position is the number of lines minus the lines that fit, so the
        // last page is full.
        assertEquals("the last page stays full", lines - visible, Interface.scrollPosition);
        key(KeyEvent.KEYCODE_BACK);
        waitState(3);
    }

    @Test
    public void aboutShowsVersionAndPrivacyOpensAddress() {
        toMenu();
        tapRow(INSTRUCTIONS, TOP_ROWS);
        waitFor("the Instructions level", () -> Interface.menuLevel == 4);
        tapRow(1, 3);
        waitState(10);
        assertEquals("Version 1.1.4", Interface.formStrings[1]);
        key(KeyEvent.KEYCODE_BACK);
        waitState(3);
        tapRow(2, 3);
        // Row 2 of the Instructions level opens the privacy address in a viewer instead of showing
        // a screen.
        Intent privacy = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(MainActivity.PRIVACY_URL, privacy.getDataString());
    }

    @Test
    public void languageChangesLabelsAndIsKept() {
        toMenu();
        tapRow(OPTIONS, TOP_ROWS);
        waitFor("the Options level", () -> Interface.menuLevel == 5);
        assertEquals("Language: English", Interface.curMenu[0]);
        tapRow(0, 3);
        // Tapping the language row switches to language 1 and relabels the menu at once.
        waitFor("French", () -> MainActivity.Language == 1);
        assertEquals("Langue : Français", Interface.curMenu[0]);
        assertEquals("Son activé", Interface.curMenu[1]);
        restart();
        waitState(3);
        // The chosen language survives a restart.
        assertEquals(1, MainActivity.Language);
        assertEquals("Nouvelle partie", Interface.curMenu[0]);
    }

    @Test
    public void soundToggleIsKept() {
        toMenu();
        tapRow(OPTIONS, TOP_ROWS);
        waitFor("the Options level", () -> Interface.menuLevel == 5);
        tapRow(1, 3);
        // Each tap on the sound row flips data[0] between 0 and 1; after three taps it ends at 0,
        // which must survive the restart.
        waitFor("sound off", () -> BaseClass.data[0] == 0);
        assertEquals("Sound Off", Interface.curMenu[1]);
        tapRow(1, 3);
        waitFor("sound on", () -> BaseClass.data[0] == 1);
        assertEquals("Sound On", Interface.curMenu[1]);
        tapRow(1, 3);
        waitFor("sound off", () -> BaseClass.data[0] == 0);
        restart();
        waitState(3);
        assertEquals(0, BaseClass.data[0]);
    }

    @Test
    public void difficultyIsKeptAndReachesTheAI() {
        toMenu();
        tapRow(OPTIONS, TOP_ROWS);
        waitFor("the Options level", () -> Interface.menuLevel == 5);
        tapRow(2, 3);
        waitState(21);
        // The difficulty screen (state 21) opens with row 0 selected.
        assertEquals(0, Interface.menuSelection);
        tap(640, rowY(2, 3, true));
        waitState(3);
        // Picking row 2 stores 2 in data[Constants.DATA_SPADES].
        assertEquals(2, BaseClass.data[Constants.DATA_SPADES]);
        restart();
        waitState(3);
        assertEquals(2, Game.GameAILevel);
        new HeartsAI(new Game());
        // Creating a HeartsAI copies the level into its own static field.
        assertEquals(2, HeartsAI.GameAILevel);
    }

    @Test
    public void bannerLoadsAndRemoveAdsStaysFreeUnlessPaid() {
        toMenu();
        View banner = activity.getAdView();
        assertEquals(View.VISIBLE, banner.getVisibility());
        // The banner sits at the bottom of the 720-pixel screen and is at most 100 pixels tall.
        assertEquals(720, banner.getBottom());
        assertTrue(banner.getTop() >= 620);
        // Once the banner has loaded, the Ads6CurrentRating preference reads 1.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(activity).getInt("Ads6CurrentRating", -1));
        key(KeyEvent.KEYCODE_ENTER);
        waitState(3);
        // Without a purchase the full version stays off and the banner stays visible.
        assertFalse(activity.fullVersion);
        assertEquals(View.VISIBLE, banner.getVisibility());
        // Once BillingClient reports a purchase, the next Enter turns on the full version and
        // removes the banner.
        BillingClient.setPaid(true);
        key(KeyEvent.KEYCODE_ENTER);
        waitFor("the ad-free version", () -> activity.fullVersion);
        waitFor("the banner to go", () -> banner.getVisibility() == View.GONE);
    }
}
