/*
 * Checks the screen and status dialog shown after the headset drops the link. For each disconnect
 * reason the test expects FragmentNotConnected with that reason's text. It then dismisses the
 * dialog, tries a reconnect that fails, and finally reconnects after the link returns. press
 * clicks a button on the latest dialog and lets the app run. reconnect reopens the status dialog
 * from the drawer and presses Reconnect.
 */
package com.weldetro.remotecontrolfragments;

import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static com.weldetro.cardoremotecontrol.AppStartTest.statusDialogText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;

import com.cardoapps.smartset.R;
import com.weldetro.structures.ServiceStructures;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The not connected screen (FragmentNotConnected) and its status dialog, after the headset stand-in leaves. */
@RunWith(RobolectricTestRunner.class)
public class NotConnectedTest extends RemoteScreens {

    @After
    public void clearDisconnectReason() {
        // The reason is set through a static call, so it is put back to 0 here; otherwise the next
        // test would start with the last reason this loop left.
        ServiceStructures.setDisconnectReason(0);
    }

    @Test
    public void eachDisconnectReasonShowsItsTextUntilOkClearsIt() {
        start(HeadsetStandIn.packtalk());
        // reasons[i] must show texts[i], so both arrays keep the same order.
        int[] reasons = {1, 2, 3, 5};
        int[] texts = {R.string.error_in_connection_paring, R.string.error_in_connection_confrence,
                R.string.error_in_connection_voice_menu, R.string.error_in_connection_reset_pairing};

        for (int i = 0; i < reasons.length; i++) {
            headset.disconnect(reasons[i]);
            AppHost.idle();

            assertTrue(screen(main) instanceof FragmentNotConnected);
            assertEquals(main.getString(texts[i]), statusDialogText());

            press(DialogInterface.BUTTON_NEGATIVE); // OK
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // Once OK has cleared the reason, a reconnect attempt with no link falls back to the
            // generic not-connected text.
            reconnect(); // the headset is still away
            assertTrue(screen(main) instanceof FragmentNotConnected);
            assertEquals(main.getString(R.string.headset_not_connected), statusDialogText());

            // The link is restored before Reconnect is pressed, so the screen reaches the main
            // menu and the next pass can disconnect again with a fresh reason.
            headset.takeLink();
            press(DialogInterface.BUTTON_POSITIVE); // Reconnect
            assertTrue(screen(main) instanceof FragmentMainManu);
        }
    }

    /** The status dialog opened again (drawer, main entry) and Reconnect pressed. */
    private void reconnect() {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        // Running the app between opening and pressing makes ShadowDialog.getLatestDialog return
        // the reopened dialog.
        AppHost.idle();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Running pending work after the click lets the caller assert the resulting screen and
        // dialog state right away.
        AppHost.idle();
    }
}
