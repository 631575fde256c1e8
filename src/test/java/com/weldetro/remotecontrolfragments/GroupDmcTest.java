/*
 * Exercises the group screen of a headset that leads a group. openGroup makes the headset lead a
 * group of two and taps the main menu's group button. The tests then press talk, mute and the
 * private chat controls and check the packet the headset last received of a given code, plus the
 * buttons' texts and colours. Private chat first needs pickPrivateChatRider, which goes through
 * the rider list and back.
 */
package com.weldetro.remotecontrolfragments;

import static com.weldetro.cardoremotecontrol.AppStartTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.cardoapps.smartset.R;
import com.weldetro.settingsfragments.FragmentPackStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.HeadsetStandIn;

/** The group screen (FragmentDMC) of a headset in DMC mode, opened from the main menu. */
@RunWith(RobolectricTestRunner.class)
public class GroupDmcTest extends RemoteScreens {

    /**
     * Packet codes for private chat and for the bridge, used to fetch the last packet of each kind
     * the headset received.
     */
    private static final int UNICAST_SET = 0x26, BRIDGE_SET = 0x27;
    /**
     * Colour of a faded button text; Color.WHITE is the normal one.
     */
    private static final int GREY = Color.parseColor("#9f9f9f");

    @Test
    public void talkAndMuteOfAFirstGenerationPacktalk() {
        openGroup(HeadsetStandIn.packtalk());

        // On this first-generation headset, mute really mutes, while on packtalk2 with an intercom
        // rider the same button drives the bridge.
        tapLater(R.id.group_talk_button);

        assertArrayEquals(command(0xF1), headset.lastReceived(CONTROL));
        assertEquals(main.getString(R.string.group_stop_talk_title), text(R.id.group_talk_button));

        tapLater(R.id.group_mute_button);

        assertArrayEquals(command(0xF2), headset.lastReceived(CONTROL));
        assertEquals(main.getString(R.string.group_unmute_title), text(R.id.group_mute_button));
        assertEquals(GREY, color(R.id.group_talk_button));
    }

    @Test
    public void bridgeToTheIntercomRiderIsTurnedOnAndOff() {
        start(packtalk2());
        // The rider is paired before openGroup, so the group screen is built with an intercom
        // rider and the mute button serves as the bridge toggle, sending 1 and then 0.
        headset.pairIntercom(1, "00:0A:9B:11:22:34");
        openGroup();

        tapLater(R.id.group_mute_button);

        assertArrayEquals(new byte[] {8, 1, BRIDGE_SET, 1}, headset.lastReceived(BRIDGE_SET));
        assertEquals(main.getString(R.string.hfp_screen_end_dmc_bridge), text(R.id.group_mute_button));

        tapLater(R.id.group_mute_button);

        assertArrayEquals(new byte[] {8, 1, BRIDGE_SET, 0}, headset.lastReceived(BRIDGE_SET));
        assertEquals(main.getString(R.string.group_dmc_bridge), text(R.id.group_mute_button));
    }

    @Test
    public void privateChatWithARiderPickedFromTheGroupListIsStartedAndEnded() {
        openGroup(packtalk2());
        pickPrivateChatRider();

        assertEquals(HeadsetStandIn.RIDER_NAME, text(R.id.group_info_private_chat));
        assertEquals(main.getString(R.string.group_private_chat), text(R.id.group_talk_button));

        tapLater(R.id.group_talk_button);

        // Starting the chat sends status 1 and ending it sends status 2, after the status 0 sent
        // when the rider was picked.
        assertArrayEquals(unicastSet(1), headset.lastReceived(UNICAST_SET));
        assertEquals(main.getString(R.string.group_end_private_chat), text(R.id.group_talk_button));

        tapLater(R.id.group_talk_button);

        assertArrayEquals(unicastSet(2), headset.lastReceived(UNICAST_SET));
        assertEquals(main.getString(R.string.group_private_chat), text(R.id.group_talk_button));
    }

    @Test
    public void topologyUpdateOfAnOlderDmcVersionFadesThePrivateChat() {
        openGroup(packtalk2());
        pickPrivateChatRider();
        assertEquals(Color.WHITE, color(R.id.group_talk_button));

        // A topology whose first value is 0 fades the private chat button, and the same update
        // with 1 makes it white again.
        headset.topology(0, 0, 1);
        AppHost.idle();

        assertEquals(GREY, color(R.id.group_talk_button));

        headset.topology(1, 0, 1);
        AppHost.idle();

        assertEquals(Color.WHITE, color(R.id.group_talk_button));
    }

    /**
     * With both riders in range, opens the rider info (the group list), picks the other rider for
     * private chat and goes back to the group screen.
     */
    private void pickPrivateChatRider() {
        headset.topology(1, 0, 1);
        AppHost.idle();
        tapLater(R.id.group_info_button);
        assertTrue(screen(main) instanceof FragmentPackStatus);

        RecyclerView riders = (RecyclerView) main.findViewById(R.id.recycleView);
        // Only the row whose name matches RIDER_NAME is tapped, so the unicast set with status 0
        // shows that this rider was picked.
        for (int i = 0; i < riders.getChildCount(); i++) {
            View row = riders.getChildAt(i);
            if (HeadsetStandIn.RIDER_NAME.equals(((TextView) row.findViewById(R.id.friendlyNameText)).getText().toString()))
                tapLater(row);
        }
        assertArrayEquals(unicastSet(0), headset.lastReceived(UNICAST_SET));

        tapLater(R.id.group_back_button);
        assertTrue(screen(main) instanceof FragmentDMC);
    }

    /** The unicast set for the other rider of the group (member 1): [3 address bytes, member mask, status]. */
    private static byte[] unicastSet(int status) {
        // Byte 1 counts the six bytes after the code, and the mask 0, 2 has bit 1 set for member
        // 1.
        return new byte[] {8, 6, UNICAST_SET, 0x55, 0x66, 0x77, 0, 2, (byte) status};
    }

    /** A PACKTALK on firmware 7.2, with bridge and private chat (grouping version 2). */
    private static HeadsetStandIn packtalk2() {
        return new HeadsetStandIn("PACKTALK", 16, "PT1234567", 7, 2, 0, 0xBA, 0xF8, 0xFD, 0x80);
    }

    private void openGroup(HeadsetStandIn hs) {
        start(hs);
        openGroup();
    }

    /** The headset leads a group of two; its main menu's group button opens the group screen. */
    private void openGroup() {
        headset.leadGroup();
        // Idled after leadGroup so the group is known before the tap; without a group, the same
        // button opens the grouping settings, as MainMenuTest shows.
        AppHost.idle();
        tapLater(R.id.welcome_scrren_ic_button_id);
        assertTrue(screen(main) instanceof FragmentDMC);
    }
}
