/*
 * Drives the grouping screens of MainActivity against a HeadsetStandIn: new groups, join, add
 * member, activate, rename and delete. Headsets from packtalk() use packet 0x22 and headsets from
 * smartpack() use 0x25. Each test opens grouping from drawer entry 6 through open and acts through
 * view clicks that idle afterwards. It then checks the screens, the groups stored through
 * GroupingUtils, and the packets the headset received, read by control id or by fixed byte
 * positions. MyModel and ServiceStructures hold grouping state statically, so new empty values are
 * put back after each test before the app is reset.
 */
package com.weldetro.settingsfragments;

import static com.weldetro.settingsfragments.AppSettingsTest.drawer;
import static com.weldetro.settingsfragments.AppSettingsTest.screen;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cardoapps.smartset.R;
import com.weldetro.cardoremotecontrol.MainActivity;
import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.dialogs.GroupingProgressDialogFragment;
import com.weldetro.dialogs.SaveSettingProgressDialogFragment;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.GroupingUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import standin.AppHost;
import standin.HeadsetStandIn;

/**
 * Grouping, opened from the drawer: PackTalk 1.x groups (packet 0x22, the group screen of the older
 * protocol) and SmartPack groups (packet 0x25, the pack status screen).
 */
@RunWith(RobolectricTestRunner.class)
public class GroupingTest {

    /**
     * Command bytes at index 2 of a packet: group set for the older protocol, group set for the
     * pack protocol, and control commands whose id control() reads.
     */
    private static final int GROUPING_SET = 0x22, GROUPING_2_SET = 0x25, CONTROL = 0x20;

    /**
     * Activity of the current test, set by open and replaced when a test restarts the app.
     */
    private MainActivity main;

    @After
    public void leaveNoHeadset() {
        // The model and the in-range list are static and would otherwise carry one test's groups
        // into the next; setGrouping2Type(2) puts 2 back as the type.
        MyModel.getInstance().setGroupObject(new GroupObject());
        MyModel.getInstance().setMemberGroupObject(new MemberGroupObject());
        MyModel.getInstance().setGrouping2Type(2);
        ServiceStructures.setRidersMemberIdInRangeList(new ArrayList<Integer>());
        AppHost.resetApp();
    }

    @Test
    public void newGroupRefusesAnEmptyNameAndTheHeadsetReportsItActive() {
        HeadsetStandIn headset = open(HeadsetStandIn.packtalk());
        main.findViewById(R.id.grouping_new_group_button).performClick();
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        // OK with the name still empty keeps the dialog open, shows the error toast and sends no
        // group packet, so lastReceived still returns null.
        ok(naming);
        assertTrue(naming.isShowing());
        assertEquals(main.getString(R.string.grouping_main_new_group_button_dialog_error), ShadowToast.getTextOfLatestToast());
        assertNull(headset.lastReceived(GROUPING_SET));

        ((EditText) naming.findViewById(R.id.dialog_new_group_name_edit_text)).setText("Riders");
        ok(naming);
        assertTrue(screen(main) instanceof FragmentSettingsGroupingAdminOrJoinGroup);
        assertEquals("Riders", text(R.id.group_info_name));
        // [type leader, capacity, mask b, mask a, member id, ...]
        GroupObject stored = GroupingUtils.getAdminGroup(0, main);
        byte[] set = headset.lastReceived(GROUPING_SET);
        assertEquals(Integer.parseInt(stored.getGroupMaskB(), 16), set[5] & 0xFF);
        assertEquals(Integer.parseInt(stored.getGroupMaskA(), 16), set[6] & 0xFF);

        click(R.id.admin_group_back_button);
        // Back on the list, the new group is the first row and is already marked active.
        assertEquals("Riders", text(R.id.admin_group_name_1));
        assertTrue(toggle(R.id.admin_group_active_button_1).isChecked());
        click(R.id.admin_group_name_1);
        // The capacity shows one member of ten, and that member carries the headset's name.
        assertEquals("1/10", text(R.id.group_info_capacity));
        assertEquals(headset.name(), text(R.id.member_1_name_text));
    }

    @Test
    public void addMemberBringsTheNextRiderIntoTheOpenGroup() {
        HeadsetStandIn headset = open(HeadsetStandIn.packtalk());
        newGroup("Alps 2024");
        click(R.id.grouping_add_member_button);
        // Add member goes out as control 0xD1; the rider it brings raises the capacity to 2/10,
        // and the group stays a single row.
        assertEquals(0xD1, control(headset.lastReceived(CONTROL)));

        click(R.id.admin_group_back_button);
        assertEquals(1, rows());
        assertEquals("Alps 2024", text(R.id.admin_group_name_1));
        click(R.id.admin_group_name_1);
        assertEquals("2/10", text(R.id.group_info_capacity));
    }

