/*
 * Drives the music screen as a user would. Each test starts the app with a PACKTALK headset, opens
 * the screen through openMusic, taps buttons with the inherited tap helpers, and then checks two
 * things: the control command ids the headset received and the buttons' drawables and enabled
 * state. The packet count is read before a tap so that commands(sent) reports only what the
 * following taps produced.
 */
package com.weldetro.remotecontrolfragments;

import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cardoapps.smartset.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The music screen (FragmentA2DP), opened from the main menu while the headset plays, against the headset stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MusicTest extends RemoteScreens {

    /**
     * PLAY is a single button whose background switches between the stop and play drawables, so
     * one id covers both actions.
     */
    private static final int PLAY = R.id.a2dp_play_stop_button, NEXT = R.id.a2dp_next_song_button,
            SHARING = R.id.a2dp_music_sharing_button;

    @Before
    public void startWithHeadset() {
        start(HeadsetStandIn.packtalk());
    }

    @Test
    public void stopAndPlayFollowTheHeadset() {
        openMusic();
        // Opening the screen while the headset plays leaves the play/stop button on its stop
        // drawable.
        assertEquals(R.drawable.button_state_a2dp_stop_button, background(PLAY));

        int sent = headset.received().size();
        tap(PLAY);

        assertEquals(asList(0x6094), commands(sent));
        assertEquals(R.drawable.button_state_a2dp_play_button, background(PLAY));
        // Next is disabled while stopped and becomes enabled again once playback resumes.
        assertFalse(main.findViewById(NEXT).isEnabled());

        tap(PLAY);

        // commands(sent) counts from the same starting point as before, so after the second tap
        // both ids appear in the order they were sent.
        assertEquals(asList(0x6094, 0x6093), commands(sent));
        assertEquals(R.drawable.button_state_a2dp_stop_button, background(PLAY));
        assertTrue(main.findViewById(NEXT).isEnabled());
    }

    @Test
    public void songAndScanButtonsSendTheirCommandsWhileItPlays() {
        openMusic();
        int[] buttons = {NEXT, R.id.a2dp_prev_song_button, R.id.a2dp_scan_forw_button, R.id.a2dp_scan_back_button,
                R.id.a2dp_scan_stop_button};
        // codes[i] is the command expected for buttons[i], so the two arrays must keep the same
        // length and order.
        int[] codes = {0x6095, 0x6096, 0x99, 0x9A, 0xC0};

        for (int i = 0; i < buttons.length; i++) {
            // sent is read again on each pass, so each comparison sees exactly the one command
            // from that tap.
            int sent = headset.received().size();
            tap(buttons[i]);

            assertEquals(asList(codes[i]), commands(sent));
            // None of these buttons stops playback, so PLAY keeps its stop drawable after each of
            // them.
            assertEquals(R.drawable.button_state_a2dp_stop_button, background(PLAY));
        }
    }

    @Test
    public void musicSharingStartsAndAPassengerLeavesIt() {
        tap(R.id.main_menu_packtalk_toggle); // sharing needs the Bluetooth mode
        headset.pairIntercom(0, "00:0A:9B:11:22:33"); // and a rider on channel A
        openMusic();
        int sent = headset.received().size();

        tap(SHARING);

        assertEquals(asList(0x2D), commands(sent));
        assertEquals(R.drawable.a2dp_screen_music_sharing_button_pressed, background(SHARING));

        headset.state(13); // now the passenger of a rider's music
        // Lets the app process the headset's state change before the next tap reads the screen.
        AppHost.idle();
        tap(SHARING);

        // The second tap on the same button sends 0x2F, after the 0x2D from the first tap.
        assertEquals(asList(0x2D, 0x2F), commands(sent));
        assertEquals(HeadsetStandIn.MUSIC, headset.state()); // back to its own music, which it can share again
        assertEquals(R.drawable.button_state_a2dp_music_sharing_button, background(SHARING));
        assertTrue(main.findViewById(SHARING).isEnabled());
    }

    @Test
    public void backReturnsToTheMainMenu() {
        openMusic();

        tap(R.id.a2dp_back_button);

        assertTrue(screen(main) instanceof FragmentMainManu);
    }

    /** Music plays the headset's music, a second Music opens its screen. */
    private void openMusic() {
        tap(R.id.welcome_scrren_a2dp_button_id);
        tap(R.id.welcome_scrren_a2dp_button_id);
        // The screen check makes a failed open fail here rather than in the test that called
        // openMusic.
        assertTrue(screen(main) instanceof FragmentA2DP);
    }
}
