/*
 * Checks the connectivity settings screen against a HeadsetStandIn: the names it shows for two
 * phones, an intercom and a rider, and the command packets its buttons and dialogs send. Each test
 * starts the app with its headset and changes the headset's pairings through HeadsetStandIn calls.
 * It then reopens the screen with SettingsScreens.open so the new state is read again. Dialogs are
 * answered with press and checked with dialogText, assertCommand checks what the headset received,
 * and the app is reset after each test.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.SettingsScreens.assertCommand;
import static com.weldetro.settingsfragments.SettingsScreens.click;
import static com.weldetro.settingsfragments.SettingsScreens.dialog;
import static com.weldetro.settingsfragments.SettingsScreens.dialogText;
import static com.weldetro.settingsfragments.SettingsScreens.open;
import static com.weldetro.settingsfragments.SettingsScreens.press;
import static com.weldetro.settingsfragments.SettingsScreens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.widget.ToggleButton;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.remotecontrolfragments.FragmentNotConnected;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The connectivity settings screen, from the drawer's "Connectivity" entry. */
@RunWith(RobolectricTestRunner.class)
public class ConnectivitySettingsTest {

    /**
     * Value handed to SettingsScreens.open to reach this screen.
     */
    private static final int CONNECTIVITY = 3;

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void listsWhatTheHeadsetReportsAndItsPairingsAndPriorityReachIt() {
        HeadsetStandIn headset = HeadsetStandIn.packtalk(); // in DMC mode
        MainActivity main = AppHost.start(headset);
        // A second phone paired on the headset before the screen opens shows up as the second
        // mobile name.
        headset.pairPhone("5C:F3:70:44:55:66", "Pillion phone");
        open(main, CONNECTIVITY);
        // The order follows names(): phone 1, phone 2, intercom 1, rider 1; the last two show
        // their empty-slot defaults.
        assertEquals(Arrays.asList(HeadsetStandIn.PHONE_NAME, "Pillion phone", main.getString(R.string.no_intercom_defualt_name),
                main.getString(R.string.no_buddie_defualt_name)), names(main));

        // Priority on the second phone sends 0x2B at once, with no save step.
        click(main, R.id.connectivity_mobile_2_priority_button);
        assertCommand(headset, 0x2B);

        // In DMC mode the intercom button first asks to switch mode, and only Yes sends 0xCB.
        click(main, R.id.connectivity_intercom_1_button);
        assertEquals(main.getString(R.string.connectivity_switch_mode_dialog_contex), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertCommand(headset, 0xCB);

        // The channel way sends 0x22 with 0, the slot of intercom 1; the headset then reports that
        // slot paired so the screen sees it.
        pair(main, R.id.connectivity_intercom_1_button, R.id.button_channel);
        assertCommand(headset, 0x22, 0);
        headset.pairIntercom(0, "00:0A:9B:77:66:55");
        pair(main, R.id.connectivity_intercom_2_button, R.id.button_universal);
        assertCommand(headset, 0xC8); // without its channel: ControlCommandsStructures has no fields for it
        headset.pairIntercom(1, "00:0A:9B:77:66:56");
        click(main, R.id.rider_add_button);
        assertEquals(main.getString(R.string.connectivity_enter_buddies_pairing_text), dialogText());
        // The time taken by Yes is measured, so a handler that holds the main thread for 5 s or
        // more fails the test even if it still sends 0xB6.
        long pressed = System.nanoTime();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue("Yes holds the main thread", System.nanoTime() - pressed < 5_000_000_000L);
        assertCommand(headset, 0xB6);
        // Buddy slot 1, named Bob, is reported by the headset after the command, as a real pairing
        // would be.
        headset.pairBuddy(1, "00:0A:9B:77:66:57", "Bob");

        // Reopening reads the pairings back: intercom 1 and 2 now show the paired default name,
        // rider 1 shows Bob, and the second phone's priority toggle is checked.
        open(main, CONNECTIVITY);
        assertEquals(Arrays.asList(HeadsetStandIn.PHONE_NAME, "Pillion phone", main.getString(R.string.intercom_defualt_name), "Bob"),
                names(main));
        assertEquals(main.getString(R.string.intercom_defualt_name), text(main, R.id.connectivity_intercom_2_name));
        assertTrue(((ToggleButton) main.findViewById(R.id.connectivity_mobile_2_priority_button)).isChecked());
    }

    @Test
    public void deletingBuddiesRidersAndPhonesReachesTheHeadsetThatLeavesToDeleteItsPairings() {
        HeadsetStandIn headset = HeadsetStandIn.packtalk(); // in DMC mode
        MainActivity main = AppHost.start(headset);
        headset.pairIntercom(0, "00:0A:9B:77:66:55");
        headset.pairBuddy(1, "00:0A:9B:77:66:57", "Bob");
        open(main, CONNECTIVITY);
        // In DMC mode the first delete-all on riders only asks for the mode switch, so the same
        // button is pressed again to reach the delete itself.
        click(main, R.id.riders_catogry_del_all_button);
        press(DialogInterface.BUTTON_POSITIVE); // to Bluetooth intercom
        assertCommand(headset, 0xCB);

        click(main, R.id.riders_catogry_del_all_button);
        assertEquals(main.getString(R.string.connectivity_del_all_buddied_text), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        assertCommand(headset, 0x80);
        click(main, R.id.riders_del_all_button);
        assertEquals(main.getString(R.string.connectivity_del_all_ic_text_new), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting the intercom pairings sends 0x6014 with 2; the headset then leaves, so the
        // screen becomes FragmentNotConnected with the intercom reset-pairing message.
        assertCommand(headset, 0x6014, 2);
        assertTrue(screen(main) instanceof FragmentNotConnected);
        assertEquals(main.getString(R.string.error_in_connection_reset_pairing_only_ic), dialogText());

        // The link is taken back before Yes, so the reconnect finds a headset.
        headset.takeLink();
        press(DialogInterface.BUTTON_POSITIVE); // reconnect
        open(main, CONNECTIVITY);
        // Rider 1 shows the empty default: the buddy deleted with 0x80 is gone after reconnecting.
        assertEquals(main.getString(R.string.no_buddie_defualt_name), text(main, R.id.rider_1_name_text));
        click(main, R.id.up_catogry_del_all_button);
        assertEquals(main.getString(R.string.connectivity_del_all_mobile_text), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);
        // Deleting phone pairings sends the same command with 1 instead of 2 and shows the general
        // reset-pairing message rather than the intercom one.
        assertCommand(headset, 0x6014, 1);
        assertEquals(main.getString(R.string.error_in_connection_reset_pairing), dialogText());
    }

    /** Pairs an intercom channel with one of the two ways dialog_universal_pair offers, and confirms. */
    private static void pair(MainActivity main, int channel, int way) {
        // channel is the intercom button to tap; way is a button in the pairing dialog,
        // R.id.button_channel or R.id.button_universal.
        click(main, channel);
        dialog().findViewById(way).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
    }

    private static Fragment screen(MainActivity main) {
        // Fragment in content_frame, used to see that deleting intercom pairings leaves the
        // settings for the not-connected screen.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static java.util.List<String> names(MainActivity main) {
        // Four name views in a fixed order, so a whole screen's names can be compared in one
        // assertion.
        return Arrays.asList(text(main, R.id.connectivity_mobile_1_name), text(main, R.id.connectivity_mobile_2_name),
                text(main, R.id.connectivity_intercom_1_name), text(main, R.id.rider_1_name_text));
    }
}
