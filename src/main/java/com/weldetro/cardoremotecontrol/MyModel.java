/*
 * Holds one process-wide store of app state: device name, active FM station, grouping objects,
 * unicast riders, dialog-visible flags, FAQ search state and quick-guide request data. Its main
 * logic, handelTransmissionOfRiders, advances one step per call. While riders remain, it requests
 * the rider id at currentPosition through Packetier and moves the position forward. When all have
 * been requested, it merges any matching update data, saves the group and fires the
 * grouping-finished callback. grouping2Type and the group objects must be set before stepping
 * begins. Setting either unicast rider notifies every screen registered for unicast updates.
 */
package com.weldetro.cardoremotecontrol;

import android.util.Log;

import com.weldetro.customobjects.FAQItem;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.weldetro.customobjects.UnicastRider;
import com.weldetro.server.HeadSetStatistics;
import com.weldetro.server.QuickGuideData;
import com.weldetro.utils.AppUtils;
import com.weldetro.utils.Debug;
import com.weldetro.utils.Glog;
import com.weldetro.utils.GroupingFinishedSuccefullyCallback;
import com.weldetro.utils.UpdateScreenRegardingUnicastUpdateCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyModel {

    private static final String TAG = "MyModel";
    private static final boolean D = Debug.DEBUG_MY_MODEL;

    /**
     * Index of the next rider id to request. It is static and shared by both branches of
     * handelTransmissionOfRiders, and it goes back to 0 when a pass finishes.
     */
    private static int currentPosition = 0;

    private static MyModel instance;
    private String deviceName;

    private UpdateScreenRegardingUnicastUpdateCallback updateScreenRegardingUnicastUpdateCallback;
    /**
     * Screens notified whenever a unicast rider is set. Entries are kept in registration order
     * without duplicates and live at class level, not on the instance.
     */
    private static List<UpdateScreenRegardingUnicastUpdateCallback> updateScreenRegardingUnicastUpdateCallbackList = new ArrayList<>();
    /**
     * The setter stores the caller's list itself, and the getter returns that same reference; it
     * is null until the setter runs.
     */
    private static List<HeadSetStatistics.DeviceStatistics> local_list_of_hs_statistics;

    private static double activeFmStationValue = 0.0;
    /**
     * Starts at -1, before any station index has been set.
     */
    private static int activeFmStationIndex = -1;
    /**
     * The current group objects start as newly constructed objects rather than null.
     * handelTransmissionOfRiders reads and updates them in place.
     */
    private GroupObject groupObject = new GroupObject();
    private MemberGroupObject memberGroupObject = new MemberGroupObject();

    private UnicastRider unicastRider;
    private UnicastRider tempUnicastRider;

    /**
     * 0 selects the branch logged as leader, which works on groupObject, and 1 selects the member
     * branch, which works on memberGroupObject. The default 2 makes handelTransmissionOfRiders log
     * and return without doing anything.
     */
    private int grouping2Type = 2;
    private GroupingFinishedSuccefullyCallback grpoupingFinishedSuccefullyCallback;

    /**
     * Defaults to the grouping settings fragment constant until a caller records another fragment.
     */
    private int lastFragmentBeforePackStatusWasLunched = FragmentManagerLogic.FRAGMENT_SETTINGS_GROUPING;

    /**
     * Group data from an update. Its members are merged into the matching current object at the
     * end of a pass, but only when both group masks are equal.
     */
    private GroupObject groupObjectFromUpdate = new GroupObject();
    private MemberGroupObject memberGroupObjectFromUpdate = new MemberGroupObject();

    private boolean changeDeviceNameDialogAppear = false;
    private boolean isChangeGroupNamePressed = false;
    private boolean isChangeGroupNameDialogAppear;
    private boolean isUnicastScreen = false;
    private boolean aboutScreenDialogAppear = false;
    private boolean editHotDiaLDialogAppear;

    private List<Integer> integerListOfSentStatistics = new ArrayList<>();
    private int volumePressedIndex = 0;

    private boolean ppfDialogAppear;
    private int lastFragmentBeforeFAQWasLunched = FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING;
    /**
     * The getter returns this live map, so changes callers make to it persist here until the
     * setter replaces it.
     */
    private HashMap<Integer, Integer> positionsOfFaqItemsExpanded = new HashMap<>();
    private List<FAQItem> faqItems;
    private List<FAQItem> itemsWithQuery;
    private String query;
    private QuickGuideData quickGuideData = new QuickGuideData();

    /**
     * Creates the single instance on first call and returns that same object on every later call;
     * the constructor is private, so this is the only way to obtain it.
     */
    public static MyModel getInstance() {
        if (instance == null) {
            instance = new MyModel();
        }
        return instance;
    }

    private MyModel() {
    }

    public static void setCurrentPosition(int currentPosition) {
        MyModel.currentPosition = currentPosition;
    }

    public static List<HeadSetStatistics.DeviceStatistics> getLocal_list_of_hs_statistics() {
        return local_list_of_hs_statistics;
    }

    public static void setLocal_list_of_hs_statistics(List<HeadSetStatistics.DeviceStatistics> local_list_of_hs_statistics) {
        MyModel.local_list_of_hs_statistics = local_list_of_hs_statistics;
    }

    public static void setActiveFmStationValue(double activeFmStationValue) {
        MyModel.activeFmStationValue = activeFmStationValue;
    }

    public static double getActiveFmStationValue() {
        return activeFmStationValue;
    }

    public static void setActiveFmStationIndex(int activeFmStationIndex) {
        MyModel.activeFmStationIndex = activeFmStationIndex;
    }

    public static int getActiveFmStationIndex() {
        return activeFmStationIndex;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    /**
     * Each call either requests one more rider or finishes the pass. RiderReceived calls this on
     * every onRiderReceived, so repeated calls walk the id list. For a list of 3 ids, the first
     * three calls request the ids at positions 0, 1 and 2 and leave the position at 3; the fourth
     * call sees 3 equal to the size, resets to 0 and finishes.
     */
    public void handelTransmissionOfRiders() {
        Glog.log("handelTransmissionOfRiders");

        if (grouping2Type == 0) {
            Glog.log("SERVICE_GROUPING_TYPE_LEADER - currentPosition", currentPosition);
            Glog.log("SERVICE_GROUPING_TYPE_LEADER - groupObject.getRidersMemberIdList().size()", groupObject.getRidersMemberIdList().size());
            Glog.log("SERVICE_GROUPING_TYPE_LEADER - groupObject.getGroupName()", groupObject.getGroupName());
            Glog.log("SERVICE_GROUPING_TYPE_LEADER - groupObject.getGroupID()", groupObject.getGroupID());
            // The rider list must hold 1 to 15 ids. Otherwise the method returns without touching
            // currentPosition or sending anything.
            if (groupObject.getRidersMemberIdList().size() <= 0 || groupObject.getRidersMemberIdList().size() > 15) {
                if (D)
                    Log.d(TAG, "---> Invalid grouping_length");
                return;
            }

            // Reaching the list size means every id has been requested. The position is reset
            // before merging so the next pass starts from 0.
            if (currentPosition == groupObject.getRidersMemberIdList().size()) {
                Glog.log("SERVICE_GROUPING_TYPE_LEADER - equal");
                setCurrentPosition(0);
                // The update object is consulted only when it holds at least one member.
                if (getGroupObjectFromUpdate().getGroupMembers().size() > 0) {
                    // Both masks are compared with equals, so the update is merged only when it
                    // describes the same group masks as the current object.
                    if (groupObject.getGroupMaskA().equals(groupObjectFromUpdate.getGroupMaskA()) && groupObject.getGroupMaskB().equals(groupObjectFromUpdate.getGroupMaskB())) {
                        // Each update entry is written into the current group under its id,
                        // overwriting a member with that id or adding a new one.
                        Iterator<Map.Entry<Integer, GroupObject.GroupMemberObject>> it = groupObjectFromUpdate.getGroupMembers().entrySet().iterator();
                        while (it.hasNext()) {
                            Map.Entry<Integer, GroupObject.GroupMemberObject> entry = it.next();
                            Integer id = entry.getKey();
                            GroupObject.GroupMemberObject groupMemberObject = entry.getValue();
                            if (groupObject.getGroupMembers().containsKey(id)) {

                                //The member is exist's
                                groupObject.setGroupMember(id, groupMemberObject);
                            } else {

                                //Add a new member
                                groupObject.setGroupMember(id, groupMemberObject);
                            }
                        }
                        // Rebuilds the rider id list by looking up members under keys 0 through
                        // size minus 1. The packed form of that list then supplies the two rider
                        // fields.
                        ArrayList<Integer> list = new ArrayList<>();
                        for (int i = 0; i < getGroupObject().getGroupMembers().size(); i++) {
                            int memberId = getGroupObject().getGroupMembers().get(i).getMember_id();
                            list.add(memberId); //create array list from idList
                        }
                        byte[] array = AppUtils.getMemberIdIntegersToBytesArray(list);
                        // The first two bytes of the packed id array become the two rider fields.
                        // The 0xFF mask stops sign extension: array[1] = (byte) 0x81 gives 129
                        // rather than -127.
                        int group_riders_a = (array[0] & 0xFF);
                        int group_riders_b = (array[1] & 0xFF);
                        getGroupObject().setGroup_riders_a(group_riders_a);
                        getGroupObject().setGroup_riders_b(group_riders_b);
                        getGroupObject().setRidersMemberIdList(list);
                    }
                }
                // Saving and dispatching happen at the end of every finished pass, whether or not
                // a merge took place.
                Packetier.saveToMemmoryAndUpdateActiveGroupOfGroupObject();
                dispatchGrpoupingFinishedSuccefullyCallback();
            } else {
                Glog.log("SERVICE_GROUPING_TYPE_LEADER - not equal");
                // The id is requested first and the position advanced afterwards, so the position
                // always names the next id still to request.
                Packetier.packetCreatorGetRider(groupObject.getRidersMemberIdList().get(currentPosition));
                setCurrentPosition(currentPosition + 1);
            }

        } else if (grouping2Type == 1) {
            Glog.log("SERVICE_GROUPING_TYPE_MEMBER - currentPosition", currentPosition);
            Glog.log("SERVICE_GROUPING_TYPE_MEMBER - memberGroupObject.getRidersMemberIdList().size()",  memberGroupObject.getRidersMemberIdList().size());
            Glog.log("SERVICE_GROUPING_TYPE_MEMBER - memberGroupObject.getGroupName()",  memberGroupObject.getGroupName());
            Glog.log("SERVICE_GROUPING_TYPE_MEMBER - memberGroupObject.getGroupID()",  memberGroupObject.getGroupID());
            // Same 1 to 15 range rule as the leader branch, applied to the member rider list.
            if (memberGroupObject.getRidersMemberIdList().size() <= 0 || memberGroupObject.getRidersMemberIdList().size() > 15) {
                if (D)
                    Log.d(TAG, "---> Invalid grouping_length");
                return;
            }
            // The member pass finishes the same way as the leader pass: reset, optional merge,
            // save, then callback.
            if (currentPosition == memberGroupObject.getRidersMemberIdList().size()) {
                Glog.log("SERVICE_GROUPING_TYPE_MEMBER - equal");
            setCurrentPosition(0);
            // The member branch reads members through getGroup_members. Merging again requires a
            // non-empty update and equal A and B masks.
            if (getMemberGroupObjectFromUpdate().getGroup_members().size() > 0) {
                if (getMemberGroupObject().getGroupMaskA().equals(getMemberGroupObjectFromUpdate().getGroupMaskA()) &&
                        getMemberGroupObject().getGroupMaskB().equals(getMemberGroupObjectFromUpdate().getGroupMaskB())) {
                    Iterator<Map.Entry<Integer, GroupObject.GroupMemberObject>> it = memberGroupObjectFromUpdate.getGroup_members().entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<Integer, GroupObject.GroupMemberObject> entry = it.next();
                        Integer id = entry.getKey();
                        GroupObject.GroupMemberObject groupMemberObject = entry.getValue();
                        if (memberGroupObject.getGroup_members().containsKey(id)) {

                            //The member is exist's
                            memberGroupObject.setGroupMember(id, groupMemberObject);
                        } else {

                            //Add a new member
                            memberGroupObject.setGroupMember(id, groupMemberObject);
                        }
                    }
                    ArrayList<Integer> list = new ArrayList<>();
                    // The id list is rebuilt in the map's iteration order. array[0] and array[1]
                    // come from that order, masked to 0 to 255 as in the leader branch.
                    for(Map.Entry<Integer,GroupObject.GroupMemberObject> entry : memberGroupObject.getGroup_members().entrySet()){
                        int key = entry.getKey();
                        GroupObject.GroupMemberObject value = entry.getValue();
                        list.add(value.getMember_id()); //create array list from idList
                    }
                    byte[] array = AppUtils.getMemberIdIntegersToBytesArray(list);
                    int group_riders_a = (array[0] & 0xFF);
                    int group_riders_b = (array[1] & 0xFF);
                    getMemberGroupObject().setGroup_riders_a(group_riders_a);
                    getMemberGroupObject().setGroup_riders_b(group_riders_b);
                    getMemberGroupObject().setRidersMemberIdList(list);
                }
            }
            Glog.log("handelTransmissionOfRiders Member riders_a, riders_b", memberGroupObject.getGroup_riders_a(),memberGroupObject.getGroup_riders_b());
           // Persists the member group object, then notifies the registered grouping-finished
           // callback, if there is one.
           Packetier.saveToMemmoryAndUpdateActiveGroupOfMemberGroupObject();
                dispatchGrpoupingFinishedSuccefullyCallback();

            } else {
                Glog.log("SERVICE_GROUPING_TYPE_MEMBER - not equal");
                if(memberGroupObject.getRidersMemberIdList().size() >= currentPosition){
                Packetier.packetCreatorGetRider(memberGroupObject.getRidersMemberIdList().get(currentPosition));
                setCurrentPosition(currentPosition + 1);

            }
                    }

        } else {
            // Any grouping2Type other than 0 or 1, including the default 2, ends up here.
            if (D)
                Log.d(TAG, "---> invalid group type");
            return;
        }
    }

    public GroupObject getGroupObject() {
        return groupObject;
    }

    public void setGroupObject(GroupObject groupObject) {
        this.groupObject = groupObject;
        Glog.log("setGroupObject");

    }

    public UnicastRider getUnicastRider() {
        return unicastRider;
    }

    /**
     * Stores the rider first and then notifies every registered unicast screen, so callbacks read
     * the new value.
     */
    public void setUnicastRider(UnicastRider unicastRider) {
        Glog.log("setUnicastRider");
        this.unicastRider = unicastRider;
        checkIfTheCurrentFragmentIsDMC();
    }

    public int getGrouping2Type() {
        return grouping2Type;
    }

    public void setGrouping2Type(int grouping2Type) {
        this.grouping2Type = grouping2Type;
    }

    public MemberGroupObject getMemberGroupObject() {
        return memberGroupObject;
    }

    public void setMemberGroupObject(MemberGroupObject memberGroupObject) {
        this.memberGroupObject = memberGroupObject;
        Glog.log("setMemberGroupObject");

    }

    /**
     * Calls each registered unicast-update callback in list order and skips null entries.
     */
    private void checkIfTheCurrentFragmentIsDMC() {
        for(int i = 0 ; i < updateScreenRegardingUnicastUpdateCallbackList.size() ; i ++ ) {
            if (updateScreenRegardingUnicastUpdateCallbackList.get(i) != null) {
                updateScreenRegardingUnicastUpdateCallbackList.get(i).onUpdateScreenRegardingUnicastUpdate();
            }
        }
    }

    public void registerToUnicastUpdates(UpdateScreenRegardingUnicastUpdateCallback updateScreenRegardingUnicastUpdateCallback) {
        // The contains check keeps a callback from being added twice, so each callback fires at
        // most once per notification.
        if(!updateScreenRegardingUnicastUpdateCallbackList.contains(updateScreenRegardingUnicastUpdateCallback)) {
            updateScreenRegardingUnicastUpdateCallbackList.add(updateScreenRegardingUnicastUpdateCallback);
        }
    }

    /**
     * Removes the callback if present; unknown callbacks are ignored.
     */
    public void unregisterToUnicastUpdates(UpdateScreenRegardingUnicastUpdateCallback updateScreenRegardingUnicastUpdateCallback) {
        if(updateScreenRegardingUnicastUpdateCallbackList.contains(updateScreenRegardingUnicastUpdateCallback)) {
            updateScreenRegardingUnicastUpdateCallbackList.remove(updateScreenRegardingUnicastUpdateCallback);
        }
    }


    public UnicastRider getTempUnicastRider() {
        return tempUnicastRider;
    }

    /**
     * Same order as setUnicastRider: store the temporary rider, then notify all registered
     * screens.
     */
    public void setTempUnicastRider(UnicastRider tempUnicastRider) {
        Glog.log("setTempUnicastRider");
        this.tempUnicastRider = tempUnicastRider;
        checkIfTheCurrentFragmentIsDMC();

    }

    public void setLastFragmentBeforePackStatusWasLunched(int lastFragmentBeforePackStatusWasLunched) {
        this.lastFragmentBeforePackStatusWasLunched = lastFragmentBeforePackStatusWasLunched;
    }

    public int getLastFragmentBeforePackStatusWasLunched() {
        return lastFragmentBeforePackStatusWasLunched;
    }

    /**
     * Does nothing when no callback is held.
     */
    private void dispatchGrpoupingFinishedSuccefullyCallback() {
        if(grpoupingFinishedSuccefullyCallback != null){
            grpoupingFinishedSuccefullyCallback.onGroupingFinished();
        }
    }

    /**
     * Only one grouping-finished callback is held at a time, so registering replaces any earlier
     * one.
     */
    public void registerToGrpoupingFinished(GroupingFinishedSuccefullyCallback grpoupingFinishedSuccefullyCallback) {
        this.grpoupingFinishedSuccefullyCallback = grpoupingFinishedSuccefullyCallback;
    }

    /**
     * Assigns the given callback to the single slot, so passing null leaves no callback to fire.
     */
    public void unregisterToGrpoupingFinished(GroupingFinishedSuccefullyCallback grpoupingFinishedSuccefullyCallback) {
        this.grpoupingFinishedSuccefullyCallback = grpoupingFinishedSuccefullyCallback;
    }

    public GroupObject getGroupObjectFromUpdate() {
        return groupObjectFromUpdate;
    }

    public void setGroupObjectFromUpdate(GroupObject groupObjectFromUpdate) {
        this.groupObjectFromUpdate = groupObjectFromUpdate;
    }

    public MemberGroupObject getMemberGroupObjectFromUpdate() {
        return memberGroupObjectFromUpdate;
    }

    public void setMemberGroupObjectFromUpdate(MemberGroupObject memberGroupObjectFromUpdate) {
        this.memberGroupObjectFromUpdate = memberGroupObjectFromUpdate;
    }

    public boolean isChangeDeviceNameDialogAppear() {
        return changeDeviceNameDialogAppear;
    }

    public void setChangeDeviceNameDialogAppear(boolean changeDeviceNameDialogAppear) {
        this.changeDeviceNameDialogAppear = changeDeviceNameDialogAppear;
    }

    public boolean isChangeGroupNamePressed() {
        return isChangeGroupNamePressed;
    }

    public void setIsChangeGroupNamePressed(boolean isChangeGroupName) {
        this.isChangeGroupNamePressed = isChangeGroupName;
    }

    public boolean isUnicastScreen() {
        return isUnicastScreen;
    }

    public void setIsUnicastScreen(boolean unicastScreen) {
        isUnicastScreen = unicastScreen;
    }

    public boolean isAboutScreenDialogAppear() {
        return aboutScreenDialogAppear;
    }

    public void setAboutScreenDialogAppear(boolean aboutScreenDialogAppear) {
        this.aboutScreenDialogAppear = aboutScreenDialogAppear;
    }

    public List<Integer> getIntegerListOfSentStatistics() {
        return integerListOfSentStatistics;
    }

    public void setIntegerListOfSentStatistics(List<Integer> integerListOfSentStatistics) {
        this.integerListOfSentStatistics = integerListOfSentStatistics;
    }

    public int getVolumePressedIndex() {
        return volumePressedIndex;
    }

    public void setVolumePressedIndex(int volumePressedIndex) {
        this.volumePressedIndex = volumePressedIndex;
    }

    public void setPpfDialogAppear(boolean appear) {
        this.ppfDialogAppear = appear;
    }

    public boolean isPpfDialogAppear() {
        return ppfDialogAppear;
    }

    public int getLastFragmentBeforeFAQWasLunched() {
        return lastFragmentBeforeFAQWasLunched;
    }

    public void setLastFragmentBeforeFAQWasLunched(int lastFragmentBeforeFAQWasLunched) {
        this.lastFragmentBeforeFAQWasLunched = lastFragmentBeforeFAQWasLunched;
    }

    public HashMap<Integer, Integer> getPositionsOfFaqItemsExpanded() {
        return positionsOfFaqItemsExpanded;
    }

    public void setPositionsOfFaqItemsExpanded(HashMap<Integer, Integer> positionsOfFaqItemsExpanded) {
        this.positionsOfFaqItemsExpanded = positionsOfFaqItemsExpanded;
    }

    public void setFaqItems(List<FAQItem> faqItems) {
        this.faqItems = faqItems;
    }

    public List<FAQItem> getFaqItems() {
        return faqItems;
    }

    public void setItemsWithQuery(List<FAQItem> itemsWithQuery) {
        this.itemsWithQuery = itemsWithQuery;
    }

    public List<FAQItem> getItemsWithQuery() {
        return itemsWithQuery;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public String getQuery() {
        return query;
    }

    /**
     * Fills the one held QuickGuideData in place. Device type and language come from the
     * arguments; document and page types use index 0 of the AppUtils lookups.
     */
    public void setQuickGuideObject(String lang, String initialDeviceType){
        quickGuideData.setDevice_type(initialDeviceType);
        String docType = AppUtils.getDocTypeString(0);
        quickGuideData.setDoc_type(docType);
        String pageType = AppUtils.getPageTypeString(0);
        quickGuideData.setPage_type(pageType);
        // The device version is derived in two steps: the initial device type string is converted
        // to a device id, and that id is turned into the version string.
        String deviceTypeVersion = AppUtils.getDeviceVersionString(AppUtils.convertInitialHeadsetStringToDeviceID(initialDeviceType));
        quickGuideData.setDevice_version(deviceTypeVersion);
        quickGuideData.setLanguage(lang);
    }

    public QuickGuideData getQuickGuideData(){
        return quickGuideData;
    }

    public boolean isEditHotDiaLDialogAppear() {
        return editHotDiaLDialogAppear;
    }

    public void setEditHotDiaLDialogAppear(boolean editHotDiaLDialogAppear) {
        this.editHotDiaLDialogAppear = editHotDiaLDialogAppear;
    }

    public void setChangeGroupNameDialogAppear(boolean x){
        this.isChangeGroupNameDialogAppear = x;
    }

    public boolean isChangeGroupNameDialogAppear() {
        return isChangeGroupNameDialogAppear;
    }
}