    @Test
    public void joinSearchesForAGroupWithItsProgressUntilStopped() {
        HeadsetStandIn headset = open(HeadsetStandIn.packtalk());
        main.findViewById(R.id.grouping_join_group_button).performClick();
        // The search dialog is read from GroupingProgressDialogFragment's static dialog field and
        // shows the join title as its message.
        ProgressDialog search = GroupingProgressDialogFragment.dialog;
        assertTrue(search.isShowing());
        assertEquals(main.getString(R.string.grouping_main_join_group_dialog_title), shadowOf(search).getMessage().toString());

        search.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(search.isShowing());
        assertTrue(screen(main) instanceof FragmentSettingsGrouping);
        // start grouping as a member, then close grouping
        int n = headset.received().size();
        assertEquals(0xD0, control(headset.received().get(n - 2)));
        assertEquals(0xD7, control(headset.received().get(n - 1)));
    }

    /** Turned while it searches: the search dialog is shown again on the recreated activity. */
    @Test
    public void theSearchDialogOutlivesARecreatedActivity() {
        HeadsetStandIn headset = open(HeadsetStandIn.packtalk());
        main.findViewById(R.id.grouping_join_group_button).performClick();
        // recreate destroys and rebuilds the activity; idling the main looper runs that before the
        // dialog is read again.
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog search = GroupingProgressDialogFragment.dialog;
        assertTrue(search.isShowing());
        // The dialog's context unwraps to the activity it belongs to, which must be the live one,
        // not the destroyed one.
        assertFalse(((Activity) ((ContextWrapper) search.getContext()).getBaseContext()).isDestroyed());

        search.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppHost.idle();
        assertFalse(search.isShowing());
        // Cancelling on the recreated activity still sends the close command 0xD7.
        assertEquals(0xD7, control(headset.lastReceived(CONTROL)));
    }

    @Test
    public void aCompletedJoinIsStoredAndShownAsTheActiveMemberGroup() {
        // offerGroup gives the masks 0x5B and 0x13, which come back as the group id "5b13":
        // lowercase hex with no separator.
        joined(open(HeadsetStandIn.packtalk().offerGroup(0x5B, 0x13)), "5b13");
    }

    @Test
    public void aCompletedPackJoinIsStoredWithItsRidersAndShownActive() {
        joined(open(HeadsetStandIn.smartpack()), "4a21");
        // A pack join also stores the group's riders; the first one is the rider the headset
        // names.
        assertEquals(HeadsetStandIn.RIDER_NAME, GroupingUtils.getMemberGroup(0, main).getGroup_members().get(0).getMemberName());
    }

    /** The headset asks a pack member for its group's header (grouping v2 update GET_HEADER). */
    @Test
    public void aPackMemberAnswersTheHeadsetsHeaderRequestWithItsGroup() {
        HeadsetStandIn headset = open(HeadsetStandIn.smartpack());
        joined(headset, "4a21");
        // The second byte, 4, counts the bytes after the command byte 0x82; idling lets the app
        // answer before the reply is read.
        headset.send(new byte[] {8, 4, (byte) 0x82, 5, 2, 1, 0});
        AppHost.idle();

        byte[] header = headset.lastReceived(GROUPING_2_SET);
        // Same layout as the header the leader sends in the pack status test, here with member id
        // 1, capacity and max members 0, and masks 0x4A 0x21, the bytes of the group id "4a21".
        assertArrayEquals(new byte[] {2, 9, 1, 0, 0, 0x4A, 0x21}, Arrays.copyOfRange(header, 3, 10));
    }

    /** A rider named in the active pack group (update 5) counts among the riders of the header it is then sent. */
    @Test
    public void aRiderNamedInTheLedGroupIsAmongTheRidersOfItsHeader() {
        HeadsetStandIn headset = open(HeadsetStandIn.smartpack());
        newGroup("Riders");
        // The new group is read from the model so its masks can go into the update packet below.
        GroupObject group = MyModel.getInstance().getGroupObject();
        // [3 address bytes, mask a, mask b, member id 9, 3 capability bytes, name length, name]
        headset.send(new byte[] {8, 16, (byte) 0x82, 5, 14, 5, 12, 0x33, 0x22, 0x11, (byte) Integer.parseInt(group.getGroupMaskA(), 16),
                (byte) Integer.parseInt(group.getGroupMaskB(), 16), 9, 0, 0, 0x1F, 2, 'J', 'o'});
        headset.send(new byte[] {8, 4, (byte) 0x82, 5, 2, 1, 0});
        AppHost.idle();

        byte[] header = headset.lastReceived(GROUPING_2_SET);
        assertEquals(2, header[3]);
        // Bytes 10 and 11 hold one bit per member id, high byte first: bit 0 for the leader and
        // bit 9 for the named rider give 0x0201, which is 513.
        assertEquals(1 << 9 | 1, (header[10] & 0xFF) << 8 | (header[11] & 0xFF));
    }

