package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;

import com.weldetro.bluetooth.BluetoothConnectionService;
import com.weldetro.bluetooth.BluetoothHeadSetUtils;
import com.weldetro.bluetooth.BluetoothServiceClass;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.cardoremotecontrol.SplashScreen;
import com.weldetro.cardoremotecontrol.StatisticsModel;
import com.weldetro.dialogs.ConnectingProgressDialogFragment;
import com.weldetro.server.ServerUtils;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * The app's host: Robolectric standing in for the phone. It gives the phone Bluetooth (adapter on,
 * HEADSET and A2DP profiles, the permissions), runs the services the app starts and the background
 * part of its AsyncTasks, and carries the launcher activity SplashScreen through the registration
 * dialog to MainActivity. The app's state is static, so every start resets it first.
 */
public final class AppHost {

    /** The phone's Settings.Secure.ANDROID_ID, which Robolectric leaves unset. */
    private static final String PHONE_ID = "5e0c2b7a91d4f386";

    private static final Map<String, ServiceController<?>> services = new HashMap<>();
    /** How many of the started services have been run; the phone keeps them listed, for stopService. */
    private static int servicesRun;
    private static PausedExecutorService background;
    private static HeadsetStandIn headset;
    private static ActivityController<SplashScreen> splashController;

    private AppHost() {
    }

    /** SplashScreen through the registration dialog to MainActivity on its first screen. */
    public static MainActivity start(HeadsetStandIn headset) {
        return toMain(openSplash(headset));
    }

    /**
     * Starts SplashScreen with the headset (null: none) on the phone. The splash is left showing
     * its registration dialog, its dots running and its connection task waiting.
     */
    public static SplashScreen openSplash(HeadsetStandIn hs) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        shadowOf((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setIsBluetoothScoAvailableOffCall(true);
        shadowOf(adapter()).setEnabled(true);
        offerProfile(BluetoothProfile.HEADSET, Shadow.newInstanceOf(BluetoothHeadset.class));
        offerProfile(BluetoothProfile.A2DP, Shadow.newInstanceOf(BluetoothA2dp.class));
        resetApp();
        services.clear();
        servicesRun = 0;
        if (background != null)
            background.shutdownNow();
        background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        headset = hs == null ? null : hs.install();
        splashController = Robolectric.buildActivity(SplashScreen.class).setup();
        return splashController.get();
    }

    /**
     * Cancels the registration dialog (if the test has not closed it), lets the splash finish and
     * opens the MainActivity it starts. As on a phone, the splash is paused before MainActivity
     * comes up and stopped once it is up; the splash does not call finish(), so it is not destroyed.
     */
    public static MainActivity toMain(SplashScreen splash) {
        if (SplashScreen.activeAlertDialog != null)
            SplashScreen.activeAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null)
            throw new IllegalStateException("SplashScreen did not start MainActivity");
        splashController.pause();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        splashController.stop();
        idle();
        return main;
    }

    /**
     * Runs the app until it is quiet: the services it started, the headset's link, the background
     * work of its AsyncTasks (their SystemClock sleeps advance the clock) and its main looper.
     */
    public static void idle() {
        for (int round = 0; round < 100; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = runStartedServices();
            if (headset != null)
                busy |= headset.pump();
            awaitStatisticsModel();
            busy |= background.runAll() > 0;
            shadowOf(Looper.getMainLooper()).idle();
            if (!busy)
                return;
        }
        throw new IllegalStateException("the app does not come to rest");
    }

    /**
     * Turns the phone's Bluetooth off or on. Off ends the headset's link with it; on, the headset is
     * connected on the HEADSET profile again.
     */
    public static void bluetooth(boolean on) {
        if (!on) {
            shadowOf(adapter()).setEnabled(false);
            broadcastAdapterState(BluetoothAdapter.STATE_OFF);
            if (headset != null)
                headset.dropLink();
        } else {
            if (headset != null)
                headset.takeLink();
            shadowOf(adapter()).setEnabled(true);
            broadcastAdapterState(BluetoothAdapter.STATE_ON);
        }
        idle();
    }

