package com.weldetro.remotecontrolfragments;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.settingsfragments.FragmentSettingsGrouping;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The main menu (FragmentMainManu) against the headset stand-in: its buttons, the screens they open, the greeting. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    private static final int PHONE = R.id.welcome_scrren_mobile_button_id, MUSIC = R.id.welcome_scrren_a2dp_button_id,
            FM = R.id.welcome_scrren_fm_button_id, GROUP = R.id.welcome_scrren_ic_button_id,
            DMC = R.id.main_menu_packtalk_toggle;

    private final HeadsetStandIn headset = HeadsetStandIn.packtalk();
    private MainActivity main;

    @After
    public void leaveNoHeadset() {
        AppHost.resetApp();
    }

    @Test
    public void buttonsFollowTheHeadsetState() {
        main = AppHost.start(headset);
        assertEnabled(true, PHONE, MUSIC, FM, GROUP);

        tap(main.findViewById(MUSIC)); // the headset plays: music on, the radio off
        assertEnabled(true, PHONE, MUSIC, GROUP);
        assertEnabled(false, FM);

        headset.state(HeadsetStandIn.INCOMING_CALL); // a call leaves only the phone
        AppHost.idle();
        assertEnabled(true, PHONE);
        assertEnabled(false, MUSIC, FM, GROUP);
    }

    @Test
    public void musicPlaysThenOpensTheMusicScreen() {
        main = AppHost.start(headset);
        int sent = headset.received().size();

        tap(main.findViewById(MUSIC));

        assertEquals(asList(0x6093), commands(headset, sent));
        assertEquals(HeadsetStandIn.MUSIC, headset.state());
        assertTrue(screen(main) instanceof FragmentMainManu);

        tap(main.findViewById(MUSIC));

        assertTrue(screen(main) instanceof FragmentA2DP);
    }

    @Test
    public void fmTurnsTheRadioOnThenOpensTheFmScreen() {
        main = AppHost.start(headset);
        int sent = headset.received().size();

        tap(main.findViewById(FM));

        assertEquals(asList(0x02), commands(headset, sent));
        assertEquals(HeadsetStandIn.FM, headset.state());
        assertTrue(screen(main) instanceof FragmentMainManu);

        tap(main.findViewById(FM));

        assertTrue(screen(main) instanceof FragmentFM);
    }

    @Test
    public void phoneAndGroupOpenTheirScreensAndTheDmcToggleMakesGroupIntercom() {
        main = AppHost.start(headset);
        tap(main.findViewById(PHONE));
        assertTrue(screen(main) instanceof FragmentHFP);
        main.onBackPressed();
        AppHost.idle();
        assertEquals(main.getString(R.string.welcome_screen_group_title), text(GROUP));
        tap(main.findViewById(GROUP)); // in DMC mode without a group yet
        assertTrue(screen(main) instanceof FragmentSettingsGrouping);
        main.onBackPressed();
        AppHost.idle();
        int sent = headset.received().size();

        tap(main.findViewById(DMC));

        assertEquals(asList(0xCB), commands(headset, sent));
        assertEquals(0, headset.setting(19)[0]);
        assertEquals(R.drawable.main_menu_packtalk_toggle_off, background(main.findViewById(DMC)));
        assertEquals("Intercom", text(GROUP));

        tap(main.findViewById(GROUP));

        assertTrue(screen(main) instanceof FragmentIC);
    }

    @Test
    public void greetingShowsTheHeadsetsFriendlyName() {
        main = AppHost.start(new HeadsetStandIn("PT Rider", 16, "PT1234567", 7, 1, 0, 0xBA, 0xF8, 0xFD, 0x80));

        assertTrue(main.findViewById(R.id.textView_friendly_name).isShown());
        assertEquals("Rider", text(R.id.textView_friendly_name));
    }

    private void assertEnabled(boolean enabled, int... buttons) {
        for (int id : buttons)
            assertEquals(main.getResources().getResourceEntryName(id), enabled, main.findViewById(id).isEnabled());
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** A user's tap: on a shown, enabled view, past the screens' guard against double taps; then the app runs. */
    static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        view.performClick();
        AppHost.idle();
    }

    /** The ids of the control commands (opcode 0x20) the headset received from packet {@code from} on. */
    static List<Integer> commands(HeadsetStandIn headset, int from) {
        List<Integer> ids = new ArrayList<>();
        for (byte[] p : headset.received().subList(from, headset.received().size()))
            if (p[2] == 0x20)
                ids.add((p[3] & 0xFF) << 8 | p[4] & 0xFF);
        return ids;
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The drawable resource a view's background was made from. */
    static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }
}