    @Test
    public void activatingAndDeletingGroupsReachTheHeadsetAndTheGroupsOutliveARestart() {
        HeadsetStandIn headset = open(HeadsetStandIn.packtalk());
        newGroup("Riders");
        click(R.id.admin_group_back_button);
        newGroup("Pack");
        click(R.id.admin_group_back_button);
        // The newest group is the one made active, so Pack in row 2 is checked.
        assertTrue(toggle(R.id.admin_group_active_button_2).isChecked());

        main.findViewById(R.id.admin_group_active_button_1).performClick();
        // saving until the headset reports the group
        SaveSettingProgressDialogFragment saving = (SaveSettingProgressDialogFragment) main.getSupportFragmentManager().findFragmentByTag("task_active_group");
        assertTrue(saving.isRunning());
        headset.pump();
        assertFalse(saving.isRunning());
        byte[] set = headset.lastReceived(GROUPING_SET);
        // The mask a byte is turned into lowercase hex without a leading zero and compared with
        // the stored text of the first group.
        assertEquals(GroupingUtils.getAdminGroup(0, main).getGroupMaskA(), Integer.toHexString(set[6] & 0xFF));
        AppHost.idle();
        // Reopening grouping from the drawer shows which group the app now holds as active: Riders
        // on, Pack off.
        drawer(main, 6);
        assertTrue(toggle(R.id.admin_group_active_button_1).isChecked());
        assertFalse(toggle(R.id.admin_group_active_button_2).isChecked());

        click(R.id.admin_group_delete_button_1);
        // Yes confirms the delete, which is sent as 0xD4; the remaining group moves up to the
        // first row.
        yes();
        assertEquals(0xD4, control(headset.lastReceived(CONTROL)));
        assertEquals(1, rows());
        assertEquals("Pack", text(R.id.admin_group_name_1));

        // A new start with a fresh headset still lists Pack alone, so the groups and the delete
        // were stored, not just held by the old activity.
        main = AppHost.start(HeadsetStandIn.packtalk());
        drawer(main, 6);
        assertEquals(1, rows());
        assertEquals("Pack", text(R.id.admin_group_name_1));
    }

