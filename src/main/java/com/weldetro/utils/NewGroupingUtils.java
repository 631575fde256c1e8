/*
 * Stores two lists of groups, admin and member, as JSON strings in one private SharedPreferences
 * file, and looks up, checks or rewrites entries in them. Every method reads its list afresh and
 * decodes it with Gson. Only the two addNew...ToMemory methods write a list back. Groups match on
 * group ID, ignoring case, and the first match wins. The boolean from isGroupNew... and the index
 * from indexOf... fit the isNewGroup and position parameters of addNew...ToMemory, whose returned
 * slot is the index the setActive... methods look up again.
 */
package com.weldetro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewGroupingUtils
{
	//Debug
	private static final String TAG = "GROUPING UTILS";
	/**
	 * Guards every Log.d call in this class; when false, nothing is logged.
	 */
	private static final boolean D = Debug.DEBUG_GROUPING_UTILS;

	/**
	 * Looks up the group's position in the stored admin list and hands kind 1 with that index to
	 * SettersAndGetters.setActiveGroup. The group must already be saved; if the list is absent or
	 * no ID matches, nothing is set.
	 */
	public static void setActiveAdminGroup(GroupObject groupObject, Context context)
	{
		if(D)
		{
			Log.d(TAG, "setActiveAdminGroup");
		}
		
		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		// When the key is absent, the empty default decodes to null, which the check below
		// handles.
		String list_of_groups = pref.getString("admin_groups_array", "");
		Gson gson = new Gson();
		// The anonymous TypeToken subclass keeps the generic element type, so Gson builds
		// GroupObject entries rather than generic maps.
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_admin_groups = gson.fromJson(list_of_groups, collectionType);
		
		if(list_of_admin_groups == null)
		{
			if(D)
			{
				Log.d(TAG, "---> No Admin groups");
			}
			
			return;
		}
		
		String groupID = groupObject.getGroupID();
		int indexOfActiveGroup;
		
		for(indexOfActiveGroup = 0; indexOfActiveGroup < list_of_admin_groups.size(); indexOfActiveGroup++)
		{
			if(list_of_admin_groups.get(indexOfActiveGroup).getGroupID().equalsIgnoreCase(groupID))
			{
				// 1 = admin group
				SettersAndGetters.setActiveGroup(1, indexOfActiveGroup);
				// Stops at the first match, so reaching the end of the loop means no stored ID
				// matched, which is only logged.
				return;
			}
		}
		
		if(D)
		{
			Log.d(TAG, "---> Error , should have found a group to active");
		}
	}

	/**
	 * Same lookup as setActiveAdminGroup, but over the member list and passing kind 2.
	 */
	public static void setActiveMemberGroup(GroupObject groupObject, Context context)
	{
		if(D)
		{
			Log.d(TAG, "setActiveMemberGroup");
		}
		
		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("member_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_member_groups = gson.fromJson(list_of_groups, collectionType);
		
		if(list_of_member_groups == null)
		{
			if(D)
			{
				Log.d(TAG, "---> No Member groups");
			}
			
			return;
		}
		
		String groupID = groupObject.getGroupID();
		int indexOfActiveGroup;
		
		for(indexOfActiveGroup = 0; indexOfActiveGroup < list_of_member_groups.size(); indexOfActiveGroup++)
		{
			if(list_of_member_groups.get(indexOfActiveGroup).getGroupID().equalsIgnoreCase(groupID))
			{
				// 2 = member group
				SettersAndGetters.setActiveGroup(2, indexOfActiveGroup);
				return;
			}
		}
		
		if(D)
		{
			Log.d(TAG, "---> Error , should have found a group to active");
		}
	}

	/**
	 * Returns the stored admin group at the given index, or null when no list is stored or the
	 * index is past the end. For example, with 3 stored groups, index 2 gives the third entry and
	 * index 3 gives null.
	 */
	public static GroupObject getAdminGroup(int indexOfActiveGroup, Context context)
	{
		if(D)
		{
			Log.d(TAG, "getAdminGroup");
		}
		
		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("admin_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_admin_groups = gson.fromJson(list_of_groups, collectionType);
		
		if(list_of_admin_groups == null)
		{
			if(D)
			{
				Log.d(TAG, "---> No Admin groups");
			}
			
			return null;
		}
		
		if(indexOfActiveGroup < list_of_admin_groups.size())
		{
			return list_of_admin_groups.get(indexOfActiveGroup);
		}
		else
		{
			if(D)
			{
				Log.d(TAG, "---> Invalid Admin index");
			}
			
			return null;
		}
	}

	/**
	 * Reads the member list as MemberGroupObject entries, unlike the other member methods, which
	 * decode the same JSON as GroupObject; the bounds handling matches getAdminGroup.
	 */
	public static MemberGroupObject getMemberGroup(int indexOfActiveGroup, Context context)
	{
		if(D)
		{
			Log.d(TAG, "getMemberGroup");
		}

		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("member_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<MemberGroupObject>>(){}.getType();
		List<MemberGroupObject> list_of_member_groups = gson.fromJson(list_of_groups, collectionType);

		if(list_of_member_groups == null)
		{
			if(D)
			{
				Log.d(TAG, "---> No Member groups");
			}

			return null;
		}

		if(indexOfActiveGroup < list_of_member_groups.size())
		{
			return list_of_member_groups.get(indexOfActiveGroup);
		}
		else
		{
			if(D)
			{
				Log.d(TAG, "---> Invalid Member index");
			}

			return null;
		}
	}

	/**
	 * Returns true when no stored admin group has this ID. A missing list counts as empty, so the
	 * answer is then true.
	 */
	public static boolean isGroupNewAdminGroup(GroupObject groupObject, Context context)
	{
		if(D)
		{
			Log.d(TAG, "isGroupNewAdminGroup");
		}
		
		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("admin_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_admin_groups = gson.fromJson(list_of_groups, collectionType);
		
		if(list_of_admin_groups == null)
		{
			list_of_admin_groups = new ArrayList<GroupObject>();
		}

		String groupID = groupObject.getGroupID();
		int position;
		boolean isGroupNewGroup = true;
		
		for(position = 0; position < list_of_admin_groups.size(); position++)
		{
			if(list_of_admin_groups.get(position).getGroupID().equalsIgnoreCase(groupID))
			{
				isGroupNewGroup = false;
				// Replaces the entry only in the decoded copy, which is never saved, so stored
				// data is unchanged.
				list_of_admin_groups.set(position, groupObject);
				break;
			}
		}
		
		if(isGroupNewGroup)
		{
			if(D)
			{
				Log.d(TAG, "---> true");
			}
			
			return true;
		}
		else
		{
			if(D)
			{
				Log.d(TAG, "---> false");
			}
			
			return false;
		}
	}

	/**
	 * Returns the index of the first stored admin group with a matching ID, or 100 when none
	 * matches.
	 */
	public static int indexOfGroupNewAdminGroup(GroupObject groupObject, Context context)
	{
		if(D)
		{
			Log.d(TAG, "indexOfGroupNewAdminGroup");
		}
		
		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("admin_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_admin_groups = gson.fromJson(list_of_groups, collectionType);
		
		if(list_of_admin_groups == null)
		{
			list_of_admin_groups = new ArrayList<GroupObject>();
		}

		String groupID = groupObject.getGroupID();
		int position;

		for(position = 0; position < list_of_admin_groups.size(); position++)
		{
			if(list_of_admin_groups.get(position).getGroupID().equalsIgnoreCase(groupID))
			{
				list_of_admin_groups.set(position, groupObject);

				if(D)
				{
					Log.d(TAG, "---> Index of the group is - " + position);
				}

				// The replacement above stays in the local copy, so only the index matters to the
				// caller.
				return position;
			}
		}

		if(D)
		{
			Log.d(TAG, "---> Invalid , no group");
		}

		// 100 marks a group that isn't stored
		return 100;
	}

	/**
	 * Member-list counterpart of isGroupNewAdminGroup, with the same empty-list and no-save
	 * behaviour.
	 */
	public static boolean isGroupNewMemberGroup(GroupObject groupObject, Context context)
	{
		if(D)
		{
			Log.d(TAG, "isGroupNewMemberGroup");
		}

		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("member_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_member_groups = gson.fromJson(list_of_groups, collectionType);

		if(list_of_member_groups == null)
		{
			list_of_member_groups = new ArrayList<GroupObject>();
		}

		String groupID = groupObject.getGroupID();
		int position;
		boolean isGroupNewGroup = true;

		for(position = 0; position < list_of_member_groups.size(); position++)
		{
			if(list_of_member_groups.get(position).getGroupID().equalsIgnoreCase(groupID))
			{
				isGroupNewGroup = false;
				list_of_member_groups.set(position, groupObject);
				break;
			}
		}

		if(isGroupNewGroup)
		{
			if(D)
			{
				Log.d(TAG, "---> true");
			}

			return true;
		}
		else
		{
			if(D)
			{
				Log.d(TAG, "---> false");
			}

			return false;
		}
	}

	/**
	 * Member-list counterpart of indexOfGroupNewAdminGroup, including the 100 return when no ID
	 * matches.
	 */
	public static int indexOfNewMemberGroup(GroupObject groupObject, Context context)
	{
		if(D)
		{
			Log.d(TAG, "indexOfNewMemberGroup");
		}

		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		String list_of_groups = pref.getString("member_groups_array", "");
		Gson gson = new Gson();
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_member_groups = gson.fromJson(list_of_groups, collectionType);

		if(list_of_member_groups == null)
		{
			list_of_member_groups = new ArrayList<GroupObject>();
		}

		String groupID = groupObject.getGroupID();
		int position;

		for(position = 0; position < list_of_member_groups.size(); position++)
		{
			if(list_of_member_groups.get(position).getGroupID().equalsIgnoreCase(groupID))
			{
				list_of_member_groups.set(position, groupObject);

				if(D)
				{
					Log.d(TAG, "---> Index of the group is - " + position);
				}

				return position;
			}
		}

		if(D)
		{
			Log.d(TAG, "---> Invalid , no group");
		}

		// 100 marks a group that isn't stored
		return 100;
	}

	/**
	 * Writes a group into the stored admin list and returns the slot used. A new group is
	 * appended, or overwrites slot 0 when six are stored, and the passed position is ignored.
	 * Otherwise the entry at position is replaced and keeps its stored name. Example: with 4
	 * stored, a new group goes to index 4 and 4 is returned; with 6 stored, it replaces index 0
	 * and 0 is returned.
	 */
	public static int addNewAdminGroupToMemory(GroupObject groupObject, boolean isNewGroup, int position, Context context)
	{
		if(D)
		{
			Log.d(TAG, "addNewAdminGroupToMemory - isNewGroup : " + isNewGroup);
		}
		
		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		Gson gson = new Gson();
		String list_of_groups = pref.getString("admin_groups_array", "");
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_admin_groups = gson.fromJson(list_of_groups, collectionType);
		
		if(list_of_admin_groups == null)
		{
			list_of_admin_groups = new ArrayList<GroupObject>();
		}
		
		if(isNewGroup)
		{
			// At most 6 groups are kept; when full, the first slot is overwritten
			if(list_of_admin_groups.size() < 6)
			{
				list_of_admin_groups.add(groupObject);
				// After the add, the new entry is last, so its index is size minus one.
				position = (list_of_admin_groups.size() - 1);
			}
			else
			{
				list_of_admin_groups.set(0, groupObject);
				position = 0;
			}
		}
		else
		{
			try 
			{
				if(D)
				{
					Log.d(TAG, "---> list_of_admin_groups set in index - " + position);
				}
				
				// Copies the stored name onto the incoming object before storing it, so an update
				// never changes a group's name; this alters the caller's object too.
				groupObject.setGroupName(list_of_admin_groups.get(position).getGroupName());
				list_of_admin_groups.set(position, groupObject);
			} 
			catch (IndexOutOfBoundsException e) 
			{
				if(D)
				{
					Log.d(TAG, "---> list_of_admin_groups set - IndexOutOfBoundsException");
				}
				
				// When position is out of range, for example the 100 from indexOf..., nothing is
				// replaced, 0 is returned, and the unchanged list is still saved below.
				position = 0;
			}
		}

		list_of_groups = gson.toJson(list_of_admin_groups);
		editor.putString("admin_groups_array", list_of_groups);
		// commit writes synchronously before returning, so a read right after sees the new list.
		editor.commit();
		
		return position;
	}

	/**
	 * Member-list counterpart of addNewAdminGroupToMemory, with the same six-slot limit, name
	 * carry-over and fallback to 0.
	 */
	public static int addNewMemberGroupToMemory(GroupObject groupObject, boolean isNewGroup, int position, Context context)
	{
		if(D)
		{
			Log.d(TAG, "addNewMemberGroupToMemory - isNewGroup : " + isNewGroup);
		}

		SharedPreferences pref = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
		Editor editor = pref.edit();
		Gson gson = new Gson();
		String list_of_groups = pref.getString("member_groups_array", "");
		Type collectionType = new TypeToken<ArrayList<GroupObject>>(){}.getType();
		List<GroupObject> list_of_member_groups = gson.fromJson(list_of_groups, collectionType);

		if(list_of_member_groups == null)
		{
			list_of_member_groups = new ArrayList<GroupObject>();
		}

		if(isNewGroup)
		{
			// At most 6 groups are kept; when full, the first slot is overwritten
			if(list_of_member_groups.size() < 6)
			{
				list_of_member_groups.add(groupObject);
				position = (list_of_member_groups.size() - 1);
			}
			else
			{
				list_of_member_groups.set(0, groupObject);
				position = 0;
			}
		}
		else
		{
			try
			{
				groupObject.setGroupName(list_of_member_groups.get(position).getGroupName());
				list_of_member_groups.set(position, groupObject);
			}
			catch (IndexOutOfBoundsException e)
			{
				if(D)
				{
					Log.d(TAG, "---> list_of_member_groups set - IndexOutOfBoundsException");
				}

				position = 0;
			}
		}

		list_of_groups = gson.toJson(list_of_member_groups);
		editor.putString("member_groups_array", list_of_groups);
		editor.commit();

		return position;
	}
}
