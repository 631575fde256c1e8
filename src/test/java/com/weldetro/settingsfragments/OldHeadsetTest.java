/*
 * Starts the app against an OldHeadsetStandIn and checks what it yields: application mode 1,
 * device name, serial, hot dial, an FM station and a five-entry drawer. One test reads a
 * nine-digit hot dial number from a Qz. Another turns VCM off on the device settings screen, saves
 * and confirms, then reads the headset's records and the reopened toggle.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.SettingsScreens.click;
import static com.weldetro.settingsfragments.SettingsScreens.dialogText;
import static com.weldetro.settingsfragments.SettingsScreens.open;
import static com.weldetro.settingsfragments.SettingsScreens.press;
import static com.weldetro.settingsfragments.SettingsScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.DialogInterface;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AppHost;
import standin.OldHeadsetStandIn;

/** An older headset, which speaks PacketierOld's protocol: the app in application mode 1. */
@RunWith(RobolectricTestRunner.class)
public class OldHeadsetTest {

    /**
     * Index into R.array.menus; menus[2] is the drawer's first entry for this headset, as the
     * first test asserts.
     */
    private static final int DEVICE = 2;

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void itsConfigurationSerialAndSettingsReachTheAppWhoseDrawerStartsWithDeviceSettings() {
        MainActivity main = AppHost.start(OldHeadsetStandIn.g9x());

        assertEquals(1, SettersAndGetters.getApplicationMode());
        assertEquals(main.getString(R.string.g9x_name), text(main, R.id.textView_deviceName));
        // The serial follows the serial_device string directly, with no separator.
        assertEquals(main.getString(R.string.serial_device) + "4012345678", text(main, R.id.textView_serial));
        assertEquals("0541234567", SettersAndGetters.getParamHotDial());
        assertEquals(91.2, SettersAndGetters.getParamFmStation(1), 0.001);
        String[] menus = main.getResources().getStringArray(R.array.menus);
        // Exactly these five entries, in this order: resource labels around a literal Mobile
        // entry.
        assertEquals(Arrays.asList(menus[2], "Mobile", menus[4], menus[8], menus[9]), drawer(main));
    }

    @Test
    public void oddHotDialNumberOfAnAdk2HeadsetReachesTheAppWithoutItsEndMarker() {
        // a Qz on the ADK 2 list (hot dial number at 11): the number's last byte is the end marker
        AppHost.start(new OldHeadsetStandIn("scala rider Qz", 1, 11, 13, "4012345678", "054123456"));

        assertEquals("054123456", SettersAndGetters.getParamHotDial());
    }

    @Test
    public void deviceSettingsAreSavedWithTheOldSetPacketsAndTheHeadsetReportsThemBack() {
        OldHeadsetStandIn headset = OldHeadsetStandIn.g9x();
        MainActivity main = AppHost.start(headset);
        open(main, DEVICE);
        click(main, R.id.device_settings_vcm_button); // on (0) to off
        click(main, R.id.device_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        // The finished dialog is already showing when press returns, so saving has completed by
        // then.
        assertEquals(main.getString(R.string.saveFinishedDialog_Contex), dialogText());
        assertArrayEquals(new byte[] {1, 0}, headset.parameter(0));
        assertArrayEquals(new byte[] {0, 5, 4, 1, 2, 3, 4, 5, 6, 7}, headset.parameter(12));
        assertEquals(8750, headset.fmStation(1));
        // The app's own copy reads 1 after saving, the value the toggle's off state is stored as.
        assertEquals(1, SettersAndGetters.getParamVCM());
        open(main, DEVICE);
        // Reopening the screen loads the saved value back into the toggle, which must show off.
        assertFalse(((ToggleButton) main.findViewById(R.id.device_settings_vcm_button)).isChecked());
    }

    private static List<String> drawer(MainActivity main) {
        // Reads the adapter, not the laid-out rows, so entries out of view are listed too. Each
        // item is cast to a String label.
        ListAdapter entries = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < entries.getCount(); i++)
            labels.add((String) entries.getItem(i));
        return labels;
    }
}
