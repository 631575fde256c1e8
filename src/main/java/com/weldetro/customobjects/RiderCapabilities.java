/*
 * Plain holder of per-member capability numbers, created fresh for each
 * GroupObject.GroupMemberObject and replaceable through its setter; it has no logic beyond field
 * access.
 */
package com.weldetro.customobjects;

public class RiderCapabilities {

    /**
     * All fields are plain ints defaulting to 0, including the two named like flags, so nothing
     * here tells an unset value from a real 0.
     */
    private int maxGroupMembers;
    private int dmcVersion;
    private int isBridgeDisable;
    private int isUnicastDisable;
    private int max_mpr;
    private int maxTalkerSimultaneously;


    /**
     * Leaves every field at 0; callers fill values through the setters.
     */
    public RiderCapabilities() {
    }

    public int getMaxGroupMembers() {
        return maxGroupMembers;
    }

    public void setMaxGroupMembers(int maxGroupMembers) {
        this.maxGroupMembers = maxGroupMembers;
    }

    public int getDmcVersion() {
        return dmcVersion;
    }

    public void setDmcVersion(int dmcVersion) {
        this.dmcVersion = dmcVersion;
    }

    public int getIsBridgeDisable() {
        return isBridgeDisable;
    }

    public void setIsBridgeDisable(int isBridgeDisable) {
        this.isBridgeDisable = isBridgeDisable;
    }

    public int getIsUnicastDisable() {
        return isUnicastDisable;
    }

    public void setIsUnicastDisable(int isUnicastDisable) {
        this.isUnicastDisable = isUnicastDisable;
    }

    public int getMax_mpr() {
        return max_mpr;
    }

    public void setMax_mpr(int max_mpr) {
        this.max_mpr = max_mpr;
    }

    public int getMaxTalkerSimultaneously() {
        return maxTalkerSimultaneously;
    }

    public void setMaxTalkerSimultaneously(int maxTalkerSimultaneously) {
        this.maxTalkerSimultaneously = maxTalkerSimultaneously;
    }
}
