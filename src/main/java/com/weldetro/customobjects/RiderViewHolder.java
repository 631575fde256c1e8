/*
 * Binds one row of a rider list to a Rider set through handleMyData, and turns taps on the row
 * into unicast requests sent through Packetier, or into a note pop-up when the rider can't be
 * reached. For the device type checked together with the 2.0 flag, a first tap on a rider that is
 * not yet configured goes through setUnicast. setUnicast builds a UnicastRider for that member and
 * stores it in MyModel when its id is 0 to 14. If the member is in the selected group and marked
 * in range, it sends unicast status 0 and marks the Rider configured with state 1. A later tap
 * with state 1 goes through tryToStartUnicastCall, which reuses the UnicastRider held in MyModel
 * and sends status 1; state 2 sends status 2 instead.
 */
package com.weldetro.customobjects;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.Packetier;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.ArrayList;

public class RiderViewHolder extends RecyclerView.ViewHolder {
    private Button selectRider;
    private TextView friendlyName;
    private Button groupSizeLimit;
    /**
     * Used both for string lookups and as the parent of every pop-up dialog, so it must be a
     * context that can show a dialog.
     */
    public Context mcontext;
    /**
     * Set only by handleMyData; the row and limit-button listeners read it at click time, so the
     * holder must be bound before its row is tapped or those listeners hit a null rider.
     */
    private Rider currentRider;
    private TextView userInstructions;
    public static AlertDialog activeAlertDialog;
    private final static String TAG = "RiderViewHolder";
    private static final boolean D = Debug.DEBUG_RIDER_VIEW_HOLDER;
    View refView;
    /**
     * Replaced with a new object on each setUnicast call; starting and stopping read the copy
     * stored in MyModel, not this field.
     */
    UnicastRider unicastRider;
    static boolean flagonce = false;

    final private int BUTTON_STATE_FADED = 0;
    final private int BUTTON_STATE_OFF = 1;
    final private int BUTTON_STATE_ON = 2;

    /**
     * Looks up the row views once and wires the listeners; since the listeners read currentRider
     * only when clicked, rebinding the holder to another Rider needs no new listeners.
     */
    public RiderViewHolder(final View v, Context mcontext) {
        super(v);
        refView = v;
        this.mcontext = mcontext;
        setSelectRider((Button) v.findViewById(R.id.privateChatCheckBox));
        setFriendlyName((TextView) v.findViewById(R.id.friendlyNameText));
        setUserInstructions((TextView) v.findViewById(R.id.instructionText));
        setGroupSizeLimit(((Button) v.findViewById(R.id.groupSizeLimit)));

        getSelectRider().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        getGroupSizeLimit().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two capacity values react; any other group size limit leaves the
                // button and the screen unchanged.
                if (currentRider.getGroupSizeLimitation() == SettersAndGetters.GROUPING_MIN_CAPACITY_NEW) {
                    getGroupSizeLimit().setBackgroundResource(R.drawable.pack_status_screen_limit_button_pressed);
                    showPopUpMessage(R.string.limit_button_press_smartpack);
                } else if (currentRider.getGroupSizeLimitation() == SettersAndGetters.GROUPING_MAX_CAPACITY) {
                    showPopUpMessage(R.string.limit_button_press_packtalk_version_1);
                }
            }
        });

        //------------------------- GroupItemOnClickListener
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int adapterPos;
                // The checks run in order and the first match wins: an unclickable rider at max
                // capacity gets the update message before range is tested, and an out-of-range
                // rider gets the range message before any device test.
                if (!currentRider.isRiderIsClickable() && currentRider.getGroupSizeLimitation() == SettersAndGetters.GROUPING_MAX_CAPACITY) {
                    showPopUpMessage(R.string.should_update_software_version);
                } else if (!currentRider.isInRange()) {
                        showPopUpMessage(R.string.unicast_not_in_range);
                } else if (!currentRider.isPrivateChatConfigured()
                        && SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
                        && SettersAndGetters.getIsPacktalk20()) {
                    // PTPackTalk20
                    // unicast state 2: stop
                    if (currentRider.getRiderUnicastState() == 2) {
                        if (D) Log.d(TAG, "buttonTalk onClick BUTTON_STATE_STOP");
                        // Stopping sets status 2 and then sends the UnicastRider held in MyModel,
                        // not one built from this row, so it stops whichever unicast was last
                        // stored there.
                        ServiceStructures.setUnicastStatus(2);
                        Packetier.packetCreatorUnicastSet(MyModel.getInstance().getUnicastRider());
                    } else {
                        // The adapter position is passed as the member id, so row N selects member
                        // N; setUnicast drops the request if that id is not in the selected
                        // group's member list.
                        adapterPos = getAdapterPosition();
                        setUnicast(adapterPos);
                    }
                } else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) {
                    // For these two device types a tap can only stop an active unicast; any other
                    // state does nothing.
                    if (currentRider.getRiderUnicastState() == 2) {
                        if (D) Log.d(TAG, "buttonTalk onClick BUTTON_STATE_STOP");
                        ServiceStructures.setUnicastStatus(2);
                        Packetier.packetCreatorUnicastSet(MyModel.getInstance().getUnicastRider());
                    }
                } else if (SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_PACKTALK
                        && SettersAndGetters.getIsPacktalk20()) {
                    // PTPackTalk20
                    if (D) Log.d(TAG, "buttonTalk onClick packtalk2.0");
                    // unicast state 1: start
                    if (currentRider.getRiderUnicastState() == 1) {
                        if (D) Log.d(TAG, "buttonTalk onClick BUTTON_STATE_START");
                        tryToStartUnicastCall();
                    } else if (currentRider.getRiderUnicastState() == 2) {
                        if (D) Log.d(TAG, "buttonTalk onClick BUTTON_STATE_STOP");
                        ServiceStructures.setUnicastStatus(2);
                        Packetier.packetCreatorUnicastSet(MyModel.getInstance().getUnicastRider());
                    } else {
                        currentRider.getRiderUnicastState();
                    }
                }
            }
        });
    }

    //--------------------------------------------- Unicast start
