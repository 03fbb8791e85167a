package com.galsatix.hearts.free;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;

import com.google.android.ump.ConsentInformation;

import org.junit.Test;

/**
 * Jobs 1 to 3: the start, the privacy notice and the consent prompt.
 */
public class StartTest extends AppTestBase {
    @Test
    public void introLeadsToPrivacyNoticeOnlyOnFirstStart() {
        start();
        assertEquals(1, BaseClass.gameState);
        waitState(22);
        // The tap opens the privacy link in a view intent but leaves the game in state 22.
        tap(640, 400);
        Intent privacy = nextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals(MainActivity.PRIVACY_URL, privacy.getDataString());
        assertEquals(22, BaseClass.gameState);
        tap(640, 555); // the lower edge of Accept, drawn from 473 to 561 under three lines of text
        waitState(3);
        // After a restart the app must still reach state 3.
        restart();
        waitState(3);
    }

    @Test
    public void backOnIntroExits() {
        start();
        key(KeyEvent.KEYCODE_BACK);
        waitFor("the activity to finish", activity::isFinishing);
        assertTrue(Application.exiting);
    }

    @Test
    public void consentPromptRecordsConsent() {
        ConsentInformation.setInUse(true);
        start();
        waitState(23);
        // Enter moves on to state 3, and both consent flags must then read false.
        key(KeyEvent.KEYCODE_ENTER);
        waitState(3);
        assertFalse(ConsentInformation.isConsentRequired());
        assertFalse(MainActivity.google_consent_needed);
    }

    @Test
    public void backOnConsentPromptExits() {
        ConsentInformation.setInUse(true);
        start();
        waitState(23);
        // Backing out never shows the form, so consent stays required.
        key(KeyEvent.KEYCODE_BACK);
        waitFor("the activity to finish", activity::isFinishing);
        assertTrue(ConsentInformation.isConsentRequired());
    }
}
