/*
 * Checks the volume screen, reached as entry 5 of R.array.menus: its grid of ArcProgress tiles and
 * its seek bars, against the headset's reported and recorded values. A bar is moved by setting its
 * progress and calling the listener's onStopTrackingTouch. The main looper clock is then advanced,
 * and the headset's setting 15 record is read. A Qz started with its own values shows three tiles,
 * and the first of them selects the announcement category.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.SettingsScreens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.github.lzyzsd.circleprogress.ArcProgress;
import com.weldetro.cardoremotecontrol.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The volume settings screen, from the drawer's "Volume" entry. */
@RunWith(RobolectricTestRunner.class)
public class VolumeSettingsTest {

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void tilesShowTheReportedVolumesAndAChangedOneIsShownAndSentAtOnce() {
        HeadsetStandIn headset = HeadsetStandIn.packtalk();
        MainActivity main = AppHost.start(headset);
        open(main, 5);
        // standby, intercom, mobile, FM, music, all at level 4
        assertArrayEquals(new int[] {50, 50, 50, 50, 50}, tiles(main));

        RecyclerView grid = (RecyclerView) main.findViewById(R.id.volumeRecycleView);
        grid.getChildAt(1).performClick(); // intercom
        AppHost.idle();
        SeekBar bar = (SeekBar) main.findViewById(R.id.volume_settings_seekBar);
        assertEquals(4, bar.getProgress());
        bar.setProgress(7);
        // Calls the release the listener would get when the finger lifts after a drag.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        // Reads the tiles only after the clock has moved on.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000)); // the packet, and the tile's animation
        AppHost.idle();
        // Level 7 shows as 80 on the intercom tile, and level 4 as 50 on the rest.
        assertArrayEquals(new int[] {50, 80, 50, 50, 50}, tiles(main));

        // its GET form: a leading byte, then standby, intercom, mobile 1 and 2, FM, aux, music 1
        // and 2 (the last one sent times 14)
        assertArrayEquals(new byte[] {0, 4, 7, 4, 4, 4, 4, 4, 56}, headset.setting(15));
        // The new level shows again on a reopened screen, so it was kept rather than only drawn on
        // the tile.
        open(main, 5);
        assertArrayEquals(new int[] {50, 80, 50, 50, 50}, tiles(main));
    }

    @Test
    public void theSecondMobileLevelIsSentOnRelease() {
        HeadsetStandIn headset = HeadsetStandIn.packtalk();
        MainActivity main = AppHost.start(headset);
        open(main, 5);

        // The second mobile bar's level lands in byte 4, after the leading byte, standby, intercom
        // and mobile 1. So 6 replaces the 4 there, while the other levels stay at 4 and the last
        // byte at 56.
        SeekBar second = (SeekBar) main.findViewById(R.id.volume_settings_mobile_secondary_seekBar);
        second.setProgress(6);
        shadowOf(second).getOnSeekBarChangeListener().onStopTrackingTouch(second);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000)); // the packet
        AppHost.idle();

        assertArrayEquals(new byte[] {0, 4, 4, 4, 6, 4, 4, 4, 56}, headset.setting(15));
    }

    @Test
    public void theAnnouncementTileOfAQzCanBeSelected() {
        MainActivity main = AppHost.start(new HeadsetStandIn("scala rider Qz", 13, "QZ1234567", 7, 1, 0, 0xBA, 0xF8, 0xFD, 0x80));
        open(main, 5);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.volumeRecycleView);
        // announcement, mobile, music
        assertEquals(3, grid.getChildCount());

        // Tapping the first tile puts the announcement category's name in the category text.
        grid.getChildAt(0).performClick();
        AppHost.idle();
        assertEquals(main.getString(R.string.volume_settings_category_announcement),
                ((TextView) main.findViewById(R.id.volume_settings_category_text)).getText().toString());
    }

    private static int[] tiles(MainActivity main) {
        // Reads only laid-out tiles, in child order, so each array above holds one value per tile
        // shown.
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.volumeRecycleView);
        int[] progress = new int[grid.getChildCount()];
        for (int i = 0; i < progress.length; i++)
            progress[i] = ((ArcProgress) grid.getChildAt(i).findViewById(R.id.arc_progress)).getProgress();
        return progress;
    }
}
