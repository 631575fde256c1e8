package com.weldetro.remotecontrolfragments;

import static com.weldetro.remotecontrolfragments.MainMenuTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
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
public class NotConnectedTest {

    private final HeadsetStandIn headset = HeadsetStandIn.packtalk();
    private MainActivity main;

    @After
    public void leaveNoHeadset() {
        ServiceStructures.setDisconnectReason(0);
        AppHost.resetApp();
    }

    @Test
    public void eachDisconnectReasonShowsItsTextUntilOkClearsIt() {
        main = AppHost.start(headset);
        int[] reasons = {1, 2, 3, 5};
        int[] texts = {R.string.error_in_connection_paring, R.string.error_in_connection_confrence,
                R.string.error_in_connection_voice_menu, R.string.error_in_connection_reset_pairing};

        for (int i = 0; i < reasons.length; i++) {
            headset.disconnect(reasons[i]);
            AppHost.idle();

            assertTrue(screen(main) instanceof FragmentNotConnected);
            assertEquals(main.getString(texts[i]), dialogText());

            press(DialogInterface.BUTTON_NEGATIVE); // OK
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            reconnect(); // the headset is still away
            assertTrue(screen(main) instanceof FragmentNotConnected);
            assertEquals(main.getString(R.string.headset_not_connected), dialogText());

            headset.takeLink();
            press(DialogInterface.BUTTON_POSITIVE); // Reconnect
            assertTrue(screen(main) instanceof FragmentMainManu);
        }
    }

    /** The status dialog opened again (drawer, main entry) and Reconnect pressed. */
    private void reconnect() {
        ((ListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        AppHost.idle();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        AppHost.idle();
    }

    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
