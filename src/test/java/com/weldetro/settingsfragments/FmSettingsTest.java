/*
 * Checks the FM settings screen against the headset from packtalk(). RDS and six station
 * frequencies are read from the headset, and one station is edited through a dialog that refuses a
 * frequency past the worldwide band. Save writes RDS as type 5 and the stations as type 13. The
 * screen is then reopened so the values come back from the headset rather than from the old views.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.SettingsScreens.click;
import static com.weldetro.settingsfragments.SettingsScreens.dialog;
import static com.weldetro.settingsfragments.SettingsScreens.open;
import static com.weldetro.settingsfragments.SettingsScreens.press;
import static com.weldetro.settingsfragments.SettingsScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The FM settings screen, from the drawer's "FM Radio" entry. */
@RunWith(RobolectricTestRunner.class)
public class FmSettingsTest {

    /**
     * Value handed to SettingsScreens.open to reach this screen.
     */
    private static final int FM = 4;

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void rdsAndAnEditedStationAreSavedToTheHeadsetAndShownOnReopening() {
        HeadsetStandIn headset = HeadsetStandIn.packtalk();
        MainActivity main = AppHost.start(headset);
        open(main, FM);
        // RDS starts on and the stations start at the headset's defaults, so the later changes can
        // be told apart.
        assertTrue(((ToggleButton) main.findViewById(R.id.fm_settings_rds_button)).isChecked());
        assertEquals(Arrays.asList("87.5", "91.2", "95.8", "99.1", "103.4", "107.9"), stations(main));

        click(main, R.id.fm_settings_rds_button);
        click(main, R.id.fm_settings_station_2_button);
        AlertDialog edit = dialog();
        EditText frequency = (EditText) edit.findViewById(R.id.dialog_new_group_name_edit_text);
        assertEquals("91.2", frequency.getText().toString());
        // 120 is refused with the pad_invalid_num toast and the dialog stays open; 99.9 is then
        // accepted and closes it.
        frequency.setText("120"); // past the worldwide band
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.pad_invalid_num), ShadowToast.getTextOfLatestToast());
        assertTrue(edit.isShowing());
        frequency.setText("99.9");
        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(edit.isShowing());
        click(main, R.id.fm_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        // RDS turned off is saved as 0 under type 5.
        assertArrayEquals(new byte[] {0}, headset.setting(5));
        byte[] stations = headset.setting(13); // [0, 0, 1, then high and low byte of each in 10 kHz]
        // Bytes 5 and 6 are the second station: 99.9 MHz is 9990 in 10 kHz steps, the bytes 0x27
        // and 0x06.
        assertEquals(9990, ((stations[5] & 0xFF) << 8) | (stations[6] & 0xFF));
        open(main, FM);
        assertFalse(((ToggleButton) main.findViewById(R.id.fm_settings_rds_button)).isChecked());
        assertEquals(Arrays.asList("87.5", "99.9", "95.8", "99.1", "103.4", "107.9"), stations(main));
    }

    private static java.util.List<String> stations(MainActivity main) {
        // The six station labels in order, as the screen shows their frequency text.
        return Arrays.asList(text(main, R.id.fm_settings_station_1_text), text(main, R.id.fm_settings_station_2_text),
                text(main, R.id.fm_settings_station_3_text), text(main, R.id.fm_settings_station_4_text),
                text(main, R.id.fm_settings_station_5_text), text(main, R.id.fm_settings_station_6_text));
    }
}
