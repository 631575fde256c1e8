/*
 * Tests the intercom screen of a headset outside DMC mode. Each test opens the screen from the
 * main menu, then pairs riders or buddies or sets the headset state. It taps the channel,
 * conference, CTL and one-to-one buttons and checks the last control packet and the buttons'
 * labels, backgrounds and colours. A pairing or state change is followed by AppHost.idle so the
 * screen shows it before the tap.
 */
package com.weldetro.remotecontrolfragments;

import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Color;

import com.cardoapps.smartset.R;
import com.weldetro.dialogs.BuddiesDialogFragment;
import com.weldetro.settingsfragments.FragmentSettingsConnectivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The intercom screen (FragmentIC), opened from the main menu, against the headset stand-in. */
@RunWith(RobolectricTestRunner.class)
public class IntercomTest extends RemoteScreens {

    /**
     * Bluetooth addresses paired as the riders at indexes 0, 1 and 2.
     */
    private static final String RIDER_A = "00:0A:9B:11:22:33", RIDER_B = "00:0A:9B:11:22:34", RIDER_C = "00:0A:9B:11:22:35";

    @Test
    public void channelACallIsMadeAndEnded() {
        openIntercom(bluetoothPacktalk());
        headset.pairIntercom(0, RIDER_A);
        AppHost.idle();

        tapLater(R.id.ic_channel_a_button);

        // Calling channel A sends 0x9E with channel 0. Ending it sends 0x17 with the same channel,
        // and the label goes from end back to channel.
        assertArrayEquals(command(0x9E, 0), headset.lastReceived(CONTROL));
        assertEquals(main.getString(R.string.end_title), text(R.id.ic_channel_a_button));

        tapLater(R.id.ic_channel_a_button);

        assertArrayEquals(command(0x17, 0), headset.lastReceived(CONTROL));
        assertEquals(main.getString(R.string.channel_title), text(R.id.ic_channel_a_button));
    }

    @Test
    public void conferenceOfBothChannelsIsMadeAndEnded() {
        openIntercom(bluetoothPacktalk());
        headset.pairIntercom(0, RIDER_A);
        headset.pairIntercom(1, RIDER_B);
        AppHost.idle();

        tapLater(R.id.ic_confrence_button);

        // With both riders paired, conference sends 0x9E with channels 0 and 1 and fades channel
        // A. Ending the conference uses 0x98 without a channel, not 0x17.
        assertArrayEquals(command(0x9E, 0, 1), headset.lastReceived(CONTROL));
        assertEquals(R.drawable.ic_screen_channel_confrence_button_pressed, background(R.id.ic_confrence_button));
        assertEquals(Color.parseColor("#9f9f9f"), color(R.id.ic_channel_a_button));

        tapLater(R.id.ic_confrence_button);

        assertArrayEquals(command(0x98), headset.lastReceived(CONTROL));
        assertEquals(R.drawable.button_state_ic_confrence_button, background(R.id.ic_confrence_button));
        assertEquals(Color.WHITE, color(R.id.ic_channel_a_button));
    }

    @Test
    public void channelCOfAThreeChannelHeadsetIsCalledAndEnded() {
        // On freecom4 the conference button serves channel C, index 2, with the same 0x9E and 0x17
        // codes as channel A.
        openIntercom(HeadsetStandIn.freecom4());
        headset.pairIntercom(2, RIDER_C);
        AppHost.idle();

        tapLater(R.id.ic_confrence_button);

        assertArrayEquals(command(0x9E, 2), headset.lastReceived(CONTROL));
        assertEquals(main.getString(R.string.end_title), text(R.id.ic_confrence_button));

        tapLater(R.id.ic_confrence_button);

        assertArrayEquals(command(0x17, 2), headset.lastReceived(CONTROL));
        assertEquals(main.getString(R.string.channel_title), text(R.id.ic_confrence_button));
    }

    @Test
    public void ctlIsStartedAndStopped() {
        openIntercom(bluetoothPacktalk());

        tapLater(R.id.ic_ctl_button);

        assertArrayEquals(command(0x1C), headset.lastReceived(CONTROL));
        assertEquals(R.drawable.ic_screen_ctl_button_pressed, background(R.id.ic_ctl_button));

        tapLater(R.id.ic_ctl_button);

        assertArrayEquals(command(0x20), headset.lastReceived(CONTROL));
        assertEquals(R.drawable.button_state_ic_ctl_button, background(R.id.ic_ctl_button));
    }

