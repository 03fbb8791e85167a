/*
 * Callback that Ads6Helper calls each time a banner ad loads.
 */
package com.galsatix.hearts.free;

public interface AdsHelperDelegate{
    void adLoaded();
}
