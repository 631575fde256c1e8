/*
 * Holds one group's state as plain mutable fields: a name, two mask strings whose concatenation
 * becomes the group id, capacity and member counts, two lists of member ids, and a map from member
 * id to GroupMemberObject. The mask setters are the only methods here that derive a value; every
 * other accessor reads or replaces a field as is. Getters hand back the stored list and map
 * objects themselves, so callers that change them change this group's state directly. The nested
 * GroupMemberObject carries per-member address, name and capabilities data and is also used by
 * MemberGroupObject.
 */
package com.weldetro.customobjects;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Glog;

import java.util.ArrayList;
import java.util.HashMap;

public class GroupObject {
	
	 private  String group_name = "";
	 private  String group_id = "";
	 /**
	  * Both masks start empty, so group_id stays empty until a mask setter or setGroup_id runs.
	  */
	 private  String group_mask_a = "";
	 private  String group_mask_b = "";
	 private  int group_capacity = 0;
	 private  int member_id = 0;
	 private  int max_members = 0;
	 private  int group_riders_a = 0;
	 private  int group_riders_b = 0;
	 private  int group_unicast_a = 0;
	 private  int group_unicast_b = 0;
	 private  ArrayList<Integer> ridersMemberIdList = new ArrayList<>();
	 private ArrayList<Integer> unicastMemberIdList = new ArrayList<>();

	/**
	 * Keyed by member id; a second put for the same id replaces the earlier member.
	 */
	private  HashMap<Integer,GroupMemberObject> group_members = new HashMap<>();

	public  String getGroupName() {
		return group_name;
	}

	public  void setGroupName(String groupName) {
		group_name = groupName;
	}

	public  String getGroupID(){
		return group_id;
	}

	public  String getGroupMaskA() {
		return group_mask_a;
	}

	/**
	 * Rebuilds the id from both masks each time, so the masks can be set in either order and the
	 * id ends as A followed by B; with A "01" and B "FF" it becomes "01FF". Any value passed to
	 * setGroup_id earlier is overwritten here.
	 */
	public  void setGroupMaskA(String groupMaskA) {
		group_mask_a = groupMaskA;
		setGroup_id(group_mask_a + group_mask_b);
	}

	public  String getGroupMaskB() {
		return group_mask_b;
	}

	public  void setGroupMaskB(String groupMaskB) {
		group_mask_b = groupMaskB;
		setGroup_id(group_mask_a + group_mask_b);
	}

	public  int getGroupCapacity() {
		return group_capacity;
	}

	public  void setGroupCapacity(int groupCapacity) {
		group_capacity = groupCapacity;
	}
	
	/**
	 * Returns the map field itself, not a copy.
	 */
	public  HashMap<Integer,GroupMemberObject> getGroupMembers() {
		return group_members;
	}

	public  void setGroupMembers(HashMap<Integer, GroupMemberObject> groupMembers) {
		group_members = groupMembers;
	}

	/**
	 * Returns null when no member is stored under the id, as HashMap.get does.
	 */
	public GroupMemberObject getGroupMember(int memberId){
		return group_members.get(memberId);
	}

	public  void  setGroupMember(int memberId, GroupMemberObject groupMemberObject){
		group_members.put(memberId, groupMemberObject);
	}

	/**
	 * Writes group_id directly without touching the masks; the next call to either mask setter
	 * replaces this value.
	 */
	public void setGroup_id(String group_id) {
		this.group_id = group_id;
	}

	/**
	 * Writes the same field as setGroupCapacity.
	 */
	public void setGroup_capacity(int group_capacity) {
		this.group_capacity = group_capacity;
	}

	public int getMember_id() {
		return member_id;
	}

	public void setMember_id(int member_id) {
		this.member_id = member_id;
	}

	public int getMax_members() {
		return max_members;
	}

	public void setMax_members(int max_members) {
		this.max_members = max_members;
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

	/**
	 * The field is assigned before the size is logged, so a null list is stored and then makes
	 * size() throw NullPointerException.
	 */
	public void setRidersMemberIdList(ArrayList<Integer> ridersMemberIdList) {
		this.ridersMemberIdList = ridersMemberIdList;
		Glog.log("setRidersMemberIdList",ridersMemberIdList.size());
	}

	public ArrayList<Integer> getUnicastMemberIdList() {
		return unicastMemberIdList;
	}

	public void setUnicastMemberIdList(ArrayList<Integer> unicastMemberIdList) {
		this.unicastMemberIdList = unicastMemberIdList;
	}

	/**
	 * Static, so a member can be created without an enclosing group, as MemberGroupObject does
	 * through its own map.
	 */
	public static class GroupMemberObject{

		private String member_bdaddress = "";
		private String member_bdaddr_orgin = "";
		private String member_name = "";
		private int member_id = 0;
		private int capabilities_a = 0;
		private int capabilities_b = 0;
		private int capabilities_c = 0;
		private ArrayList<Integer> memberCapabilitiesList = new ArrayList<>();
		/**
		 * Each member starts with its own RiderCapabilities whose values are all 0.
		 */
		private RiderCapabilities riderCapabilities = new RiderCapabilities();
		private int memberNameLength = 0;

		public GroupMemberObject() {
		}

		public String getMemberBdAddress() {
			return member_bdaddress;
		}

		/**
		 * Also overwrites the member name with the display name from SettersAndGetters, so a
		 * caller wanting a different name must call setMemberName after this method.
		 */
		public void setMemberBdAdress(String memberBdAddress) {
			member_bdaddress = memberBdAddress;
			setMemberName(SettersAndGetters.getDisplayName());
		}

		public String getMemberBdAddressOrgin() {
			return member_bdaddr_orgin;
		}

		public void setMemberBdAdressOrgin(String memberBdAddressOrgin) {
			member_bdaddr_orgin = memberBdAddressOrgin;
		}

		public String getMemberName() {
			return member_name;
		}

		public void setMemberName(String memberName) {
			member_name = memberName;
		}

		public int getMember_id() {
			return member_id;
		}
		public void setMember_id(int member_id) {
			this.member_id = member_id;
		}

		public int getCapabilities_a() {
			return capabilities_a;
		}

		public void setCapabilities_a(int capabilities_a) {
			this.capabilities_a = capabilities_a;
		}

		public int getCapabilities_b() {
			return capabilities_b;
		}

		public void setCapabilities_b(int capabilities_b) {
			this.capabilities_b = capabilities_b;
		}

		public int getCapabilities_c() {
			return capabilities_c;
		}

		public void setCapabilities_c(int capabilities_c) {
			this.capabilities_c = capabilities_c;
		}

		public ArrayList<Integer> getMemberCapabilitiesList() {
			return memberCapabilitiesList;
		}

		public void setMemberCapabilitiesList(ArrayList<Integer> memberCapabilitiesList) {
			this.memberCapabilitiesList = memberCapabilitiesList;
		}

		public int getMemberNameLength() {
			return memberNameLength;
		}

		public void setMemberNameLength(int memberNameLength) {
			this.memberNameLength = memberNameLength;
		}

		public RiderCapabilities getRiderCapabilities() {
			return riderCapabilities;
		}

		public void setRiderCapabilities(RiderCapabilities riderCapabilities) {
			this.riderCapabilities = riderCapabilities;
		}
	}
}
