/*
 * Checks the main menu against HeadsetStandIn: which buttons are enabled in each headset state,
 * and the two-step music and FM buttons, whose first tap starts the source and second opens its
 * screen. It also covers the screens opened by phone and group, the DMC toggle that turns group
 * into intercom, and the friendly name greeting.
 */
package com.weldetro.remotecontrolfragments;

import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cardoapps.smartset.R;
import com.weldetro.settingsfragments.FragmentSettingsGrouping;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The main menu (FragmentMainManu) against the headset stand-in: its buttons, the screens they open, the greeting. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest extends RemoteScreens {

    /**
     * View ids of the main menu buttons under test; DMC is the toggle that switches the group
     * button between group and intercom.
     */
    private static final int PHONE = R.id.welcome_scrren_mobile_button_id, MUSIC = R.id.welcome_scrren_a2dp_button_id,
            FM = R.id.welcome_scrren_fm_button_id, GROUP = R.id.welcome_scrren_ic_button_id,
            DMC = R.id.main_menu_packtalk_toggle;

    @Test
    public void buttonsFollowTheHeadsetState() {
        start(HeadsetStandIn.packtalk());
        assertEnabled(true, PHONE, MUSIC, FM, GROUP);

        tap(MUSIC); // the headset plays: music on, the radio off
        assertEnabled(true, PHONE, MUSIC, GROUP);
        assertEnabled(false, FM);

        headset.state(HeadsetStandIn.INCOMING_CALL); // a call leaves only the phone
        AppHost.idle();
        assertEnabled(true, PHONE);
        assertEnabled(false, MUSIC, FM, GROUP);
    }

    @Test
    public void musicPlaysThenOpensTheMusicScreen() {
        start(HeadsetStandIn.packtalk());
        int sent = headset.received().size();

        tap(MUSIC);

        // The single code sent is 0x6093, and the app stays on the main menu until the second tap.
        assertEquals(asList(0x6093), commands(sent));
        assertEquals(HeadsetStandIn.MUSIC, headset.state());
        assertTrue(screen(main) instanceof FragmentMainManu);

        tap(MUSIC);

        assertTrue(screen(main) instanceof FragmentA2DP);
    }

    @Test
    public void fmTurnsTheRadioOnThenOpensTheFmScreen() {
        start(HeadsetStandIn.packtalk());
        int sent = headset.received().size();

        tap(FM);

        assertEquals(asList(0x02), commands(sent));
        assertEquals(HeadsetStandIn.FM, headset.state());
        assertTrue(screen(main) instanceof FragmentMainManu);

        tap(FM);

        assertTrue(screen(main) instanceof FragmentFM);
    }

    @Test
    public void phoneAndGroupOpenTheirScreensAndTheDmcToggleMakesGroupIntercom() {
        start(HeadsetStandIn.packtalk());
        tap(PHONE);
        assertTrue(screen(main) instanceof FragmentHFP);
        // Back to the main menu after each opened screen, idled so the next tap finds the menu in
        // place.
        main.onBackPressed();
        AppHost.idle();
        assertEquals(main.getString(R.string.welcome_screen_group_title), text(GROUP));
        tap(GROUP); // in DMC mode without a group yet
        assertTrue(screen(main) instanceof FragmentSettingsGrouping);
        main.onBackPressed();
        AppHost.idle();
        int sent = headset.received().size();

        // Turning DMC off sends 0xCB, stores 0 in setting 19, shows the toggle off and renames
        // group to Intercom, which then opens FragmentIC.
        tap(DMC);

        assertEquals(asList(0xCB), commands(sent));
        assertEquals(0, headset.setting(19)[0]);
        assertEquals(R.drawable.main_menu_packtalk_toggle_off, background(DMC));
        assertEquals("Intercom", text(GROUP));

        tap(GROUP);

        assertTrue(screen(main) instanceof FragmentIC);
    }

    @Test
    public void greetingShowsTheHeadsetsFriendlyName() {
        start(new HeadsetStandIn("PT Rider", 16, "PT1234567", 7, 1, 0, 0xBA, 0xF8, 0xFD, 0x80));

        assertTrue(main.findViewById(R.id.textView_friendly_name).isShown());
        // For the name PT Rider, only Rider is shown.
        assertEquals("Rider", text(R.id.textView_friendly_name));
    }

    private void assertEnabled(boolean enabled, int... buttons) {
        // The resource entry name is the failure message, so a failing check names the button.
        for (int id : buttons)
            assertEquals(main.getResources().getResourceEntryName(id), enabled, main.findViewById(id).isEnabled());
    }
}
