package com.weldetro.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreen;
import com.weldetro.settingsfragments.FragmentSettingsQuickGuide;
import com.weldetro.utils.AppUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.ServerStandIn;

/**
 * The app's web server calls that need no headset, against stubs/server's ServerStandIn.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    private ServerStandIn server;
    private String savedBaseUrl;

    @Before
    public void startServer() throws Exception {
        server = new ServerStandIn();
        server.start();
        savedBaseUrl = System.setProperty("server.base.url", server.baseUrl());
        // "asked once per run" flags start false in a fresh app process
        SettersAndGetters.setDidAskedForDeviceVersions(false);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
    }

    @After
    public void stopServer() {
        // the app's statics outlive the test: leave them as a fresh process has them
        ServerUtils.setIsVersionsGot(false);
        SettersAndGetters.setDidAskedForDeviceVersions(false);
        SettersAndGetters.setNetworkState(false);
        if (savedBaseUrl == null)
            System.clearProperty("server.base.url");
        else
            System.setProperty("server.base.url", savedBaseUrl);
        server.stop();
    }

    @Test
    public void emailEnteredInSplashDialogIsRegistered() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        network(true);

        enterEmail("rider@example.com");

        waitFor(() -> server.registration("") != null && !pendingRegistration());
        // no headset connected: the app sends one headset entry with an empty serial
        assertEquals("rider@example.com", server.registration("").get("email").getAsString());
        assertEquals("android.smartset", server.registration("").get("app_sig").getAsString());
        toMainActivity(splash);
    }

    @Test
    public void registrationWaitsForTheNetworkAndIsSentWhenItComesUp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        network(false);

        enterEmail("rider@example.com");
        idleFor(2);
        assertTrue(pendingRegistration());
        assertNull(server.registration(""));

        network(true);
        waitFor(() -> server.registration("") != null && !pendingRegistration());
        assertEquals("rider@example.com", server.registration("").get("email").getAsString());
        toMainActivity(splash);
    }

    @Test
    public void mainActivityFetchesTheFirmwareVersions() {
        server.setFirmwareVersion("pt", "7.9.1");
        MainActivity main = startApp();

        waitFor(() -> "7.9.1".equals(ServerUtils.getPacktalkVersion()));
        assertTrue(ServerUtils.getIsVersionsGot());
        assertEquals("9.3.1", ServerUtils.getG9xVersion());
        // no headset: no update alert
        assertEquals(View.GONE, main.findViewById(R.id.alert_button).getVisibility());
    }

    @Test
    public void quickGuideDownloadsTheChosenManualAndOpensIt() throws Exception {
        MainActivity main = startApp();
        // MainActivity maps id 21 but no menu reaches it: attach it as MainActivity.showFragment does
        openQuickGuide(main);
        waitFor(() -> !prefs().getString(SettersAndGetters.QUICK_GUIDE_LANGUAGES_DATA_KEY, "").isEmpty());

        // the languages are read when the screen is opened again
        View screen = openQuickGuide(main);
        Spinner headsets = (Spinner) screen.findViewById(R.id.headset_spinner);
        Spinner languages = (Spinner) screen.findViewById(R.id.language_spinner);
        headsets.setSelection(position(headsets, main.getString(R.string.g9x_name)));
        idleFor(1);
        assertEquals(2, languages.getCount());
        languages.setSelection(position(languages, AppUtils.getLanguageFromInitial("de")));
        screen.findViewById(R.id.download_pdf_button).performClick();

        Intent[] view = new Intent[1];
        waitFor(() -> (view[0] = shadowOf(main).getNextStartedActivity()) != null);
        String key = ServerUtils.getQuickGuideKey(MyModel.getInstance().getQuickGuideData());
        File pdf = new File(Environment.getExternalStorageDirectory(), "pdf/" + key + ".pdf");
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertEquals("application/pdf", view[0].getType());
        assertEquals(Uri.fromFile(pdf), view[0].getData());
        assertEquals("DE", MyModel.getInstance().getQuickGuideData().getLanguage());
        assertArrayEquals(Files.readAllBytes(new File(System.getProperty("basedir", "."), "stubs/server/standin/manual.pdf").toPath()),
                Files.readAllBytes(pdf.toPath()));
    }

    /** Splash with the network up, registration dialog cancelled, then MainActivity as the splash starts it. */
    private MainActivity startApp() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        network(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMainActivity(splash)).setup().get();
        idleFor(1);
        return main;
    }

    private Intent toMainActivity(SplashScreen splash) {
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            idleFor(1);
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private View openQuickGuide(MainActivity main) {
        Fragment guide = new FragmentSettingsQuickGuide();
        guide.setArguments(FragmentManagerLogic.goToFragment(FragmentManagerLogic.FRAGMENT_CATEGORY_SETTINGS,
                FragmentManagerLogic.FRAGMENT_SETTINGS_QUICK_GUIDE_CLICKED));
        main.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, guide).commit();
        idleFor(1);
        return guide.getView();
    }

    /** The phone's network goes up or down, as the system broadcasts it. */
    private void network(boolean up) {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(up, SettersAndGetters.getNetworkState());
    }

    private void enterEmail(String email) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.mail_editText)).setText(email);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(dialog.isShowing());
    }

    private boolean pendingRegistration() {
        return prefs().getBoolean("register_send_key", false);
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
    }

    private static int position(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++)
            if (item.equals(spinner.getItemAtPosition(i)))
                return i;
        throw new AssertionError(item + " not offered");
    }

    private static void idleFor(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Requests run on background threads and answer on the main looper (slow on a busy machine). */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
