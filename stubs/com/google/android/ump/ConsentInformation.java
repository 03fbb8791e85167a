/*
 * Stand-in for the User Messaging Platform consent SDK, which no registry here serves: consent is
 * not in use unless a test's own call turns it on; showing the form records consent.
 */
package com.google.android.ump;

public final class ConsentInformation {
    private static boolean inUse;
    private static boolean consentGiven;

    private ConsentInformation() {
    }

    /**
     * For tests only: turns the consent requirement on or off and forgets any consent.
     */
    public static void setInUse(boolean value) {
        inUse = value;
        consentGiven = false;
    }

    public static boolean isInUse() {
        return inUse;
    }

    public static boolean isConsentRequired() {
        return inUse && !consentGiven;
    }

    public static void showConsentForm() {
        consentGiven = true;
    }
}
