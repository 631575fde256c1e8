/*
 * Holds a group as seen from a member: name, master, two masks concatenated into an id, this
 * member's id, rider and unicast counters, two member-id lists and a map of
 * GroupObject.GroupMemberObject entries keyed by member id. It follows GroupObject's mask-to-id
 * rule and member map, but has no capacity or member-limit fields and adds a master string.
 * Getters return the stored lists and map themselves rather than copies, so changes through them
 * change this object.
 */
package com.weldetro.customobjects;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberGroupObject {
	
	 private  String group_name = "";
	 private  String group_master = "";
	 private  String group_id = "";
	 private  String group_mask_a = "";
	 private  String group_mask_b = "";
	 private  int member_id = 0;
	 private  int group_riders_a = 0;
	 private  int group_riders_b = 0;
	 /**
	  * Both unicast counters start at 15 here, unlike GroupObject where they start at 0.
	  */
	 private  int group_unicast_a = 15;
	 private  int group_unicast_b = 15;
	 private  ArrayList<Integer> ridersMemberIdList = new ArrayList<>();
	 private ArrayList<Integer> unicastMemberIdList = new ArrayList<>();
	  
	private  HashMap<Integer,GroupObject.GroupMemberObject> group_members = new HashMap<>();

	public String getGroupName() {
		return group_name;
	}

	public void setGroupName(String groupName) {
		group_name = groupName;
	}

	public String getGroupMaster() {
		return group_master;
	}

	public void setGroupMaster(String groupMaster) {
		group_master = groupMaster;
	}

	public String getGroupID() {
		return group_id;
	}
	
	public String getGroupMaskA() {
		return group_mask_a;
	}

	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * As in GroupObject, each mask setter rebuilds the id as mask A followed by mask B, so an id
	 * set through setGroup_id lasts only until the next mask change.
	 */
	public void setGroupMaskA(String groupMaskA) {
		group_mask_a = groupMaskA;
		setGroup_id(group_mask_a + group_mask_b);
	}

	public String getGroupMaskB() {
		return group_mask_b;
	}

	public void setGroupMaskB(String groupMaskB) {
		group_mask_b = groupMaskB;
		setGroup_id(group_mask_a + group_mask_b);
	}

	public int getGroupMemberID() {
		return member_id;
	}
	
	public void setGroupMemberID(int memberID) {
		member_id = memberID;
	}

	public int getGroup_riders_a() {
		return group_riders_a;
	}

	public void setGroup_riders_a(int group_riders_a) {
		this.group_riders_a = group_riders_a;
	}

	public int getGroup_riders_b() {
		return group_riders_b;
	}

	public void setGroup_riders_b(int group_riders_b) {
		this.group_riders_b = group_riders_b;
	}

	public int getGroup_unicast_a() {
		return group_unicast_a;
	}

	public void setGroup_unicast_a(int group_unicast_a) {
		this.group_unicast_a = group_unicast_a;
	}

	public int getGroup_unicast_b() {
		return group_unicast_b;
	}

	public void setGroup_unicast_b(int group_unicast_b) {
		this.group_unicast_b = group_unicast_b;
	}

	public ArrayList<Integer> getRidersMemberIdList() {
		return ridersMemberIdList;
	}

	public void setRidersMemberIdList(ArrayList<Integer> ridersMemberIdList) {
		this.ridersMemberIdList = ridersMemberIdList;
	}

	public ArrayList<Integer> getUnicastMemberIdList() {
		return unicastMemberIdList;
	}

	public void setUnicastMemberIdList(ArrayList<Integer> unicastMemberIdList) {
		this.unicastMemberIdList = unicastMemberIdList;
	}

	public HashMap<Integer,GroupObject.GroupMemberObject> getGroup_members() {
		return group_members;
	}

	public void setGroup_members(HashMap<Integer,GroupObject.GroupMemberObject> group_members) {
		this.group_members = group_members;
	}

	/**
	 * Returns null for an id with no entry; setGroupMember replaces any existing entry for the
	 * same id.
	 */
	public GroupObject.GroupMemberObject getGroupMember(int memberId){
		return group_members.get(memberId);
	}

	public  void  setGroupMember(int memberId, GroupObject.GroupMemberObject groupMemberObject){
		group_members.put(memberId, groupMemberObject);
	}
}
