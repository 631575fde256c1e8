/*
 * Plain data holder for one unicast target: the rider's two address strings, its unicast status
 * and member id, the group id and group masks, and two member-id mask parts. RiderViewHolder
 * creates and fills these objects, stores them in MyModel and passes them to Packetier to build
 * unicast packets.
 */
package com.weldetro.customobjects;

public class UnicastRider {
    private String riderBdaddress;
    private String riderBdaddrOrigion;
    private int riderUnicastStatus;
    private int riderUnicastMemberId;
    private String groupId;
    private String group_mask_a;
    private String group_mask_b;
    private int memberIdMaskPart1;
    private int memberIdMaskPart2;

    public UnicastRider() {
        riderBdaddress = "";
        riderBdaddrOrigion = "22:33:44";
        riderUnicastStatus = 0;
        // The default member id 15 lies outside the 0 to 14 range the save methods accept, and
        // tryToStartUnicastCall skips a rider still holding it, so a new object has no effect
        // until a member id is set.
        riderUnicastMemberId = 15;
        groupId = "";
        group_mask_a = "";
        group_mask_b = "";
        // Mask parts hold the first and second bytes of the member-id mask, widened to int; they
        // stay 0 until a save method sets them.
        memberIdMaskPart1 = 0;
        memberIdMaskPart2 = 0;
    }

    public String getRiderBdaddress() {
        return riderBdaddress;
    }

    public void setRiderBdaddress(String riderBdaddress) {
        this.riderBdaddress = riderBdaddress;
    }

    public String getRiderBdaddrOrigion() {
        return riderBdaddrOrigion;
    }

    public void setRiderBdaddrOrigion(String riderBdaddrOrigion) {
        this.riderBdaddrOrigion = riderBdaddrOrigion;
    }

    public int getRiderUnicastStatus() {
        return riderUnicastStatus;
    }

    public void setRiderUnicastStatus(int riderUnicastStatus) {
        this.riderUnicastStatus = riderUnicastStatus;
    }

    public int getRiderUnicastMemberId() {
        return riderUnicastMemberId;
    }

    public void setRiderUnicastMemberId(int riderUnicastMemberId) {
        this.riderUnicastMemberId = riderUnicastMemberId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroup_mask_a() {
        return group_mask_a;
    }

    public void setGroup_mask_a(String group_mask_a) {
        this.group_mask_a = group_mask_a;
    }

    public String getGroup_mask_b() {
        return group_mask_b;
    }

    public void setGroup_mask_b(String group_mask_b) {
        this.group_mask_b = group_mask_b;
    }

    public int getMemberIdMaskPart1() {
        return memberIdMaskPart1;
    }

    public void setMemberIdMaskPart1(int memberIdMaskPart1) {
        this.memberIdMaskPart1 = memberIdMaskPart1;
    }

    public int getMemberIdMaskPart2() {
        return memberIdMaskPart2;
    }

    public void setMemberIdMaskPart2(int memberIdMaskPart2) {
        this.memberIdMaskPart2 = memberIdMaskPart2;
    }
}
