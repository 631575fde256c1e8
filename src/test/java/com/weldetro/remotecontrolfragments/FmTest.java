/*
 * Drives the FM radio screen. Each test starts a headset, reaches the screen through the main
 * menu, and works its buttons or the long-press preset dialog. It then checks the headset side
 * through command codes received after a recorded count, the last control packet or a stored
 * setting, and the app side through texts, backgrounds and toasts. openFm and enter wrap the two
 * steps most tests share.
 */
package com.weldetro.remotecontrolfragments;

import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.cardoapps.smartset.R;
import com.weldetro.dialogs.SavingProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import standin.HeadsetStandIn;

/** The FM radio screen (FragmentFM), opened from the main menu, against the headset stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FmTest extends RemoteScreens {

    /**
     * View ids of the power button and the frequency label, plus the six preset buttons in screen
     * order, so PRESETS[i] is preset i + 1.
     */
    private static final int ON_OFF = R.id.fm_on_off_button, FREQUENCY = R.id.fm_freq_textview;
    private static final int[] PRESETS = {R.id.fm_station1_button, R.id.fm_station2_button, R.id.fm_station3_button,
            R.id.fm_station4_button, R.id.fm_station5_button, R.id.fm_station6_button};

    @Test
    public void onOffAndSeekFollowTheHeadset() {
        openFm(HeadsetStandIn.packtalk());
        // Commands already received while starting and opening the screen are counted here, so
        // commands(sent) holds only those from this test's taps.
        int sent = headset.received().size();

        tap(ON_OFF);

        // openFm left the radio on, so the first tap turns it off: the headset is back to
        // CONNECTED, the button offers play and seeking is disabled.
        assertEquals(HeadsetStandIn.CONNECTED, headset.state());
        assertEquals(R.drawable.button_state_fm_play_button, background(ON_OFF));
        assertFalse(main.findViewById(R.id.fm_seek_up_button).isEnabled());

        tap(ON_OFF);

        assertEquals(HeadsetStandIn.FM, headset.state());
        assertEquals(R.drawable.button_state_fm_stop_button, background(ON_OFF));
        // Turned on again it tunes 87.5, and each seek moves one tenth of a MHz, from 87.5 to 87.6
        // and back.
        assertEquals("87.5", text(FREQUENCY));

        tap(R.id.fm_seek_up_button);
        assertEquals("87.6", text(FREQUENCY));
        tap(R.id.fm_seek_down_button);
        assertEquals("87.5", text(FREQUENCY));
        // These five codes, in this order, must be everything sent for the four taps.
        assertEquals(asList(0x03, 0x02, 0xBA, 0x07, 0x06), commands(sent));
    }

    @Test
    public void presetPlaysItsStation() {
        openFm(HeadsetStandIn.packtalk());
        assertEquals(station(1), text(R.id.fm_selected_station_textview));

        tap(PRESETS[2]);

        // The third button sends preset number 3, counted from 1, and the screen shows that
        // station and its frequency 95.8.
        assertArrayEquals(command(0xBB, 3), headset.lastReceived(CONTROL));
        assertEquals(station(3), text(R.id.fm_selected_station_textview));
        assertEquals("95.8", text(FREQUENCY));
    }

    @Test
    public void editDialogStoresTheTypedFrequencyInThePreset() {
        openFm(HeadsetStandIn.packtalk());
        int sent = headset.received().size();

        enter(PRESETS[1], "98.5");

        // Confirming sends 0xB9 and then the same 0xBB preset command that presetPlaysItsStation
        // checks, here with preset 2.
        assertEquals(asList(0xB9, 0xBB), commands(sent));
        assertArrayEquals(command(0xBB, 2), headset.lastReceived(CONTROL));
        // Bytes 5 and 6 of setting 13 hold the frequency high byte first, in hundredths of a MHz:
        // 0x26 << 8 | 0x7A = 9850, that is 98.50. The & 0xFF keeps Java's signed bytes from going
        // negative.
        assertEquals(0x267A, (headset.setting(13)[5] & 0xFF) << 8 | headset.setting(13)[6] & 0xFF); // 98.50 MHz
        assertFalse(FragmentFM.activeAlertDialog != null && FragmentFM.activeAlertDialog.isShowing());
        assertEquals("98.5", text(PRESETS[1]));
        assertEquals(station(2), text(R.id.fm_selected_station_textview));
        assertEquals("98.5", text(FREQUENCY));
    }

    @Test
    public void editDialogRefusesAFrequencyOutsideTheBandAndAnEmptyOne() {
        openFm(HeadsetStandIn.packtalk());
        int sent = headset.received().size();

        for (String typed : new String[] {"120", ""}) {
            // Reset so the toast read below is the one raised by this round's entry.
            ShadowToast.reset();
            enter(PRESETS[1], typed);

            assertEquals(main.getString(R.string.pad_invalid_num), ShadowToast.getTextOfLatestToast());
            assertTrue(FragmentFM.activeAlertDialog.isShowing());
            // A refused entry leaves the dialog open, so it is cancelled here before the next
            // round opens a new one.
            FragmentFM.activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        }
        // Neither entry sends anything, and preset 2 keeps its 91.2.
        assertEquals(asList(), commands(sent));
        assertEquals("91.2", text(PRESETS[1]));
    }

    @Test
    public void theFirstPresetIsNotDeletedByAnEmptyEntry() {
        openFm(new HeadsetStandIn("PACKTALK", 16, "PT1234567", 7, 1, 908, 0xBA, 0xF8, 0xFD, 0x80)); // from build 908 an empty entry deletes a preset
        String first = text(PRESETS[0]);
        int sent = headset.received().size();

        // An empty entry on preset 1 gets its own toast instead of the invalid-number one, and
        // nothing is sent.
        enter(PRESETS[0], "");

        assertEquals(main.getString(R.string.fm_can_not_delete_station), ShadowToast.getTextOfLatestToast());
        assertEquals(asList(), commands(sent));
        assertEquals(first, text(PRESETS[0]));
    }

    @Test
    public void autoTuneFillsThePresetsWithTheStationsFound() {
        openFm(HeadsetStandIn.packtalk());
        int sent = headset.received().size();

        tap(R.id.fm_auto_tune_button);

        // Only the first code is checked; the six stations found fill the presets in order, and
        // the first one is selected and tuned.
        assertEquals(0x09, (int) commands(sent).get(0));
        String[] found = {"88.1", "91.6", "95.1", "98.6", "102.1", "105.6"};
        for (int i = 0; i < PRESETS.length; i++)
            assertEquals(found[i], text(PRESETS[i]));
        assertEquals(station(1), text(R.id.fm_selected_station_textview));
        assertEquals("88.1", text(FREQUENCY));
    }

    @Test
    public void rdsIsSavedToTheHeadsetThroughTheSavingDialog() {
        openFm(HeadsetStandIn.packtalk()); // RDS on
        assertEquals(R.drawable.fm_screen_rds_button_pressed, background(R.id.fm_rds_button));

        // Turning RDS off writes 0 as setting 5 and shows the save result in
        // SavingProgressDialogFragment.ad_result, which is then closed with its positive button.
        tap(R.id.fm_rds_button);

        assertArrayEquals(new byte[] {0}, headset.setting(5));
        assertEquals(R.drawable.fm_screen_rds_button_not_pressed, background(R.id.fm_rds_button));
        AlertDialog saved = SavingProgressDialogFragment.ad_result;
        assertEquals(main.getString(R.string.saveFinishedDialog_Contex), message(saved));
        saved.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void theBackgroundChosenInAppSettingsShowsOnTheFmScreen() throws Exception {
        // The image file and the background preference are written before openFm so the FM screen
        // finds them when it is built.
        try (FileOutputStream file = new FileOutputStream(new File(Environment.getExternalStorageDirectory(), "selectedImageByUser.png"))) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE).edit()
                .putString("background image", "image saved").commit();

        openFm(HeadsetStandIn.packtalk());

        assertTrue(main.findViewById(R.id.RelativeLayout1).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void fmSharingFollowsTheHeadset() {
        start(HeadsetStandIn.freecom4());
        headset.pairIntercom(0, "00:0A:9B:11:22:33"); // sharing is with a rider
        tap(R.id.welcome_scrren_fm_button_id); // turns the radio on and opens its screen
        View sharing = main.findViewById(R.id.fm_sharing_button);
        assertEquals(R.drawable.fm_screen_fm_sharing_button_not_pressed3, background(sharing));

        // Sharing packets carry code 0x28 and one value byte, 1 to share and 0 to stop. The button
        // is looked up again after each tap so the check reads the view now shown.
        tap(sharing);

        assertArrayEquals(new byte[] {8, 1, 0x28, 1}, headset.lastReceived(0x28));
        sharing = main.findViewById(R.id.fm_sharing_button);
        assertEquals(R.drawable.fm_screen_fm_sharing_button_pressed3, background(sharing));

        tap(sharing);

        assertArrayEquals(new byte[] {8, 1, 0x28, 0}, headset.lastReceived(0x28));
        sharing = main.findViewById(R.id.fm_sharing_button);
        assertEquals(R.drawable.fm_screen_fm_sharing_button_not_pressed3, background(sharing));
    }

    /** FM turns the radio on, a second FM opens its screen. */
    private void openFm(HeadsetStandIn hs) {
        start(hs);
        tap(R.id.welcome_scrren_fm_button_id);
        tap(R.id.welcome_scrren_fm_button_id);
        assertTrue(screen(main) instanceof FragmentFM);
    }

    /** Types a frequency in the edit dialog of a preset (long press) and presses OK. */
    private void enter(int preset, String frequency) {
        // Each call moves the clock 300 ms on before the long press, so repeated entries are
        // spaced apart in time.
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        main.findViewById(preset).performLongClick();
        ((EditText) FragmentFM.activeAlertDialog.findViewById(R.id.dialog_new_group_name_edit_text)).setText(frequency);
        // A refused value leaves activeAlertDialog showing, for the caller to check and cancel.
        tap(FragmentFM.activeAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private String station(int n) {
        // The title string with the number appended, so station(3) is the title followed by 3.
        return main.getString(R.string.fm_selected_station_title) + n;
    }
}
