/*
 * Checks the device settings screen against a HeadsetStandIn. The app reads the headset's settings
 * into toggles, choice buttons and the device name, and on save, after a confirmation dialog,
 * writes each setting back by its type number. Each test changes the screen through the
 * SettingsScreens helpers click, choose and press, saves, and asserts the bytes the headset stored
 * with setting(type) or the last packet it received. It often reopens the screen to see those
 * values read back. HeadsetStandIn.with(type, values) seeds a setting before start, and the app is
 * reset after each test.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.SettingsScreens.assertCommand;
import static com.weldetro.settingsfragments.SettingsScreens.choose;
import static com.weldetro.settingsfragments.SettingsScreens.click;
import static com.weldetro.settingsfragments.SettingsScreens.dialog;
import static com.weldetro.settingsfragments.SettingsScreens.dialogText;
import static com.weldetro.settingsfragments.SettingsScreens.open;
import static com.weldetro.settingsfragments.SettingsScreens.press;
import static com.weldetro.settingsfragments.SettingsScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The device settings screen, from the drawer's "Device" entry. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

    /**
     * Value handed to SettingsScreens.open to reach this screen.
     */
    private static final int DEVICE = 2;

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void togglesChoicesAndNameAreSavedToTheHeadsetAndShownOnReopening() {
        HeadsetStandIn headset = HeadsetStandIn.packtalk();
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        // Each of these six toggles is flipped once from its starting state; the values they save
        // are checked below as types 0 to 4 and 6.
        for (int toggle : new int[] {R.id.device_settings_vcm_button, R.id.device_settings_ctl_button,
                R.id.device_settings_agc_sens_h_button, R.id.device_settings_vox_sens_l_button,
                R.id.device_settings_vox_acti_button, R.id.device_settings_ic_to_phone_button})
            click(main, toggle);
        click(main, R.id.device_settings_lang_button);
        // List positions differ from the stored codes: Spanish at position 1 is saved as 20, and
        // music at position 0 is saved as 1 under type 11.
        choose(1); // Spanish
        click(main, R.id.device_settings_vox_operation_button);
        choose(1); // intercom
        click(main, R.id.device_settings_a2dp_ic_button);
        choose(0); // music
        click(main, R.id.device_settings_parallel_audio_button);

        click(main, R.id.device_settings_my_device_button);
        // The rename dialog is reached through ChangeDeviceName's static activeAlertDialog rather
        // than ShadowDialog, and it starts with the headset's current name.
        EditText name = (EditText) ChangeDeviceName.activeAlertDialog.findViewById(R.id.dialog_new_group_name_edit_text);
        assertEquals("PACKTALK", name.getText().toString());
        // An empty name is refused with a toast and the dialog stays open, so the same EditText is
        // reused for the valid name.
        name.setText("");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(main.getString(R.string.my_device_invalid_error_msg_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(ChangeDeviceName.activeAlertDialog.isShowing());
        name.setText("Rider");
        press(DialogInterface.BUTTON_POSITIVE);
        // The typed "Rider" is shown as "PT Rider", and that full text is what the headset
        // receives and keeps as its name.
        assertEquals("PT Rider", text(main, R.id.device_settings_my_device_button));

        click(main, R.id.device_settings_save_button);
        assertEquals(main.getString(R.string.sure_save_msg), dialogText());
        // Yes starts the save; the finished dialog that follows shows it has completed.
        press(DialogInterface.BUTTON_POSITIVE);

        assertEquals(main.getString(R.string.saveFinishedDialog_Contex), dialogText());
        // The name packet carries the UTF-8 bytes of the shown name after its three header bytes,
        // which payload strips.
        assertArrayEquals("PT Rider".getBytes(StandardCharsets.UTF_8), payload(headset.lastReceived(0x23)));
        assertEquals("PT Rider", headset.name());
        // VCM 0 is on, CTL 0 off, AGC 2 high, VOX sensitivity 1 low, VOX activation 0 on, IC to
        // phone 1, Spanish 20, VOX opens intercom 1, music over intercom 1, parallel audio 1
        int[][] set = {{0, 0}, {1, 0}, {2, 2}, {3, 1}, {4, 0}, {6, 1}, {7, 20}, {9, 1}, {11, 1}, {20, 1}};
        // Every setting is one byte; the type goes into the message so a failure names the
        // setting.
        for (int[] typeValue : set)
            assertArrayEquals("type " + typeValue[0], new byte[] {(byte) typeValue[1]}, headset.setting(typeValue[0]));

        // Reopening reads the saved values back from the headset: the six toggles show checked,
        // CTL unchecked, and the choice buttons show the chosen labels.
        open(main, DEVICE);
        for (int id : new int[] {R.id.device_settings_vcm_button, R.id.device_settings_agc_sens_h_button,
                R.id.device_settings_vox_sens_l_button, R.id.device_settings_vox_acti_button,
                R.id.device_settings_ic_to_phone_button, R.id.device_settings_parallel_audio_button})
            assertTrue(checked(main, id));
        assertFalse(checked(main, R.id.device_settings_ctl_button));
        assertEquals(Arrays.asList(main.getString(R.string.lang_spanish), main.getString(R.string.vox_open_ic_ic),
                main.getString(R.string.a2dp_ic_select_a2dp), "PT Rider"),
                Arrays.asList(text(main, R.id.device_settings_lang_button), text(main, R.id.device_settings_vox_operation_button),
                        text(main, R.id.device_settings_a2dp_ic_button), text(main, R.id.device_settings_my_device_button)));
    }

    @Test
    public void agcOffShowsTheMediumSensitivityThatTurningItOnSaves() {
        // Type 2 seeded with 7 reads as AGC off; the screen then shows medium as the sensitivity
        // rather than high.
        HeadsetStandIn headset = HeadsetStandIn.packtalk().with(2, 7); // AGC off
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        assertTrue(checked(main, R.id.device_settings_agc_sens_m_button));
        assertFalse(checked(main, R.id.device_settings_agc_sens_h_button));

        // Turning AGC on without touching sensitivity saves 0, the medium code, where the high
        // toggle in the first test saved 2.
        click(main, R.id.device_settings_agc_button);
        click(main, R.id.device_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        assertArrayEquals(new byte[] {0}, headset.setting(2)); // on, medium
    }

    @Test
    public void headsetLanguageOfA25HeadsetOffersTheLanguagesItReportsAndSavesTheChosenOne() {
        HeadsetStandIn headset = HeadsetStandIn.smartpack();
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        click(main, R.id.device_settings_lang_button);
        ListView languages = dialog().getListView();
        // This headset offers five languages with German at position 3, and choosing it saves 60,
        // the same code the app language uses for German.
        assertEquals(5, languages.getCount());
        assertEquals(main.getString(R.string.lang_german), languages.getItemAtPosition(3));

        choose(3);
        click(main, R.id.device_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        assertArrayEquals(new byte[] {60}, headset.setting(7));
    }

    @Test
    public void factoryResetSendsItsCommandAndTheScreenShowsTheSettingsTheHeadsetThenReports() {
        // Seeding type 7 with 20 makes the screen open in Spanish, so the switch to English after
        // the reset is visible.
        HeadsetStandIn headset = HeadsetStandIn.packtalk().with(7, 20); // Spanish
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        assertEquals(main.getString(R.string.lang_spanish), text(main, R.id.device_settings_lang_button));

        click(main, R.id.device_settings_reset_factory_button);
        assertEquals(main.getString(R.string.reset_to_factory_settings_contex), dialogText());
        press(DialogInterface.BUTTON_POSITIVE);

        // The reset is the single command 0xF0; the English shown on reopening is what the headset
        // reports afterwards, not a value the screen kept.
        assertCommand(headset, 0xF0);
        open(main, DEVICE);
        assertEquals(main.getString(R.string.lang_english), text(main, R.id.device_settings_lang_button));
    }

    @Test
    public void fmBandJapanIsSavedWithJapanStationsOnTheHeadsetThatShowsTheBand() {
        // worldwide band, stations 87.5, 91.2, 80.0 (Japan only), 99.1, 103.4, 107.9
        HeadsetStandIn headset = HeadsetStandIn.freecom4().with(8, 1)
                .with(13, 0, 0, 1, 0x22, 0x2E, 0x23, 0xA0, 0x1F, 0x40, 0x26, 0xB6, 0x28, 0x64, 0x2A, 0x26);
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        click(main, R.id.fm_settings_fm_band_button);
        choose(1); // Japan
        click(main, R.id.device_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        // 15 bytes: the three header bytes, then six stations of two bytes each.
        byte[] japan = new byte[15];
        japan[2] = 1;
        for (int i = 3; i < japan.length; i += 2) { // the Japan default, 89.5 MHz
            // 8950 is 0x22F6, so each station is the pair 0x22, 0xF6; the cast keeps only the low
            // byte.
            japan[i] = 8950 >> 8;
            japan[i + 1] = (byte) 8950;
        }
        // Type 8 goes from 1 to 2 for Japan, and every station is replaced by the Japan default
        // instead of being kept.
        assertArrayEquals(new byte[] {2}, headset.setting(8));
        assertArrayEquals(japan, headset.setting(13));
        String kept = RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE)
                .getString("worldwide_station_array", "");
        // The kept list is checked in the app's preferences; kept is also the failure message, so
        // the stored text is shown if 80.0 is still there.
        assertFalse(kept, kept.contains("80.0")); // no worldwide favourites with a station outside that band
        open(main, DEVICE);
        assertEquals(main.getString(R.string.fm_band_open_japan), text(main, R.id.fm_settings_fm_band_button));
    }

    @Test
    public void voxPriorityIsSavedOnTheHeadsetThatShowsIt() {
        // Built from its constructor values rather than a factory; the test needs the VOX priority
        // button on its device screen.
        HeadsetStandIn headset = new HeadsetStandIn("scala rider Q3", 11, "Q31234567", 5, 1, 0);
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        click(main, R.id.device_settings_vox_priority_button);
        choose(2); // channel C
        click(main, R.id.device_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        // Channel C at position 2 is saved as 2 under type 10 and shown again after reopening.
        assertArrayEquals(new byte[] {2}, headset.setting(10));
        open(main, DEVICE);
        assertEquals(main.getString(R.string.ic_vox_select_ch_c), text(main, R.id.device_settings_vox_priority_button));
    }

    private static boolean checked(MainActivity main, int id) {
        // Whether the toggle with this id is on, as the screen shows it after opening.
        return ((ToggleButton) main.findViewById(id)).isChecked();
    }

    private static byte[] payload(byte[] packet) {
        // Drops the three header bytes [8, length, command] that GroupingTest's control documents,
        // leaving the payload.
        return Arrays.copyOfRange(packet, 3, packet.length);
    }
}
