/*
 * Checks that a drawer row opens its own screen even when the drawer list skips some entries, and
 * resets the app after each test so no headset is left connected.
 */
package com.weldetro.cardoremotecontrol;

import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.cardoapps.smartset.R;
import com.weldetro.settingsfragments.FragmentSettingsVolumeNew;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.HeadsetStandIn;

/** Drawer entries open the screen they name, also in a list that leaves one out. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void entriesAfterTheMissingFmSettingsOpenTheirOwnScreen() {
        MainActivity main = AppHost.start(new HeadsetStandIn("scala rider G9x", 14, "G91234567", 7, 1, 5));
        AppStartTest.assertDrawer(main, 0, 2, 3, 5, 8, 9);

        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        // Row 3 is the fourth row of the list 0, 2, 3, 5, 8, 9, so it stands for 5; the volume
        // settings screen must open, not the screen of entry 3.
        drawer.performItemClick(drawer.getChildAt(3), 3, 3);
        AppHost.idle();

        assertTrue(AppStartTest.screen(main) instanceof FragmentSettingsVolumeNew);
    }
}
