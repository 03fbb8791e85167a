/*
 * Callback that Ads6Helper invokes whenever its banner finishes loading.
 */
package com.galsatix.hearts.free.ads;

public interface AdsHelperDelegate {
    void adLoaded();
}
