/*
 * Runs the app against a local HTTP server object. startServer points the server.base.url system
 * property at it before each test. stopServer resets the app, restores the earlier property value
 * and stops the server. Tests pass through the splash and main activity with AppHost and switch
 * the network on with AppHost.network. They then read back what the server stored (registrations,
 * statistics, a speed dial) or check what it served (a firmware version, a quick guide PDF).
 * Shared preferences and StatisticsModel are read to see what is still pending; the statistics
 * upload runs on other threads, so waitFor polls real time for it.
 */
package com.weldetro.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.google.gson.JsonObject;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreen;
import com.weldetro.cardoremotecontrol.StatisticsModel;
import com.weldetro.settingsfragments.FragmentSettingsQuickGuide;
import com.weldetro.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Objects;
import java.util.function.BooleanSupplier;

import standin.AppHost;
import standin.HeadsetStandIn;
import standin.ServerStandIn;

/** The app's web server calls, against stubs/server's ServerStandIn. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /**
     * Each test instance gets one PACKTALK headset; the test that needs another model builds its
     * own.
     */
    private final HeadsetStandIn headset = HeadsetStandIn.packtalk();
    private ServerStandIn server;
    private String savedBaseUrl;

    @Before
    public void startServer() throws Exception {
        server = new ServerStandIn();
        server.start();
        // System.setProperty returns the previous value, kept so stopServer can put it back or
        // clear it.
        savedBaseUrl = System.setProperty("server.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        AppHost.resetApp();
        // A null saved value means the property was unset, so it is cleared rather than set, since
        // System.setProperty rejects a null value.
        if (savedBaseUrl == null)
            System.clearProperty("server.base.url");
        else
            System.setProperty("server.base.url", savedBaseUrl);
        server.stop();
    }

    @Test
    public void emailEnteredInSplashDialogIsRegisteredWithTheConnectedHeadset() {
        SplashScreen splash = AppHost.openSplash(headset);
        // The network comes up while the splash's registration dialog is showing, so after OK the
        // address reaches the server and nothing stays pending.
        AppHost.network(true);

        enterEmail("rider@example.com");
        AppHost.toMain(splash);

        assertRegistered("rider@example.com");
    }

    @Test
    public void emailEnteredInAppSettingsOfflineIsSentWhenTheNetworkComesUp() {
        MainActivity main = AppHost.start(headset);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        drawer.performItemClick(drawer.getChildAt(6), 6, 6); // app settings
        AppHost.idle();
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.troubleshootingRecycleView);
        rows.findViewHolderForAdapterPosition(1).itemView.performClick(); // e-mail

        enterEmail("rider@example.com");
        AppHost.idle();
        // Offline, the entry is only flagged in preferences under register_send_key, and the
        // server holds no registration for this serial yet.
        assertTrue(pendingRegistration());
        assertNull(server.registration(headset.serial));

        // Bringing the network up sends the pending registration, and assertRegistered then checks
        // that the flag was cleared.
        AppHost.network(true);
        AppHost.idle();

        assertRegistered("rider@example.com");
    }

    @Test
    public void newerServedFirmwareShowsTheUpdateAlertAndItsDialog() {
        // PACKTALK 7.1.0 against the served 7.2.23
        MainActivity main = startOnline(headset);
        View alert = main.findViewById(R.id.alert_button);
        assertEquals(View.VISIBLE, alert.getVisibility());
        alert.performClick();
        assertEquals(main.getString(R.string.update_available_dialog_msg),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());

        // With the served version equal to the headset's, a fresh start must still fetch the
        // versions yet keep the alert hidden.
        server.setFirmwareVersion("pt", "7.1.0");
        main = startOnline(HeadsetStandIn.packtalk());
        assertTrue(ServerUtils.getIsVersionsGot());
        assertEquals(View.GONE, main.findViewById(R.id.alert_button).getVisibility());
    }

    @Test
    public void servedFirmwareVersionOfTwoPartsLeavesTheMainMenuUp() {
        // A served version with only two parts must not break the main menu: versions are still
        // marked as fetched and the device name shows.
        server.setFirmwareVersion("pt", "7.3");
        MainActivity main = startOnline(headset);

        assertTrue(ServerUtils.getIsVersionsGot());
        assertEquals(main.getString(R.string.packtalk_name),
                ((TextView) main.findViewById(R.id.textView_deviceName)).getText().toString());
    }

    @Test
    public void historyStatisticsAreUploadedFromTheMainMenuAndRemovedOnceConfirmed() {
        AppHost.start(headset);
        // history(3, 200, 7) yields one stored record, which reaches the server as the
        // comma-joined string 3,200,7, with a trailing comma.
        headset.history(3, 200, 7);
        AppHost.idle();
        assertEquals(1, storedStatistics());

        // the network coming up sends what is pending; the main menu uploads the statistics
        AppHost.network(true);
        // The upload is asynchronous, so the test waits for both the server's record and the local
        // record's removal.
        waitFor(() -> !server.statistics(headset.serial).isEmpty() && storedStatistics() == 0);

        assertEquals(1, server.statistics(headset.serial).size());
        JsonObject record = server.statistics(headset.serial).get(0);
        assertEquals("3,200,7,", record.get("stats_data").getAsString());
        assertEquals("7.1.0", record.get("fw_csr_ver").getAsString());
    }

    @Test
    public void speedDialSavedOnThePhoneScreenIsWrittenToTheServer() {
        // the rule of SettersAndGetters.setParamHotDial: serial F..., firmware 8.x.918
        HeadsetStandIn freecom = new HeadsetStandIn("FREECOM4", 23, "FC1234567", 8, 0, 918, 0, 0, 0xBD, 0x80);
        MainActivity main = startOnline(freecom);
        // The screen is opened with a plain performClick; the main looper then advances 5 s so the
        // next press is not dropped by the throttle.
        main.findViewById(R.id.welcome_scrren_mobile_button_id).performClick();
        AppHost.idle();
        idleFor(5); // the buttons' click throttle

        main.findViewById(R.id.hfp_hot_dial_button).performLongClick();
        // Gives the long press time to open the editor, so getLatestDialog returns it.
        idleFor(1);
        Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.hot_dial_edit_text)).setText("+49 151 2345678");
        ((AlertDialog) editor).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();

        // The server receives the number with its spaces removed and the leading plus kept.
        assertEquals("+491512345678", server.speedDial("FC1234567"));
    }

    @Test
    public void quickGuideDownloadsTheChosenManualAndOpensIt() throws Exception {
        // Passing null starts with no headset; this flow needs only the server.
        MainActivity main = startOnline(null);
        // MainActivity maps id 21 but no menu reaches it: attach it as MainActivity.showFragment does
        openQuickGuide(main);
        // The first opening downloads the language data and stores it under
        // QUICK_GUIDE_LANGUAGES_DATA_KEY.
        assertFalse(prefs().getString(SettersAndGetters.QUICK_GUIDE_LANGUAGES_DATA_KEY, "").isEmpty());

        // the languages are read when the screen is opened again
        View screen = openQuickGuide(main);
        Spinner headsets = (Spinner) screen.findViewById(R.id.headset_spinner);
        Spinner languages = (Spinner) screen.findViewById(R.id.language_spinner);
        headsets.setSelection(position(headsets, main.getString(R.string.g9x_name)));
        AppHost.idle();
        // After G9X is chosen, the language spinner offers exactly two items.
        assertEquals(2, languages.getCount());
        languages.setSelection(position(languages, AppUtils.getLanguageFromInitial("de")));
        // checkActivities(true) makes intents that nothing resolves fail to start, so the first
        // download press records no started activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no PDF viewer yet
        screen.findViewById(R.id.download_pdf_button).performClick();
        AppHost.idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        ComponentName viewer = new ComponentName("pdf.viewer", "pdf.viewer.View");
        IntentFilter pdfs = new IntentFilter(Intent.ACTION_VIEW, "application/pdf");
        pdfs.addCategory(Intent.CATEGORY_DEFAULT);
        // Registering a viewer for application/pdf with the default category lets the second press
        // resolve and start its VIEW intent.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(viewer, pdfs);
        screen.findViewById(R.id.download_pdf_button).performClick();
        AppHost.idle();
        Intent view = shadowOf(main).getNextStartedActivity();
        // The file name comes from ServerUtils.getQuickGuideKey over the chosen guide data, placed
        // under pdf/ in external storage.
        String key = ServerUtils.getQuickGuideKey(MyModel.getInstance().getQuickGuideData());
        File pdf = new File(Environment.getExternalStorageDirectory(), "pdf/" + key + ".pdf");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("application/pdf", view.getType());
        assertEquals(Uri.fromFile(pdf), view.getData());
        assertEquals("DE", MyModel.getInstance().getQuickGuideData().getLanguage());
        // The saved file must match the server's manual byte for byte; basedir defaults to the
        // working directory.
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/standin/manual.pdf").toPath()),
                Files.readAllBytes(pdf.toPath()));
    }

    /** The splash with the phone online, its registration dialog cancelled, then MainActivity. */
    private MainActivity startOnline(HeadsetStandIn hs) {
        SplashScreen splash = AppHost.openSplash(hs);
        // The network is switched on after the splash opens and before the move to MainActivity.
        AppHost.network(true);
        return AppHost.toMain(splash);
    }

    private View openQuickGuide(MainActivity main) {
        Fragment guide = new FragmentSettingsQuickGuide();
        guide.setArguments(FragmentManagerLogic.goToFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS,
                FragmentManagerLogic.FRAGMENT_SETTINGS_QUICK_GUIDE_CLICKED));
        // replace puts the fragment in content_frame, and idle runs the pending commit, so getView
        // returns the fragment's view.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, guide).commit();
        AppHost.idle();
        return guide.getView();
    }

    /** Types the address into the registration dialog on screen and presses OK. */
    private static void enterEmail(String email) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The registration dialog must be showing on entry and must be dismissed once OK is
        // pressed.
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.mail_editText)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * The server has the address with the phone's id and the headset's serial and firmware, and
     * nothing is pending.
     */
    private void assertRegistered(String email) {
        JsonObject registered = server.registration(headset.serial);
        assertEquals(email, registered.get("email").getAsString());
        assertEquals(Settings.Secure.getString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID),
                registered.get("smartphone_id").getAsString());
        assertEquals("7.1.0", registered.get("fw_common_ver").getAsString());
        assertFalse(pendingRegistration());
    }

    private static boolean pendingRegistration() {
        // A true value means a registration is still waiting to be sent; a missing key counts as
        // false.
        return prefs().getBoolean("register_send_key", false);
    }

    /** The statistics records StatisticsModel still holds (sent ones leave a null). */
    private static long storedStatistics() {
        return StatisticsModel.getStatisticsModel().getHsStatisticsList().stream().filter(Objects::nonNull).count();
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
    }

    private static int position(Spinner spinner, String item) {
        // Returns the first index whose item equals the text; otherwise it fails the test, naming
        // the missing item.
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i)))
                return i;
        throw new AssertionError(item + " not offered");
    }

    private static void idleFor(int seconds) {
        // Advances the main looper's clock and runs whatever falls due, without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** The statistics upload runs on the app's own threads against the server's HTTP thread. */
    private static void waitFor(BooleanSupplier done) {
        // Polls every 20 ms for up to 30 s of wall-clock time; if the deadline passes first, the
        // test fails with "timed out".
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt during the sleep fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
