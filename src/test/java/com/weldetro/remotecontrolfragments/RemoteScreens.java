package com.weldetro.remotecontrolfragments;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.MainActivity;

import org.junit.After;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The app of a remote control screen test with its headset stand-in, and what the test does there as a user. */
abstract class RemoteScreens {

    /** The opcode of the control commands. */
    static final int CONTROL = 0x20;

    HeadsetStandIn headset;
    MainActivity main;

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    /** The app started with this headset connected, on its main menu. */
    void start(HeadsetStandIn hs) {
        headset = hs;
        main = AppHost.start(hs);
    }

    void tap(int id) {
        tap(main.findViewById(id));
    }

    /** A user's tap: on a shown, enabled view, past the screens' 300 ms guard against double taps; then the app runs. */
    static void tap(View view) {
        tap(view, Duration.ofMillis(300));
    }

    void tapLater(int id) {
        tapLater(main.findViewById(id));
    }

    /** The same tap a while (4 s) after the last one, past the phone screen's longer guard. */
    static void tapLater(View view) {
        tap(view, Duration.ofSeconds(4));
    }

    private static void tap(View view, Duration afterLast) {
        assertTrue(view.isShown() && view.isEnabled());
        ShadowSystemClock.advanceBy(afterLast);
        view.performClick();
        AppHost.idle();
    }

    String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    int color(int id) {
        return ((TextView) main.findViewById(id)).getCurrentTextColor();
    }

    int background(int id) {
        return background(main.findViewById(id));
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    static String message(Dialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The control command packet: [8, 6, 0x20, id high, id low, fields used, fields...]. */
    static byte[] command(int id, int... fields) {
        byte[] packet = {8, 6, CONTROL, (byte) (id >> 8), (byte) id, (byte) fields.length, 0, 0, 0};
        for (int i = 0; i < fields.length; i++)
            packet[6 + i] = (byte) fields[i];
        return packet;
    }

    /** The ids of the control commands the headset received from packet {@code from} on. */
    List<Integer> commands(int from) {
        List<Integer> ids = new ArrayList<>();
        for (byte[] p : headset.received().subList(from, headset.received().size()))
            if (p[2] == CONTROL)
                ids.add((p[3] & 0xFF) << 8 | p[4] & 0xFF);
        return ids;
    }
}
