/*
 * Drives the app settings screen of MainActivity under Robolectric. Before each test the app
 * starts with the headset from HeadsetStandIn.packtalk() and drawer entry 8 is clicked; after each
 * test the app is reset so no headset carries into the next one. Tests tap rows of the screen's
 * RecyclerView by adapter position and work the dialogs those rows open through
 * ShadowDialog.getLatestDialog(). They check the outcome in views, toasts, started intents and the
 * "shared_preferences_file" preferences. The static drawer, drawerEntry and screen helpers are
 * also used by GroupingTest.
 */
package com.weldetro.settingsfragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.remotecontrolfragments.FragmentMainManu;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import standin.AppHost;
import standin.HeadsetStandIn;

/** App settings, opened from the drawer with a headset connected. */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

    /**
     * Activity started in openAppSettings; every helper that finds a view reads it, so it must be
     * set before any test body runs.
     */
    private MainActivity main;

    @Before
    public void openAppSettings() {
        main = AppHost.start(HeadsetStandIn.packtalk());
        // 8 is an index into R.array.menus, not a drawer position: drawer looks the label up, so
        // the entry is reached wherever the adapter places it.
        drawer(main, 8);
    }

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void languageReloadsTheScreenTheDrawerTheActionBarAndTheDialogsInIt() {
        // Kept to prove that the language change puts a new fragment instance in content_frame
        // instead of relabelling the old one.
        Fragment before = screen(main);
        row(0);
        ListView languages = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Position 3 is checked to be German before it is clicked, so a reordered language list
        // fails here instead of saving another language.
        assertEquals(main.getString(R.string.lang_german), languages.getItemAtPosition(3));
        languages.performItemClick(languages.getChildAt(3), 3, 3);
        AppHost.idle();

        assertNotSame(before, screen(main));
        assertTrue(screen(main) instanceof FragmentSettingsAppNew);
        // German is stored as 60 under "app_lang_key"; -1 as the default makes a missing key fail
        // rather than match.
        assertEquals(60, prefs().getInt("app_lang_key", -1));
        assertEquals("App-Einstellungen", text(R.id.troubleshooting_title));
        assertEquals("E-Mail registrieren", rowTitle(1));
        // The serial comes from the connected headset and is still shown after the reload, now
        // under the German label.
        assertEquals("Seriennummer: PT1234567", text(R.id.textView_serial));
        assertEquals("Hauptmenü", drawerEntry(main, 0));
        // Reopening the language dialog checks that dialogs built after the change use the German
        // strings too, in the title, the list and the Cancel button.
        row(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("App-Sprache", ((TextView) dialog.findViewById(R.id.textView_title)).getText().toString());
        assertEquals("Deutsch", dialog.getListView().getItemAtPosition(3));
        assertEquals("Abbrechen", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
    }

    @Test
    public void malformedEmailIsRefusedAndAWellFormedOneIsKept() {
        row(1);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText mail = (EditText) dialog.findViewById(R.id.mail_editText);

        // This address must be refused: the positive button leaves the dialog open, shows the
        // invalid-address toast and stores nothing, so the "" default is still read.
        mail.setText("rider@example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(main.getString(R.string.email_reg_invalid_email), ShadowToast.getTextOfLatestToast());
        assertEquals("", prefs().getString("user_email_key", ""));

        // With a full address the same positive button closes the dialog and the address is
        // written under "user_email_key".
        mail.setText("rider@example.com");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("rider@example.com", prefs().getString("user_email_key", ""));
    }

    @Test
    public void supportedHeadsetsAndAboutShowTheirDialogs() {
        row(2);
        ListView headsets = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The supported-headsets list is checked by its size and by one known entry, so adding or
        // removing a headset changes these numbers.
        assertEquals(15, headsets.getCount());
        assertEquals(main.getString(R.string.packtalk), headsets.getItemAtPosition(13));

        row(4);
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The version is read from the about dialog's own view; the terms button then opens a
        // second dialog, which becomes the latest one.
        assertEquals("Version 1.0.0", ((TextView) about.findViewById(R.id.message_version)).getText().toString());
        about.findViewById(R.id.button_terms).performClick();
        TextView terms = (TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(main.getString(R.string.terms_and_conditions), terms.getText().toString());
    }

    @Test
    public void backgroundImageChosenFromTheGalleryBecomesTheMainMenuBackground() throws Exception {
        row(3);
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_button).performClick();
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        // The picked image is a 40 by 30 ARGB_8888 bitmap encoded as PNG and served by the shadow
        // content resolver for this URI, so the app decodes real image bytes.
        Uri image = Uri.parse("content://media/external/images/media/7");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(main.getContentResolver()).registerInputStream(image, new ByteArrayInputStream(png.toByteArray()));
        // Delivers RESULT_OK with the URI as data, matched to the pick intent the activity
        // started.
        shadowOf(main).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().setData(image));
        // the image is scaled and written on a thread of its own
        for (long end = System.currentTimeMillis() + 10000; prefs().getString("background image", "").isEmpty(); Thread.sleep(10))
            assertTrue("image not saved", System.currentTimeMillis() < end);
        // Once the save is done the preference holds the text "image saved".
        assertEquals("image saved", prefs().getString("background image", ""));

        // Back leaves the settings for the main menu, whose root layout must now carry the saved
        // image as a BitmapDrawable background.
        main.onBackPressed();
        AppHost.idle();
        assertTrue(screen(main) instanceof FragmentMainManu);
        assertTrue(main.findViewById(R.id.RelativeLayout1).getBackground() instanceof BitmapDrawable);
    }

    /** Clicks the drawer entry showing this entry of R.array.menus. */
    static void drawer(MainActivity main, int menu) {
        // Matches adapter items by label text, so an entry's drawer position need not equal its
        // index in R.array.menus.
        String label = main.getResources().getStringArray(R.array.menus)[menu];
        ListView list = (ListView) main.findViewById(R.id.left_drawer);
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++)
            if (label.equals(adapter.getItem(i))) {
                // A fresh row view from getView is passed with the same value as position and id;
                // idling afterwards lets the new screen be committed before the caller reads it.
                list.performItemClick(adapter.getView(i, null, list), i, i);
                AppHost.idle();
                return;
            }
        // Reached only when no adapter item equals the label, so a missing entry fails with its
        // name.
        throw new AssertionError(label + " not in the drawer");
    }

    static String drawerEntry(MainActivity main, int position) {
        // Drawer items are plain strings, so the entry at a position is its shown label, used to
        // check the drawer's language.
        return (String) ((ListView) main.findViewById(R.id.left_drawer)).getAdapter().getItem(position);
    }

    static Fragment screen(MainActivity main) {
        // The fragment in content_frame, compared by instance or by type to tell which screen is
        // open.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** Taps a row of the screen's list. */
    private void row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so only
        // rows on screen can be tapped.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.troubleshootingRecycleView);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppHost.idle();
    }

    private String rowTitle(int position) {
        RecyclerView list = (RecyclerView) main.findViewById(R.id.troubleshootingRecycleView);
        // Reads the row's title view rather than the adapter data, so it checks the shown,
        // translated text.
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.troubleshooting_category_title)).getText().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private static SharedPreferences prefs() {
        // The same preferences file that DeviceSettingsTest reads, taken from the application so
        // it does not depend on the activity.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
    }
}