    @Test
    public void packStatusRenamesTheGroupAndListsItsRidersInRangeFromTheTopology() {
        HeadsetStandIn headset = open(HeadsetStandIn.smartpack());
        newGroup("Riders");
        assertTrue(screen(main) instanceof FragmentPackStatus);
        assertEquals("Riders", text(R.id.group_name));
        // the headset leads it, its first rider: the group is active and takes members
        assertEquals("1/15", text(R.id.group_size) + text(R.id.group_max_size));
        click(R.id.group_back_button);
        assertTrue(toggle(R.id.admin_group_active_button_1).isChecked());
        click(R.id.admin_group_name_1);
        assertTrue(main.findViewById(R.id.group_add_button).isEnabled());
        // SET_HEADER [command, length, member id 0 (leader), capacity, max members, mask a, mask b, ...]
        GroupObject stored = GroupingUtils.getAdminGroup(0, main);
        byte[] header = headset.lastReceived(GROUPING_2_SET);
        // SET_HEADER from index 3: command 2, length 9, member id 0 for the leader, capacity 0,
        // max 15, then the stored masks.
        assertArrayEquals(new byte[] {2, 9, 0, 0, 15, (byte) Integer.parseInt(stored.getGroupMaskA(), 16),
                (byte) Integer.parseInt(stored.getGroupMaskB(), 16)}, Arrays.copyOfRange(header, 3, 10));

        click(R.id.group_name);
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.dialog_new_group_name_edit_text)).setText("Pack");
        // This rename waits for no delay, unlike ok, and changes both the shown name and the
        // stored admin group.
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertFalse(naming.isShowing());
        assertEquals("Pack", text(R.id.group_name));
        assertEquals("Pack", GroupingUtils.getAdminGroup(0, main).getGroupName());

        // the headset now leads a group of two it grouped on its own
        headset.leadGroup();
        click(R.id.group_back_button);
        drawer(main, 6);
        assertEquals("Pack", text(R.id.admin_group_name_1));
        // The group the headset formed on its own is listed second and is now the active one.
        assertTrue(toggle(R.id.admin_group_active_button_2).isChecked());
        click(R.id.admin_group_name_2);
        // Opening the led group leaves no dialog showing, and its rider list holds the headset and
        // then the named rider.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        RecyclerView riders = (RecyclerView) main.findViewById(R.id.recycleView);
        assertEquals(2, riders.getAdapter().getItemCount());
        assertEquals(headset.name(), rider(riders, 0).getText().toString());
        assertEquals(HeadsetStandIn.RIDER_NAME, rider(riders, 1).getText().toString());

        // After this topology report the rider in row 1 is drawn white; after the shorter report
        // it is drawn #282828, and tapping it shows the not-in-range message.
        headset.topology(1, 0, 1);
        AppHost.idle();
        assertEquals(Color.WHITE, rider(riders, 1).getCurrentTextColor());
        headset.topology(1, 0);
        AppHost.idle();
        assertEquals(Color.parseColor("#282828"), rider(riders, 1).getCurrentTextColor());
        riders.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(main.getString(R.string.unicast_not_in_range),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void addMemberOnAPackGroupShowsTheNewRiderInItsPackStatus() {
        open(HeadsetStandIn.smartpack());
        newGroup("Riders");
        click(R.id.group_back_button);
        click(R.id.admin_group_name_1);
        // Each add member puts one more rider in the pack status: the second is the named rider,
        // the third is labelled "Rider 3", and the count goes from 2/15 to 3/15.
        click(R.id.group_add_button);
        RecyclerView riders = (RecyclerView) main.findViewById(R.id.recycleView);
        assertEquals("2/15", text(R.id.group_size) + text(R.id.group_max_size));
        assertEquals(HeadsetStandIn.RIDER_NAME, rider(riders, 1).getText().toString());
        click(R.id.group_add_button);
        assertEquals("3/15", text(R.id.group_size) + text(R.id.group_max_size));
        assertEquals("Rider 3", rider(riders, 2).getText().toString());
    }

    /** Join, which the headset completes with the group another rider offers (its masks, the group id): back on the grouping list. */
    private void joined(HeadsetStandIn headset, String groupId) {
        // Join is sent as 0xD0 and the headset completes it at once, so no search dialog is left
        // and the screen is back on the grouping list.
        click(R.id.grouping_join_group_button);
        assertEquals(0xD0, control(headset.lastReceived(CONTROL)));
        assertNull(GroupingProgressDialogFragment.dialog);
        assertTrue(screen(main) instanceof FragmentSettingsGrouping);
        assertEquals(groupId, text(R.id.member_group_name_1));
        assertTrue(toggle(R.id.member_group_active_button_1).isChecked());
        assertEquals(groupId, GroupingUtils.getMemberGroup(0, main).getGroupID());
    }

    private HeadsetStandIn open(HeadsetStandIn headset) {
        main = AppHost.start(headset);
        // Drawer entry 6 of R.array.menus is grouping; the headset is returned so a test can
        // build, open and keep it in one line.
        drawer(main, 6);
        return headset;
    }

    /** New group with this name, from the grouping screen. */
    private void newGroup(String name) {
        click(R.id.grouping_new_group_button);
        AlertDialog naming = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) naming.findViewById(R.id.dialog_new_group_name_edit_text)).setText(name);
        ok(naming);
    }

    /** OK in the naming dialog, which takes a click 4 s after the last one. */
    private static void ok(AlertDialog naming) {
        // idleFor advances the main looper's clock by 4 s and runs anything due, so the delay
        // passes without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        naming.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private static void yes() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
    }

    private void click(int id) {
        // Idles after each click so the screens and packets that follow it are in place before the
        // test reads them.
        main.findViewById(id).performClick();
        AppHost.idle();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ToggleButton toggle(int id) {
        return (ToggleButton) main.findViewById(id);
    }

    /** Admin group rows shown. */
    private int rows() {
        int shown = 0;
        // Six fixed admin row views; counting the shown ones gives the number of admin groups
        // listed, 0 to 6.
        for (int id : new int[] {R.id.admin_group_1, R.id.admin_group_2, R.id.admin_group_3, R.id.admin_group_4, R.id.admin_group_5, R.id.admin_group_6})
            shown += main.findViewById(id).isShown() ? 1 : 0;
        return shown;
    }

    private static TextView rider(RecyclerView riders, int position) {
        // Name view of a rider row; the row must be laid out, or findViewHolderForAdapterPosition
        // returns null.
        return (TextView) riders.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.friendlyNameText);
    }

    /** The id of a control command packet [8, length, 0x20, id high, id low, ...]. */
    private static int control(byte[] packet) {
        // Bytes 3 and 4 hold the id, high byte first, so 0xD1 arrives as 0x00, 0xD1.
        return ((packet[3] & 0xFF) << 8) | (packet[4] & 0xFF);
    }
}
