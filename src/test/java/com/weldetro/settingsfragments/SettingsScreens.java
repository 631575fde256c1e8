package com.weldetro.settingsfragments;

import static org.junit.Assert.assertEquals;

import android.support.v7.app.AlertDialog;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;

import org.robolectric.shadows.ShadowDialog;

import standin.AppHost;
import standin.HeadsetStandIn;

/** What the settings screen tests do as a user: drawer entries, clicks, dialog choices and buttons. */
final class SettingsScreens {

    private SettingsScreens() {
    }

    /** Clicks the drawer entry that shows this label of R.array.menus. */
    static void open(MainActivity main, int menu) {
        open(main, main.getResources().getStringArray(R.array.menus)[menu]);
    }

    static void open(MainActivity main, String label) {
        ListView drawer = (ListView) main.findViewById(R.id.left_drawer);
        ListAdapter entries = drawer.getAdapter();
        for (int i = 0; i < entries.getCount(); i++)
            if (label.equals(entries.getItem(i))) {
                drawer.performItemClick(drawer.getChildAt(i), i, i);
                AppHost.idle();
                return;
            }
        throw new AssertionError("no drawer entry " + label);
    }

    static void click(MainActivity main, int id) {
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static String dialogText() {
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Picks item i of the latest dialog's list. */
    static void choose(int i) {
        dialog().getListView().performItemClick(null, i, i);
        AppHost.idle();
    }

    static void press(int button) {
        dialog().getButton(button).performClick();
        AppHost.idle();
    }

    /** The last control command the headset got (opcode 0x20: id high, id low, then its fields). */
    static void assertCommand(HeadsetStandIn headset, int id, int... fields) {
        byte[] p = headset.lastReceived(0x20);
        assertEquals(id, ((p[3] & 0xFF) << 8) | (p[4] & 0xFF));
        for (int i = 0; i < fields.length; i++)
            assertEquals(fields[i], p[6 + i]);
    }
}