    @Test
    public void incomingCtlIsDeclined() {
        openIntercom(bluetoothPacktalk());
        headset.state(HeadsetStandIn.CTL_INCOMING);
        AppHost.idle();

        // An incoming CTL turns the CTL button into decline and the one-to-one button into answer.
        assertEquals(main.getString(R.string.ctl_decline_title), text(R.id.ic_ctl_button));

        tapLater(R.id.ic_ctl_button);

        assertArrayEquals(command(0x1F), headset.lastReceived(CONTROL));
        // After declining, both buttons are left without a label.
        assertEquals("", text(R.id.ic_ctl_button));
        assertEquals("", text(R.id.ic_o2o_button));
    }

    @Test
    public void incomingCtlIsAnsweredAndEnded() {
        openIntercom(bluetoothPacktalk());
        headset.state(HeadsetStandIn.CTL_INCOMING);
        AppHost.idle();

        assertEquals(main.getString(R.string.ctl_answer_title), text(R.id.ic_o2o_button));

        tapLater(R.id.ic_o2o_button);

        assertArrayEquals(command(0x1E), headset.lastReceived(CONTROL));
        assertEquals(R.drawable.ic_screen_ctl_button_pressed, background(R.id.ic_ctl_button));

        tapLater(R.id.ic_ctl_button);

        // An answered CTL is ended with 0x17 and index 2, the same packet as ending a channel C
        // call.
        assertArrayEquals(command(0x17, 2), headset.lastReceived(CONTROL));
        assertEquals(R.drawable.button_state_ic_ctl_button, background(R.id.ic_ctl_button));
    }

    @Test
    public void buddyPickedFromTheListIsCalledOneToOne() {
        openIntercom(bluetoothPacktalk());
        // Buddy slot 2 is filled and slot 1 is left empty, so the list shows slot 1 disabled with
        // the no-buddy text.
        headset.pairBuddy(2, "00:0A:9B:11:22:36", "Dan");
        AppHost.idle();

        tapLater(R.id.ic_o2o_button);

        assertTrue(screen(main) instanceof BuddiesDialogFragment);
        assertEquals(main.getString(R.string.buddie_dialog_no_buddie), text(R.id.ic_o2o_buddie_1_button));
        assertFalse(main.findViewById(R.id.ic_o2o_buddie_1_button).isEnabled());
        assertEquals("Dan", text(R.id.ic_o2o_buddie_2_button));

        tapLater(R.id.ic_o2o_buddie_2_button);

        // Picking the buddy sends 0xB8 with its slot and returns to the intercom screen with
        // one-to-one pressed.
        assertArrayEquals(command(0xB8, 2), headset.lastReceived(CONTROL));
        assertTrue(screen(main) instanceof FragmentIC);
        assertEquals(R.drawable.ic_screen_o2o_button_pressed, background(R.id.ic_o2o_button));
    }

    @Test
    public void riderNotPairedPopupOpensTheConnectivitySettings() {
        openIntercom(bluetoothPacktalk());
        // This is the last control packet before the tap; comparing it afterwards shows that the
        // unpaired channel sends nothing.
        byte[] lastCommand = headset.lastReceived(CONTROL);

        tapLater(R.id.ic_channel_b_button);

        // Channel B has no rider paired, so instead of a call the screen shows a popup naming
        // rider B, whose positive button leads to the connectivity settings.
        assertEquals(main.getString(R.string.no_rider_paired, main.getString(R.string.rider_B)),
                message(FragmentIC.activeAlertDialog));
        tapLater(FragmentIC.activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE));

        assertTrue(screen(main) instanceof FragmentSettingsConnectivity);
        assertArrayEquals(lastCommand, headset.lastReceived(CONTROL));
    }

    /** A PACKTALK in its Bluetooth mode (no DMC), whose main menu opens the intercom screen. */
    private static HeadsetStandIn bluetoothPacktalk() {
        return new HeadsetStandIn("PACKTALK", 16, "PT1234567", 7, 1, 0, 0, 0xF8, 0xFD, 0x80);
    }

    private void openIntercom(HeadsetStandIn hs) {
        start(hs);
        tapLater(R.id.welcome_scrren_ic_button_id);
        assertTrue(screen(main) instanceof FragmentIC);
    }
}