    /**
     * The phone's network goes up (Wi-Fi) or down, as the system broadcasts it. The phone starts
     * offline.
     */
    public static void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(up
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED) : null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void broadcastAdapterState(int state) {
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static boolean runStartedServices() {
        boolean any = false;
        // a service that was running when it was stopped is destroyed
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService()) != null; any = true) {
            ServiceController<?> service = services.remove(intent.getComponent().getClassName());
            if (service != null)
                service.destroy();
        }
        List<Intent> started = shadowOf(RuntimeEnvironment.getApplication()).getAllStartedServices();
        for (; servicesRun < started.size(); servicesRun++, any = true) {
            Intent intent = started.get(servicesRun);
            String name = intent.getComponent().getClassName();
            ServiceController<?> service = services.get(name);
            try {
                if (service == null) {
                    service = Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent).create();
                    services.put(name, service);
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            service.startCommand(0, services.size());
            if (headset != null && name.equals(BluetoothConnectionService.class.getName()))
                headset.awaitLink();
        }
        return any;
    }

    /**
     * Offers a profile proxy of the phone. Robolectric forgets a proxy once the app closes it (a
     * BluetoothHeadSetUtils stop), while a phone keeps its profile services for the next
     * getProfileProxy: a listener of the phone's own offers it again.
     */
    private static void offerProfile(int profile, BluetoothProfile proxy) {
        shadowOf(adapter()).setProfileProxy(profile, proxy);
        adapter().getProfileProxy(RuntimeEnvironment.getApplication(), new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int p, BluetoothProfile connected) {
            }

            @Override
            public void onServiceDisconnected(int p) {
                offerProfile(p, proxy);
            }
        }, profile);
    }

    /**
     * The app keeps its state in statics, which outlive a test: back to a freshly started app. A test
     * that leaves the app connected calls it at its end, for the tests after it.
     */
    public static void resetApp() {
        Application app = RuntimeEnvironment.getApplication();
        SettersAndGetters.setApplicationContext(app);
        SettersAndGetters.setApplicationResources(app.getResources());
        BluetoothHeadSetUtils.mBluetoothHeadset = null;
        BluetoothServiceClass.pesonalSocket = null;
        SettersAndGetters.setNumberOfConnectedHS(0);
        AppUtils.resetAllParams();
        SettersAndGetters.isNeworOLd = 1; // the protocol, as before any headset spoke
        SettersAndGetters.setCaipHsVersion(1);
        AppUtils.finishAllConnectDialogsFalse();
        ConnectingProgressDialogFragment.dialog = null;
        SplashScreen.isScreenRunningAllready = false;
        SplashScreen.isStartMainActivityReached = false;
        SplashScreen.isDialogAllrdyFinished = false;
        SplashScreen.activeAlertDialog = null;
        // offline (network brings it up), nothing asked of the server yet
        SettersAndGetters.setNetworkState(false);
        SettersAndGetters.setDidAskedForDeviceVersions(false);
        SettersAndGetters.setDidAskedForQuickGuideFile(false);
        ServerUtils.setIsVersionsGot(false);
        try { // its singleton keeps the preferences of the app it was made in
            statisticsModelField("instance").set(null, null);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // the group, private chat and bridge it learnt, and the screens listening for them
        ReflectionHelpers.setStaticField(MyModel.class, "instance", null);
        SettersAndGetters.setGroupingWindowActive(false);
        ServiceStructures.unregisterToTopologyUpdates(null);
        ServiceStructures.unregisterToBridgeUpdates(null);
        ServiceStructures.unregisterToHfpIncomingCallUpdate(null);
        ServiceStructures.setDMCVersion(ServiceStructures.DmcVersion2);
        ServiceStructures.setRidersMemberIdInRangeList(new ArrayList<Integer>());
        ServiceStructures.setUnicastStatus(0);
        ServiceStructures.setBridgeStatus(0);
        ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
        ServiceStructures.setBridgeAcknowledgeReceivedFromHS(false);
        ServiceStructures.setHfpIncomingCallAcknowledgeReceivedFromHS(false);
    }

    /**
     * Waits for the edits queued on StatisticsModel's worker thread, as a phone's would be done
     * long before a server answers.
     */
    private static void awaitStatisticsModel() {
        try {
            Object model = statisticsModelField("instance").get(null);
            if (model != null)
                ((ExecutorService) statisticsModelField("executorService").get(model)).submit(() -> { }).get(10, TimeUnit.SECONDS);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Field statisticsModelField(String name) {
        try {
            Field f = StatisticsModel.class.getDeclaredField(name);
            f.setAccessible(true);
            return f;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException(e);
        }
    }

    private static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }
}
