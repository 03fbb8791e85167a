/*
 * Stand-in for the Google Play Billing library, which no registry here serves: it sells nothing
 * and answers unpaid, unless a test's own call sets the answer.
 */
package com.android.billingclient.api;

public final class BillingClient {
    private static boolean paid;

    private BillingClient() {
    }

    /**
     * For tests only.
     */
    public static void setPaid(boolean value) {
        paid = value;
    }

    /**
     * Asks for the product and answers whether it is paid for.
     */
    public static boolean purchase(String productId) {
        return paid;
    }
}
