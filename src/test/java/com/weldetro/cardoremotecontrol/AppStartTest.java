package com.weldetro.cardoremotecontrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.customviews.DotsProgressBar;
import com.weldetro.remotecontrolfragments.FragmentMainManu;
import com.weldetro.remotecontrolfragments.FragmentNotConnected;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.HeadsetStandIn;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithoutHeadsetShowsDotsThenNotConnectedScreenWithItsStatus() {
        // Passing null starts the app with no headset.
        SplashScreen splash = AppHost.openSplash(null);
        DotsProgressBar dots = (DotsProgressBar) splash.findViewById(R.id.dotsProgressBar);
        assertTrue(dots.isRunning());

        MainActivity main = AppHost.toMain(splash);

        // The same dots view is checked again after the move to MainActivity, to show it has
        // stopped running.
        assertFalse(dots.isRunning());
        assertTrue(screen(main) instanceof FragmentNotConnected);
        assertEquals(main.getString(R.string.headset_not_connected), statusDialogText());
        // With no headset the drawer lists only entries 0, 8 and 9 of R.array.menus.
        assertDrawer(main, 0, 8, 9);
        assertEquals(main.getString(R.string.not_connected), text(main, R.id.textView_deviceName));
    }

    @Test
    public void startWithHeadsetShowsItsMainMenuNameSerialAndBattery() {
        SplashScreen splash = AppHost.openSplash(HeadsetStandIn.packtalk());
        assertTrue(((DotsProgressBar) splash.findViewById(R.id.dotsProgressBar)).isRunning());

        MainActivity main = AppHost.toMain(splash);

        assertTrue(screen(main) instanceof FragmentMainManu);
        assertEquals(main.getString(R.string.packtalk_name), text(main, R.id.textView_deviceName));
        assertEquals(main.getString(R.string.serial_device) + "PT1234567", text(main, R.id.textView_serial));
        // Compares the resource the battery drawable was loaded from, not the drawable object.
        assertEquals(R.drawable.action_bar_battary_level_5, batteryIcon(main));
        // RC_PACKTALK list, PackTalk before 2.5: main, device, connectivity, FM, volume, grouping, app, troubleshooting
        assertDrawer(main, 0, 2, 3, 4, 5, 6, 8, 9);
    }

    @Test
    public void smartpackOnFirmware71ShowsTheSmartpackName() {
        MainActivity main = AppHost.start(new HeadsetStandIn("SMARTPACK", 19, "SP1234567", 7, 1, 0, 0xBA, 0xF8, 0xFD, 0x80));

        assertEquals(main.getString(R.string.smartpack_name), text(main, R.id.textView_deviceName));
    }

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    public static Fragment screen(MainActivity main) {
        // The screen currently shown is whatever fragment occupies content_frame.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static String statusDialogText() {
        // Reads the message text of the most recently shown dialog, which is taken to be the
        // status dialog.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static int batteryIcon(MainActivity main) {
        return shadowOf(((ImageView) main.findViewById(R.id.ImageView_battery)).getDrawable()).getCreatedFromResId();
    }

    /** The drawer lists these entries of R.array.menus. */
    static void assertDrawer(MainActivity main, int... menus) {
        String[] all = main.getResources().getStringArray(R.array.menus);
        ListAdapter drawer = ((ListView) main.findViewById(R.id.left_drawer)).getAdapter();
        // Both arrays are compared whole and in order, so a missing, extra or reordered drawer
        // entry fails; for example, (0, 8, 9) expects exactly three items.
        String[] expected = new String[menus.length], shown = new String[drawer.getCount()];
        for (int i = 0; i < menus.length; i++)
            expected[i] = all[menus[i]];
        for (int i = 0; i < shown.length; i++)
            shown[i] = (String) drawer.getItem(i);
        assertArrayEquals(expected, shown);
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
