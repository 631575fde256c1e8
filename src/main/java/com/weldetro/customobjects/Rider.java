/*
 * Plain mutable holder for one row of the rider list that RecycleViewAdapter reads when binding;
 * it has no logic beyond field access.
 */
package com.weldetro.customobjects;

public class Rider {

    /**
     * Fields keep Java defaults until set: false, 0 and null, so friendlyName is null for a rider
     * whose name was never set, and that value is passed as is to the row's text.
     */
    private boolean privateChatConfigured;
     private boolean inRange;
     private int riderMemberId;
     private String friendlyName;
     private int groupSizeLimitation;
     /**
      * Read by RecycleViewAdapter against its constants 0, 1 and 2; the default 0 matches neither
      * of the unicast branches it handles.
      */
     private int riderUnicastState;
     /**
      * Drives both the row's styling and whether the row view is clickable.
      */
     private boolean riderIsClickable;

//**************************************************************************************************
//                           Getters & Setters
//**************************************************************************************************
    public boolean isPrivateChatConfigured() {
        return privateChatConfigured;
    }

    public void setPrivateChatConfigured(boolean privateChatConfigured) {
        this.privateChatConfigured = privateChatConfigured;
    }

    public boolean isInRange() {
        return inRange;
    }

    public void setInRange(boolean inRange) {
        this.inRange = inRange;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    public void setFriendlyName(String friendlyName) {
        this.friendlyName = friendlyName;
    }

    public int getGroupSizeLimitation() {
        return groupSizeLimitation;
    }

    public void setGroupSizeLimitation(int groupSizeLimitation) {
        this.groupSizeLimitation = groupSizeLimitation;
    }

    public int getRiderUnicastState() {
        return riderUnicastState;
    }

    public void setRiderUnicastState(int riderUnicastState) {
        this.riderUnicastState = riderUnicastState;
    }

    public boolean isRiderIsClickable() {
        return riderIsClickable;
    }

    public void setRiderIsClickable(boolean riderIsClickable) {
        this.riderIsClickable = riderIsClickable;
    }

    public int getRiderMemberId() {
        return riderMemberId;
    }

    public void setRiderMemberId(int riderMemberId) {
        this.riderMemberId = riderMemberId;
    }
}
