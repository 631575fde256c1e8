/*
 * Drives the mobile settings screen as a user would, then checks what was saved and sent. The one
 * test types a hot dial number into its dialog. It fills fast dial 1 through the contact picker,
 * whose answer comes from the nested Contacts provider, and then saves. Finally it reads the
 * headset's setting record, the stored fast dial name and the reopened screen. AppHost.resetApp
 * runs after each test, so the next test starts without this headset.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.SettingsScreens.click;
import static com.weldetro.settingsfragments.SettingsScreens.dialog;
import static com.weldetro.settingsfragments.SettingsScreens.open;
import static com.weldetro.settingsfragments.SettingsScreens.press;
import static com.weldetro.settingsfragments.SettingsScreens.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.SettersAndGetters;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;

import java.nio.charset.StandardCharsets;

import standin.AppHost;
import standin.HeadsetStandIn;

/**
 * The mobile settings screen. The drawer's first entry reads "MOBILE" and opens it for a FREECOM
 * 2/4 whose name holds "G9" and that reports firmware 0.0.0 (MainActivityHelper.initDataLista).
 */
@RunWith(RobolectricTestRunner.class)
public class MobileSettingsTest {

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void hotDialAndAPickedFastDialAreSavedAndTheHotDialSentToTheHeadset() {
        HeadsetStandIn headset = new HeadsetStandIn("scala rider G9x", 23, "FC1234567", 0, 0, 0);
        MainActivity main = AppHost.start(headset);
        open(main, "MOBILE");

        click(main, R.id.mobile_settings_hot_dial_button);
        ((EditText) dialog().findViewById(R.id.hot_dial_edit_text)).setText("0541234567");
        press(DialogInterface.BUTTON_POSITIVE);

        click(main, R.id.mobile_settings_fast_dial_1_button);
        // The provider has to be registered under the contacts authority before the picked result
        // is delivered, because the number appears in the dialog only once that result arrives.
        // The uri ending in 1 matches the _ID of the provider's single row.
        ShadowContentResolver.registerProviderInternal(ContactsContract.AUTHORITY, new Contacts());
        dialog().findViewById(R.id.imageButton_addContact).performClick();
        // Answers the picker intent the app started, as a picker would: RESULT_OK and the chosen
        // phone's uri.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(Phone.CONTENT_URI, "1")));
        // The provider gives 054-765-4321 and the edit text shows 0547654321, so the dashes are
        // dropped on the way into the dialog.
        assertEquals("0547654321", ((EditText) dialog().findViewById(R.id.hot_dial_edit_text)).getText().toString());
        press(DialogInterface.BUTTON_POSITIVE);

        // Save asks for confirmation, and the checks below follow only after its positive button.
        click(main, R.id.mobile_settings_save_button);
        press(DialogInterface.BUTTON_POSITIVE);

        // The hot dial arrives as the ASCII bytes of its ten digits, with nothing added.
        assertArrayEquals("0541234567".getBytes(StandardCharsets.US_ASCII), headset.setting(12));
        assertEquals("Dana", SettersAndGetters.getFastDialName1(main));
        // The two texts below are read from a freshly opened screen, after both dialogs have
        // closed.
        open(main, "MOBILE");
        assertEquals("0541234567", text(main, R.id.mobile_settings_hot_dial_text_number));
        assertEquals("0547654321", text(main, R.id.mobile_settings_fast_dial_1_text));
    }

    /** The phone's contacts, with one number. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor phones = new MatrixCursor(new String[] {Phone._ID, Phone.DISPLAY_NAME, Phone.DATA1});
            phones.addRow(new Object[] {1, "Dana", "054-765-4321"});
            return phones;
        }

        @Override
        public String getType(Uri uri) {
            return Phone.CONTENT_ITEM_TYPE;
        }

        /**
         * Writes change nothing: insert gives null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
