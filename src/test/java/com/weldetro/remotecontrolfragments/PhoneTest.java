/*
 * Tests the phone screen against the headset. Each test starts the app with a chosen headset
 * through openPhone and taps with tapLater, so the screen's longer click guard has passed. It
 * compares the last control packet the headset received with one built by command. Besides the
 * call buttons it covers the hot dial and fast dial editors, whose numbers are saved to the
 * headset or dialled through the phone, a fast dial photo read from shared preferences, and an
 * overlay shown while a headset number is called. assertSaved closes the result dialog that each
 * save opens.
 */
package com.weldetro.remotecontrolfragments;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.cardoapps.smartset.R;
import com.weldetro.dialogs.SavingProgressDialogFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The phone screen (FragmentHFP), opened from the main menu, against the headset stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTest extends RemoteScreens {

    @Test
    public void redialCallsTheLastNumberAndTheScreenOffersToEndTheCall() {
        openPhone(HeadsetStandIn.packtalk());

        tapLater(R.id.hfp_redial_button);

        // command(0x6005) builds the full 9-byte packet with a field count of 0, so the assertion
        // also checks the count and the zero padding.
        assertArrayEquals(command(0x6005), headset.lastReceived(CONTROL));
        assertEquals(string(R.string.hfp_screen_End_call_title), text(R.id.hfp_redial_button));
        // During this outgoing call the voice dial button leaves the screen; in the incoming-call
        // test it is only disabled.
        assertFalse(main.findViewById(R.id.hfp_voice_dial_button).isShown());
    }

    @Test
    public void voiceDialStartsTheHeadsetsVoiceDialing() {
        openPhone(HeadsetStandIn.packtalk());

        tapLater(R.id.hfp_voice_dial_button);

        assertArrayEquals(command(0x6004), headset.lastReceived(CONTROL));
        assertEquals(string(R.string.hfp_screen_End_call_title), text(R.id.hfp_redial_button));
    }

    @Test
    public void incomingCallFromTheHeadsetIsEndedFromTheScreen() {
        openPhone(HeadsetStandIn.packtalk());

        // Here the call starts from the headset's side rather than from a tap, and idle delivers
        // that state change to the screen.
        headset.state(HeadsetStandIn.INCOMING_CALL);
        AppHost.idle();

        assertEquals(string(R.string.hfp_screen_End_call_title), text(R.id.hfp_redial_button));
        assertFalse(main.findViewById(R.id.hfp_voice_dial_button).isEnabled());

        tapLater(R.id.hfp_redial_button);

        // The same button now sends 0x6008, and the screen returns to the redial title with voice
        // dial enabled again.
        assertArrayEquals(command(0x6008), headset.lastReceived(CONTROL));
        assertEquals(string(R.string.hfp_screen_redial_title), text(R.id.hfp_redial_button));
        assertTrue(main.findViewById(R.id.hfp_voice_dial_button).isEnabled());
    }

    @Test
    public void emptyHotDialOpensTheEditorWhoseNumberIsSavedToTheHeadsetAndDialled() {
        openPhone(HeadsetStandIn.packtalk());

        // The editor is reached through the static field FragmentHFP.editHotDialAlert, which is
        // read directly.
        tapLater(R.id.hfp_hot_dial_button);
        ((EditText) FragmentHFP.editHotDialAlert.findViewById(R.id.hot_dial_edit_text)).setText("555-123-4567");
        tapLater(FragmentHFP.editHotDialAlert.getButton(DialogInterface.BUTTON_POSITIVE));

        // The number is stored in headset setting 12 as ASCII digits only: 555-123-4567 becomes
        // 5551234567.
        assertArrayEquals("5551234567".getBytes(StandardCharsets.US_ASCII), headset.setting(12));
        assertSaved();
        // After the save the hot dial button's text colour is white.
        assertEquals(Color.WHITE, color(R.id.hfp_hot_dial_button));

        tapLater(R.id.hfp_hot_dial_button);

        // The second tap on the same button sends 0x604F.
        assertArrayEquals(command(0x604F), headset.lastReceived(CONTROL));
    }

    @Test
    public void intercomChannelsAreAddedToAndEndedFromAnActiveCall() {
        // A FREECOM4 headset with intercom pairs on channels 0 and 2 and an active call brings up
        // the channel controls of the phone screen.
        openPhone(HeadsetStandIn.freecom4());
        headset.pairIntercom(0, "00:0A:9B:11:22:33");
        headset.pairIntercom(2, "00:0A:9B:11:22:35");
        headset.state(HeadsetStandIn.ACTIVE_CALL);
        AppHost.idle();

        // During the call the voice dial tap sends 0x11 and relabels the button End, and rider C
        // is disabled meanwhile.
        tapLater(R.id.hfp_voice_dial_button);

        assertArrayEquals(command(0x11), headset.lastReceived(CONTROL));
        assertEquals(string(R.string.end_title), text(R.id.hfp_voice_dial_button));
        assertFalse(main.findViewById(R.id.hfp_rider_c_button).isEnabled());

        tapLater(R.id.hfp_voice_dial_button);

        // Ending sends 0x17 with a single field of 0, so the packet's field count byte is 1.
        assertArrayEquals(command(0x17, 0), headset.lastReceived(CONTROL));
        assertEquals(string(R.string.hfp_screen_add_channel_title), text(R.id.hfp_voice_dial_button));

        // After the end, rider C can be tapped again; its tap sends 0x13 and relabels it End.
        tapLater(R.id.hfp_rider_c_button);

        assertArrayEquals(command(0x13), headset.lastReceived(CONTROL));
        assertEquals(string(R.string.end_title), text(R.id.hfp_rider_c_button));
    }

    @Test
    public void fastDialsSetInTheEditorCallTheirNumbersFromThePhone() {
        openPhone(HeadsetStandIn.packtalk());
        Application phone = RuntimeEnvironment.getApplication();
        // buttons[i] and names[i] are the button and name label of the same fast dial.
        int[] buttons = {R.id.hfp_hot_dial_contact_1_button, R.id.hfp_hot_dial_contact_2_button, R.id.hfp_hot_dial_contact_3_button};
        int[] names = {R.id.hfp_hot_dial_contact_1_text, R.id.hfp_hot_dial_contact_2_text, R.id.hfp_hot_dial_contact_3_text};

        for (int i = 0; i < 3; i++) {
            // The numbers differ only in their last digit, from 0501234560 to 0501234562.
            String number = "050123456" + i;
            tapLater(buttons[i]);
            ((EditText) FragmentHFP.editHotDialAlert.findViewById(R.id.hot_dial_edit_text)).setText(number);
            tapLater(FragmentHFP.editHotDialAlert.getButton(DialogInterface.BUTTON_POSITIVE));

            assertSaved();
            // The saved number becomes that contact's label text.
            assertEquals(number, text(names[i]));

            // sent marks the packet count so the pass can check that the call went to the phone
            // and sent nothing to the headset.
            int sent = headset.received().size();
            tapLater(buttons[i]);
            if (i == 0) { // the first call asks for the permission, and the user grants it
                // Robolectric records the permission request instead of prompting. The test grants
                // the permission and calls onRequestPermissionsResult itself with the same request
                // code.
                PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
                assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, asked.requestedPermissions);
                shadowOf(phone).grantPermissions(Manifest.permission.CALL_PHONE);
                main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
            }

            // Each pass, including the first one after the grant, must start an ACTION_CALL intent
            // whose data is the tel: URI of that number.
            Intent call = shadowOf(phone).getNextStartedActivity();
            assertEquals(Intent.ACTION_CALL, call.getAction());
            assertEquals("tel:" + number, call.getDataString());
            assertEquals(sent, headset.received().size());
        }
    }

    @Test
    public void aPhotoStoredForTheSecondFastDialShowsOnItsButtonOnly() {
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A 40x30 PNG is Base64-encoded into the preference file. The name keys end in PT1234567,
        // while the photo key has no suffix. commit writes synchronously, before the app starts.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, photo);
        RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE).edit()
                .putString("fast_dial_1_name_keyPT1234567", "Ann").putString("fast_dial_2_name_keyPT1234567", "Bob")
                .putString("fast_dial_2_photo_key", Base64.encodeToString(photo.toByteArray(), Base64.DEFAULT)).commit();

        openPhone(HeadsetStandIn.packtalk());

        assertEquals("Bob", text(R.id.hfp_hot_dial_contact_2_text));
        assertNotNull(((ImageButton) main.findViewById(R.id.hfp_hot_dial_contact_2_button)).getDrawable());
        // The first button has a name but no photo, so its image stays null.
        assertNull(((ImageButton) main.findViewById(R.id.hfp_hot_dial_contact_1_button)).getDrawable());
    }

    @Test
    public void oneTimeDialHidesTheDiallerWhileTheHeadsetsNumberIsCalledAndEnded() {
        // Makes Settings.canDrawOverlays report true for the app.
        ShadowSettings.setCanDrawOverlays(true);
        openPhone(new HeadsetStandIn("FREECOM4", 23, "FC1234567", 8, 0, 929, 0, 0, 0xBD, 0x80));

        // With this FREECOM4 headset, opening the phone screen alone sends 0x604F and shows the
        // overlay, without any tap on a dial button.
        assertArrayEquals(command(0x604F), headset.lastReceived(CONTROL));
        assertTrue(overlayShown());
        assertEquals(string(R.string.hfp_screen_End_call_title), text(R.id.hfp_redial_button));

        int sent = headset.received().size();
        TelephonyManager telephony = (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
        // The phone going off hook must make the app send 0x6008 and then 0x6007 and restore the
        // redial title, while the overlay stays up.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        AppHost.idle();

        List<byte[]> commands = new ArrayList<>();
        // Only control packets are kept, so any other traffic after sent does not break the exact
        // two-command match.
        for (byte[] packet : headset.received().subList(sent, headset.received().size()))
            if (packet[2] == CONTROL)
                commands.add(packet);
        assertArrayEquals(new byte[][] {command(0x6008), command(0x6007)}, commands.toArray());
        assertEquals(string(R.string.hfp_screen_redial_title), text(R.id.hfp_redial_button));
        assertTrue(overlayShown());

        // Advancing the main looper by five seconds lets the overlay's delayed removal run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        AppHost.idle();

        assertFalse(overlayShown());
    }

    private void openPhone(HeadsetStandIn hs) {
        start(hs);
        tapLater(R.id.welcome_scrren_mobile_button_id);
    }

    /** The saving dialog reports the headset saved, and is closed. */
    private void assertSaved() {
        // ad_result is a static dialog of SavingProgressDialogFragment; its message must be the
        // save-finished text before OK closes it.
        assertEquals(string(R.string.saveFinishedDialog_Contex), message(SavingProgressDialogFragment.ad_result));
        tapLater(SavingProgressDialogFragment.ad_result.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private boolean overlayShown() {
        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Returns true when any window added to the shadow window manager has the
        // TYPE_APPLICATION_OVERLAY type.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews())
            if (((WindowManager.LayoutParams) view.getLayoutParams()).type == WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY)
                return true;
        return false;
    }

    private String string(int id) {
        return main.getString(id);
    }
}
