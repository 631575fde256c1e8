/*
 * Robolectric unit tests of AppUtils' two device checks: one on a Bluetooth address, the other on
 * a device name.
 */
package com.weldetro.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The checks a headset passes before the app connects to it. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void onlyTheMakersAddressRangeIsAccepted() {
        assertTrue(AppUtils.decideCardo("00:0A:9B:12:34:56"));
        // The same address in lowercase hex is rejected, so the address match is case-sensitive.
        assertFalse(AppUtils.decideCardo("00:0a:9b:12:34:56"));
        assertFalse(AppUtils.decideCardo("00:1A:9B:12:34:56"));
        // Only the first three bytes, even with the accepted prefix, are rejected.
        assertFalse(AppUtils.decideCardo("00:0A:9B"));
    }

    @Test
    public void supportedNamesByPrefixExactNameAndLength() {
        assertTrue(AppUtils.decideIfSupportedAppDevices("pt Rider"));
        assertTrue(AppUtils.decideIfSupportedAppDevices("SRC V2"));
        assertTrue(AppUtils.decideIfSupportedAppDevices("SRC-System Pro"));
        assertTrue(AppUtils.decideIfSupportedAppDevices("scala rider G9x"));
        // FREECOM4 passes but FREECOM3 fails, so these names match whole rather than by prefix.
        assertTrue(AppUtils.decideIfSupportedAppDevices("FREECOM4"));
        assertFalse(AppUtils.decideIfSupportedAppDevices("PACKTALK 2"));
        assertFalse(AppUtils.decideIfSupportedAppDevices("FREECOM3"));
        // The same letters that open "pt Rider" fail on their own.
        assertFalse(AppUtils.decideIfSupportedAppDevices("PT"));
    }
}
