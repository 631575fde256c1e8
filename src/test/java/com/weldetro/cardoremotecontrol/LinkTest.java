/*
 * Starts the app with HeadsetStandIn.packtalk() before each test, then changes the link from the
 * headset side or through the phone's Bluetooth and checks the screen, the drawer and the battery
 * icon. JUnit builds a new instance per test, so each test gets a fresh headset field, and
 * AppHost.resetApp runs after each one.
 */
package com.weldetro.cardoremotecontrol;

import static com.weldetro.cardoremotecontrol.AppStartTest.assertDrawer;
import static com.weldetro.cardoremotecontrol.AppStartTest.batteryIcon;
import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static com.weldetro.cardoremotecontrol.AppStartTest.statusDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;

import com.cardoapps.smartset.R;
import com.weldetro.dialogs.ConnectingProgressDialogFragment;
import com.weldetro.remotecontrolfragments.FragmentMainManu;
import com.weldetro.remotecontrolfragments.FragmentNotConnected;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The link to a connected headset: lost, taken again, its battery, the phone's Bluetooth. */
@RunWith(RobolectricTestRunner.class)
public class LinkTest {

    private final HeadsetStandIn headset = HeadsetStandIn.packtalk();
    private MainActivity main;

    @Before
    public void startWithHeadset() {
        main = AppHost.start(headset);
    }

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void droppedLinkShowsNotConnectedScreenAndItsDrawer() {
        headset.dropLink();
        AppHost.idle();

        assertTrue(screen(main) instanceof FragmentNotConnected);
        // Without a link the drawer keeps only entries 0, 8 and 9.
        assertDrawer(main, 0, 8, 9);
    }

    @Test
    public void reconnectConnectsAgainAndBringsTheMainMenuBack() {
        headset.dropLink();
        AppHost.idle();
        // With the headset back, the latest dialog is the one offering to reconnect, and its
        // positive button is pressed next.
        headset.takeLink();

        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling only the main looper lets the assertion see the connecting progress dialog before
        // AppHost.idle runs the rest and the main menu returns.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ConnectingProgressDialogFragment.dialog.isShowing());
        AppHost.idle();

        assertTrue(screen(main) instanceof FragmentMainManu);
        // Once connected again the drawer is back to entries 0, 2, 3, 4, 5, 6, 8 and 9.
        assertDrawer(main, 0, 2, 3, 4, 5, 6, 8, 9);
    }

    @Test
    public void aHeadsetThatComesBackIsConnectedAgainWithoutReconnect() {
        headset.dropLink();
        AppHost.idle();
        // No dialog button is pressed here: idling after the headset is back is enough to reach
        // the main menu.
        headset.takeLink();
        AppHost.idle();

        assertTrue(screen(main) instanceof FragmentMainManu);
    }

    /** A settings answer with no settings in it (payload length 0). */
    @Test
    public void anEmptySettingsAnswerLeavesTheMainMenuUp() {
        // The second byte is the payload length, 0 here, and such an answer must not move the app
        // off the main menu.
        headset.send(new byte[] {8, 0, 1});
        AppHost.idle();

        assertTrue(screen(main) instanceof FragmentMainManu);
    }

    @Test
    public void batteryUpdateChangesTheBatteryIcon() {
        // Headset battery level 3 is expected to show the level_2 drawable.
        headset.battery(3);

        assertEquals(R.drawable.action_bar_battary_level_2, batteryIcon(main));
    }

    @Test
    public void bluetoothOffShowsItsStatusAndOnAgainConnects() {
        AppHost.bluetooth(false);

        assertTrue(screen(main) instanceof FragmentNotConnected);
        assertEquals(main.getString(R.string.headset_no_bt), statusDialogText());

        // No AppHost.idle follows: turning Bluetooth on again is expected to bring the main menu
        // back by itself.
        AppHost.bluetooth(true);

        assertTrue(screen(main) instanceof FragmentMainManu);
    }
}
