package com.weldetro.cardoremotecontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.remotecontrolfragments.FragmentNotConnected;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void startWithoutHeadsetShowsNotConnectedScreenAndItsDrawer() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

        AlertDialog registration = (AlertDialog) ShadowDialog.getLatestDialog();
        registration.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Intent next = null;
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentNotConnected);
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        assertEquals(3, drawer.getAdapter().getCount());
        String[] menus = main.getResources().getStringArray(R.array.menus);
        assertEquals(menus[0], drawer.getAdapter().getItem(0));
        assertEquals(menus[8], drawer.getAdapter().getItem(1));
        assertEquals(menus[9], drawer.getAdapter().getItem(2));
        assertEquals(main.getString(R.string.not_connected),
                ((TextView) main.findViewById(R.id.textView_deviceName)).getText().toString());
    }
}