public static Spanned fromHtml(String html) {
    Spanned result;
    // API 24 added the flag overload of Html.fromHtml and deprecated the one-argument form, which
    // older versions still need; legacy mode keeps the old parsing.
    if (Build.VERSION.SDK_INT >= 24) {
        result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
    } else {
        result = Html.fromHtml(html);
    }
    return result;
}

    /**
     * message is a string resource id; its text is wrapped in a white font tag and shown under a
     * cyan NOTE! title, both parsed by fromHtml.
     */
    private void showPopUpMessage(int message) {
        if(D) Log.d(TAG, "showPopUpMessage");
        String limitSmartpack = mcontext.getString(R.string.limit_button_press_smartpack);
        String limitPt1 = mcontext.getString(message);
        AlertDialog.Builder adb = new AlertDialog.Builder(mcontext);
        String msg = "<font color=\'white\'>"+ mcontext.getString(message) +"</font>";
        final AlertDialog alertDialog = adb.setTitle(fromHtml("<font color='#00FFFF'>NOTE!</font>")).setMessage(fromHtml(msg)).create();
        try {
            // If no divider view is found, setBackgroundColor throws on null; the catch only logs
            // it, and the dialog is still shown.
            int dividerId = alertDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null, null);
            View divider = alertDialog.findViewById(dividerId);
            divider.setBackgroundColor(Color.TRANSPARENT);
        } catch (Exception e) {
            Log.e("XXXXXX", "titleDivider could not change color");
        }

        alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // The negative button is only available once the dialog has been created by show(), so its
        // colour and 19sp text size are applied in the show listener.
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface arg0) {
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#00FFFF"));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(19);
            }
        });
        alertDialog.show();
    }

    /**
     * Builds a fresh UnicastRider for the given member id and lets initUnicastObjectForUpdating
     * fill it and store it in MyModel. The range check runs with status 0 only when the grouping
     * type is 0 or 1 and that group's member list holds the id; other grouping types send nothing.
     */
    private void setUnicast(Integer userId) {
        unicastRider = new UnicastRider();
        unicastRider.setRiderUnicastMemberId(userId);
        initUnicastObjectForUpdating(unicastRider);

        ArrayList<Integer> tmplist = ServiceStructures.getRidersMemberIdInRangeList();
        switch (MyModel.getInstance().getGrouping2Type()) {
            case 0:
                if (MyModel.getInstance().getGroupObject().getRidersMemberIdList().contains(unicastRider.getRiderUnicastMemberId()))
                    checkIfRiderIsInRange(unicastRider, tmplist, 0);
                break;
            case 1:
                if (MyModel.getInstance().getMemberGroupObject().getRidersMemberIdList().contains(unicastRider.getRiderUnicastMemberId()))
                    checkIfRiderIsInRange(unicastRider, tmplist, 0);
                break;
        }
    }

    /**
     * Reuses the UnicastRider already stored in MyModel, refreshes it through Packetier's save
     * methods and asks for status 1. A member id of 15, the UnicastRider default, is skipped, so
     * nothing is sent until a rider with another id has been stored.
     */
    private void tryToStartUnicastCall() {
        UnicastRider callToRider = MyModel.getInstance().getUnicastRider();
        initUnicastObjectForSaving(callToRider);
        ArrayList<Integer> tmplist = ServiceStructures.getRidersMemberIdInRangeList();
        if (callToRider.getRiderUnicastMemberId() != 15) {
            switch (MyModel.getInstance().getGrouping2Type()) {
                case 0:
                    if (MyModel.getInstance().getGroupObject().getRidersMemberIdList().contains(callToRider.getRiderUnicastMemberId()))
                        checkIfRiderIsInRange(callToRider, tmplist, 1);
                    break;
                case 1:
                    if (MyModel.getInstance().getMemberGroupObject().getRidersMemberIdList().contains(callToRider.getRiderUnicastMemberId()))
                        checkIfRiderIsInRange(callToRider, tmplist, 1);
                    break;
            }
        }
    }

    /**
     * The in-range list is indexed by member id, and an entry of 1 means in range. The list must
     * hold 1 to 15 entries and reach the member id. buttonGroup is sent as the unicast status: 0
     * from setUnicast, 1 from tryToStartUnicastCall.
     */
    private void checkIfRiderIsInRange(UnicastRider rider, ArrayList<Integer> riderInRangeList, int buttonGroup) {
        // Example: list [0, 1, 0] with member id 1 passes every check (size 3, 1 < 3, entry 1) and
        // sends; id 3 fails 3 < 3, so nothing is sent or marked. The size checks come first so
        // get() never reads past the end.
        if (riderInRangeList.size() > 0 && riderInRangeList.size() <= 15 && rider.getRiderUnicastMemberId() < riderInRangeList.size()
                && riderInRangeList.get(rider.getRiderUnicastMemberId()) == 1) {
            ServiceStructures.setUnicastStatus(buttonGroup);
            Packetier.packetCreatorUnicastSet(rider);

            // storing currently pressed to indicate the background
            currentRider.setPrivateChatConfigured(true);
            // Setting state 1 together with the configured flag routes the next tap on this row to
            // the start branch of the click handler.
            currentRider.setRiderUnicastState(1);
        }
    }

    /**
     * Clears the acknowledge-received flag and fills the rider from the group or member group
     * object chosen by the grouping type, using this class's own save methods; an unknown grouping
     * type only logs, leaving the rider and the flag as they were.
     */
    private static void initUnicastObjectForUpdating(UnicastRider rider) {
        switch (MyModel.getInstance().getGrouping2Type()) {
            case 0:
                GroupObject mSelectedGroupObject = MyModel.getInstance().getGroupObject();
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
                saveUnicastObjectFromGroupObject(rider, mSelectedGroupObject);
                break;
            case 1:
                MemberGroupObject mSelectedMemberGroupObject = MyModel.getInstance().getMemberGroupObject();
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
                saveUnicastObjectFromMemberGroupObject(rider, mSelectedMemberGroupObject);
                break;
            default:
                if (D) Log.d(TAG, "---> invalid member id");
        }
    }

    /**
     * Same dispatch as initUnicastObjectForUpdating, but the filling and storing is done by
     * Packetier's methods of the same names.
     */
    private static void initUnicastObjectForSaving(UnicastRider rider) {
        switch (MyModel.getInstance().getGrouping2Type()) {
            case 0:
                GroupObject mSelectedGroupObject = MyModel.getInstance().getGroupObject();
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
                Packetier.saveUnicastObjectFromGroupObject(rider, mSelectedGroupObject);
                break;
            case 1:
                MemberGroupObject mSelectedMemberGroupObject = MyModel.getInstance().getMemberGroupObject();
                ServiceStructures.setUnicastAcknowledgeReceivedFromHS(false);
                Packetier.saveUnicastObjectFromMemberGroupObject(rider, mSelectedMemberGroupObject);
                break;
            default:
                if (D) Log.d(TAG, "---> invalid member id");
        }
    }

    /**
     * Accepts member ids 0 to 14 only; any other id leaves the rider and MyModel untouched.
     * AppUtils turns the id into a mask byte array whose first two bytes become mask parts 1 and
     * 2, each widened to int with its sign, before the rider becomes MyModel's unicast rider.
     */
    private static void saveUnicastObjectFromGroupObject(UnicastRider rider, GroupObject mSelectedGroupObject) {
        if (rider.getRiderUnicastMemberId() != 15 &&   //check that the rider id is valid
                rider.getRiderUnicastMemberId() >= 0 &&
                rider.getRiderUnicastMemberId() <= 14) {
            Packetier.updateUnicastRiderFromGroupObject(rider, mSelectedGroupObject);
            ArrayList<Integer> mem_idArray = new ArrayList<>();
            mem_idArray.add(rider.getRiderUnicastMemberId());
            byte[] tmpByteArray = AppUtils.getMemberIdIntegersToBytesArray(mem_idArray);
            rider.setMemberIdMaskPart1(tmpByteArray[0]);
            rider.setMemberIdMaskPart2(tmpByteArray[1]);
            MyModel.getInstance().setUnicastRider(rider);
        }
    }

    /**
     * Same steps as saveUnicastObjectFromGroupObject, with the rider filled from a member group
     * object instead.
     */
    public static void saveUnicastObjectFromMemberGroupObject(UnicastRider rider, MemberGroupObject mSelectedMemberGroupObject) {
        if (rider.getRiderUnicastMemberId() != 15 &&   //check that the rider id is valid
                rider.getRiderUnicastMemberId() >= 0 &&
                rider.getRiderUnicastMemberId() <= 14) {
            Packetier.updateUnicastRiderFromMemberGroupObject(rider, mSelectedMemberGroupObject);
            ArrayList<Integer> mem_idArray = new ArrayList<>();
            mem_idArray.add(rider.getRiderUnicastMemberId());
            byte[] tmpByteArray = AppUtils.getMemberIdIntegersToBytesArray(mem_idArray);
            rider.setMemberIdMaskPart1(tmpByteArray[0]);
            rider.setMemberIdMaskPart2(tmpByteArray[1]);
            MyModel.getInstance().setUnicastRider(rider);
        }
    }
//--------------------------------------------- Unicast End


    public Button getSelectRider() {
        return selectRider;
    }

    public void setSelectRider(Button selectRider) {
        this.selectRider = selectRider;
    }

    public TextView getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(TextView friendlyName) {
        this.friendlyName = friendlyName;
    }

    public Button getGroupSizeLimit() {
        return groupSizeLimit;
    }

    public void setGroupSizeLimit(Button groupSizeLimit) {
        this.groupSizeLimit = groupSizeLimit;
    }

    /**
     * Must run before the row is tapped, since the click listeners read the rider stored here;
     * rebinding to another rider simply replaces it.
     */
    public void handleMyData(Rider currentRider) {
        this.currentRider = currentRider;
    }

    public TextView getUserInstructions() {
        return userInstructions;
    }

    public void setUserInstructions(TextView userInstructions) {
        this.userInstructions = userInstructions;
    }
}
