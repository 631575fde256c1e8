/*
 * Keeps two lists of groups, admin (GroupObject) and member (MemberGroupObject), as Gson JSON
 * arrays under admin_groups_array and member_groups_array in the private preferences file
 * shared_preferences_file. Nothing is cached: every method reads and deserializes the stored
 * string again, and only the addNew methods and getNewMemberGroupIndex write it back. Lookups
 * match groups by ID, ignoring case, while adding a new group matches by masks A and B. The
 * indexOf methods return 100 when nothing matches, and the addNew methods accept that value as
 * indexToAdd.
 */
package com.weldetro.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.weldetro.cardoremotecontrol.MyModel;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.customobjects.GroupObject;
import com.weldetro.customobjects.MemberGroupObject;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class GroupingUtils {


    private final static String TAG = "GROUPING UTILS";
    /**
     * Read once at class initialization.
     */
    private final static boolean D = Debug.DEBUG_GROUPING_UTILS;


    /**
     * Looks up the ID of activeGroup, ignoring case, in the stored admin list and passes 1 with
     * the matching position to SettersAndGetters.setActiveGroup; the member variant passes 2.
     * Example: stored IDs [ab, CD] with ID cd give setActiveGroup(1,1). With nothing stored, or no
     * match, it only logs and changes nothing.
     */
    public static void setActiveAdminGroup(GroupObject activeGroup , Context context) {
        if(D) Log.d(TAG, "setActiveAdminGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<GroupObject> mlist;

        // Get the list of Admin Groups from memory
        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("admin_groups_array","");
        // Gson returns null for the empty default string, so a missing key ends in the null branch
        // below.
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<GroupObject>>(){}.getType());

        if (mlist==null) {
            if(D) Log.d(TAG, "---> No Admin groups");
            return;
        }

        String id = activeGroup.getGroupID();

        // The first match wins, so if two stored groups share an ID that differs only in case, the
        // lower index is recorded.
        for(int i=0; i<mlist.size(); i++){
            if (mlist.get(i).getGroupID().equalsIgnoreCase(id)){
                SettersAndGetters.setActiveGroup(1,i);
                return;
            }
        }

        if(D) Log.d(TAG, "---> Error , should have found a group to active");
    }


    /**
     * Same lookup as setActiveAdminGroup, but over the member list, recording list type 2.
     */
    public static void setActiveMemberGroup(MemberGroupObject activeGroup , Context context) {
        if(D) Log.d(TAG, "setActiveMemberGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<MemberGroupObject> mlist;

        // Get the list of Member Groups from memory
        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("member_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<MemberGroupObject>>(){}.getType());

        if (mlist==null) {
            if(D) Log.d(TAG, "---> No Member groups");
            return;
        }

        String id = activeGroup.getGroupID();

        for(int i=0; i<mlist.size(); i++){
            if (mlist.get(i).getGroupID().equalsIgnoreCase(id)){
                SettersAndGetters.setActiveGroup(2,i);
                return;
            }
        }

        if(D) Log.d(TAG, "---> Error , should have found a group to active");
    }


    /**
     * Returns a newly deserialized copy, so changes to it are not stored until it is passed back
     * through addNewAdminGroupToMemory. Only the upper bound is checked, so callers must pass a
     * non-negative index. The value 100, or any index at or past the size, gives null.
     */
    public static GroupObject getAdminGroup(int index , Context context) {
        if(D) Log.d(TAG, "getAdminGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<GroupObject> mlist;


        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("admin_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<GroupObject>>(){}.getType());

        if (mlist==null) {
            if(D) Log.d(TAG, "---> No Admin groups");
            return null;
        }

        if (index < mlist.size()){
            return mlist.get(index);
        }else{
            if(D) Log.d(TAG, "---> Invalid Admin index");
            return null;
        }

    }



    /**
     * Member counterpart of getAdminGroup, with the same copy behaviour and the same bounds rule.
     */
    public static MemberGroupObject getMemberGroup(int index , Context context) {
        if(D) Log.d(TAG, "getMemberGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<MemberGroupObject> mlist;


        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("member_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<MemberGroupObject>>(){}.getType());

        if (mlist==null) {
            if(D) Log.d(TAG, "---> No Member groups");
            return null;
        }

        if (index < mlist.size()){
            return mlist.get(index);
        }else{
            if(D) Log.d(TAG, "---> Invalid Member index");
            return null;
        }

    }



    /**
     * Returns false when a stored admin group has the same ID, ignoring case, and true otherwise,
     * including when nothing is stored.
     */
    public static boolean isGroupNewAdminGroup(GroupObject rt20Object,Context context) {
        if(D) Log.d(TAG, "isGroupNewAdminGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<GroupObject> mlist;

        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("admin_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<GroupObject>>(){}.getType());

        if (mlist==null) {
            mlist = new ArrayList<>();
        }

        String id = rt20Object.getGroupID();

        for(int i=0; i<mlist.size(); i++){
            if (mlist.get(i).getGroupID().equalsIgnoreCase(id)){
                mlist.set(i,rt20Object); // Replace the group found with the new one
                if(D) Log.d(TAG,"---> false");
                return false;
            }
        }

        if(D) Log.d(TAG,"---> true");

        return true;

    }



    /**
     * Finds the stored admin group with the same ID, ignoring case, and returns its index, or 100
     * when none matches or nothing is stored. On a match, unless MyModel reports that Change Name
     * was pressed, the stored name is copied onto rt20Object, which changes the caller's object.
     * Example: a stored name Home and an incoming name Group 3 leave rt20Object named Home, and
     * its index is returned.
     */
    public static int indexOfGroupNewAdminGroup(GroupObject rt20Object,Context context) {
        if(D) Log.d(TAG, "indexOfGroupNewAdminGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<GroupObject> mlist;

        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("admin_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<GroupObject>>(){}.getType());

        if (mlist==null) {
            mlist = new ArrayList<>();
        }

        String id = rt20Object.getGroupID();

        for(int i=0; i<mlist.size(); i++){
            if (mlist.get(i).getGroupID().equalsIgnoreCase(id)){

                //
                // If the user did not press on "Change Name" --> use the same group name
                //
                if (!MyModel.getInstance().isChangeGroupNamePressed()){
                    if (!mlist.get(i).getGroupName().equals(rt20Object.getGroupName())){
                        rt20Object.setGroupName(mlist.get(i).getGroupName());
                    }
                }

                mlist.set(i,rt20Object); // Replace the group found with the new one


                if(D) Log.d(TAG,"---> Index of the group is - " + i);
                return i;
            }
        }

        if(D) Log.d(TAG,"---> Invalid , no group");
        // 100 is the not-found marker. Passed to addNewAdminGroupToMemory with isNewFlag false, it
        // fails the set there and comes back as 0, which holds while the list has no more than 100
        // entries.
        return 100;

    }


    /**
     * Member-list version of isGroupNewAdminGroup: false on an ID match ignoring case, true
     * otherwise or when nothing is stored.
     */
    public static boolean isGroupNewMemberGroup(MemberGroupObject rt20Object,Context context) {
        if(D) Log.d(TAG, "isGroupNewMemberGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<MemberGroupObject> mlist;

        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("member_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<MemberGroupObject>>(){}.getType());

        if (mlist==null) {
            mlist = new ArrayList<>();
        }

        String id = rt20Object.getGroupID();

        for(int i=0; i<mlist.size(); i++){
            if (mlist.get(i).getGroupID().equalsIgnoreCase(id)){
                mlist.set(i,rt20Object); // Replace the group found with the new one
                if(D) Log.d(TAG,"---> false");
                return false;
            }
        }

        if(D) Log.d(TAG,"---> true");
        return true;

    }

    /**
     * Member-list version of indexOfGroupNewAdminGroup, with the same name carry-over onto
     * rt20Object and the same 100 marker.
     */
    public static int indexOfNewMemberGroup(MemberGroupObject rt20Object,Context context) {
        if(D) Log.d(TAG, "indexOfNewMemberGroup");

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        Gson gson;
        String prefListAdminGroupObjects;
        List<MemberGroupObject> mlist;

        gson = new Gson();
        prefListAdminGroupObjects = sharedPrefs.getString("member_groups_array","");
        mlist = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<MemberGroupObject>>(){}.getType());

        if (mlist==null) {
            mlist = new ArrayList<>();
        }

        String id = rt20Object.getGroupID();

        for(int i=0; i<mlist.size(); i++){
            if (mlist.get(i).getGroupID().equalsIgnoreCase(id)){

                //
                // If the user did not press on "Change Name" --> use the same group name
                //
                if (!MyModel.getInstance().isChangeGroupNamePressed()){
                    if (!mlist.get(i).getGroupName().equals(rt20Object.getGroupName())){
                        rt20Object.setGroupName(mlist.get(i).getGroupName());
                    }
                }

                mlist.set(i,rt20Object); // Replace the group found with the new one


                if(D) Log.d(TAG,"---> Index of the group is - " + i);
                return i;
            }
        }

        if(D) Log.d(TAG,"---> Invalid , no group");
        return 100;
    }


    /**
     * Stores adminGroupObject and returns the slot it ends up in. With isNewFlag true, indexToAdd
     * is ignored: stored groups whose masks A and B both equal the new one's are dropped, then the
     * new group is appended. With isNewFlag false, slot indexToAdd is overwritten. The whole list
     * is then saved with commit, which blocks the calling thread until it is written.
     */
    public static int addNewAdminGroupToMemory(GroupObject adminGroupObject, boolean isNewFlag, int indexToAdd ,Context context) {
        if(D) Log.d(TAG, "addNewAdminGroupToMemory - isNewGroup : "  + isNewFlag);


        // Get the list of admin groups from memory
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String prefListAdminGroupObjects = sharedPrefs.getString("admin_groups_array","");
        List<GroupObject> list_of_admin_groups = gson.fromJson(prefListAdminGroupObjects, new TypeToken<ArrayList<GroupObject>>(){}.getType());

        if (list_of_admin_groups ==null) {
            list_of_admin_groups = new ArrayList<>();
        }


        if (isNewFlag){
            // The size test runs before duplicates are removed. A full list of six therefore
            // always overwrites slot 0, with no mask check, even if one of its entries has the
            // same masks.
            if (list_of_admin_groups.size()<6) { // There is place
                ArrayList<Integer> index_list = new ArrayList<>();
                // Delete all same groups
                for (int i = 0; i < list_of_admin_groups.size(); i++) {
                    // Each match copies its stored name onto the incoming object, so with several
                    // matches the last one's name is kept. Example: stored [A, B, C] with B
                    // matching become [A, C, new], with new carrying B's name, and 2 is returned.
                    if (list_of_admin_groups.get(i).getGroupMaskA().equals(adminGroupObject.getGroupMaskA()) &&
                            list_of_admin_groups.get(i).getGroupMaskB().equals(adminGroupObject.getGroupMaskB())) {
                        adminGroupObject.setGroupName(list_of_admin_groups.get(i).getGroupName()); // Keep the stored group name
                        index_list.add(i);
                    }
                }
                if (index_list.size()>0) {
                    // Remove from the highest index down so earlier removals don't shift later ones
                    for (int i = index_list.size() - 1; i >= 0; i--) {
                        list_of_admin_groups.remove((int)index_list.get(i));
                    }
                }
                list_of_admin_groups.add(adminGroupObject); // Add the new group to list
                indexToAdd = list_of_admin_groups.size()-1;
            }else{
                // Example: with six stored, the new group replaces the first entry, the other five
                // stay, and 0 is returned.
                list_of_admin_groups.set(0,adminGroupObject); // Replace group 0
                indexToAdd = 0;
            }

        }else{

            /*
                Here we can receive data has index = 100 because of invalid data or cannot find group
             */
            try{
                if (D) Log.d(TAG,"---> list_of_admin_groups set in index - " + indexToAdd);
                // An index at or past the size, such as 100, or a negative index throws. The catch
                // leaves the list unchanged, it is still saved below, and 0 is returned.
                list_of_admin_groups.set(indexToAdd, adminGroupObject);
            }catch (java.lang.IndexOutOfBoundsException e){
                if(D) Log.d(TAG, "---> list_of_admin_groups set - IndexOutOfBoundsException");
                indexToAdd = 0;
            }
        }

        // Save the array in to memory
        editor.putString("admin_groups_array", gson.toJson(list_of_admin_groups));
        editor.commit();

        return indexToAdd;

    }

    /**
     * Member-list version of addNewAdminGroupToMemory, with the same six-entry check, mask-based
     * replacement, name carry-over and index rules.
     */
    public static int addNewMemberGroupToMemory(MemberGroupObject memberGroupObject, boolean isNewFlag, int indexToAdd,Context context) {
        if(D) Log.d(TAG, "addNewMemberGroupToMemory - isNewGroup : " + isNewFlag);


        // Get the list of member groups from memory
        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String prefListMemberGroupObjects = sharedPrefs.getString("member_groups_array","");
        List<MemberGroupObject> list_of_member_groups = gson.fromJson(prefListMemberGroupObjects, new TypeToken<ArrayList<MemberGroupObject>>(){}.getType());

        if (list_of_member_groups ==null) {
            list_of_member_groups = new ArrayList<>();
        }

        if (isNewFlag){
            if (list_of_member_groups.size()<6) { // There is place

                ArrayList<Integer> index_list = new ArrayList<>();
                for (int i = 0; i < list_of_member_groups.size(); i++) {
                    if (list_of_member_groups.get(i).getGroupMaskA().equals(memberGroupObject.getGroupMaskA()) &&
                            list_of_member_groups.get(i).getGroupMaskB().equals(memberGroupObject.getGroupMaskB())) {
                        memberGroupObject.setGroupName(list_of_member_groups.get(i).getGroupName()); // Keep the stored group name
                        index_list.add(i);
                    }
                }
                if (index_list.size()>0) {
                    // Remove from the highest index down so earlier removals don't shift later ones
                    for (int i = index_list.size() - 1; i >= 0; i--) {
                        list_of_member_groups.remove((int)index_list.get(i));
                    }
                }
                list_of_member_groups.add(memberGroupObject); // Add the new group to list
                indexToAdd = list_of_member_groups.size()-1;
            }else{
                list_of_member_groups.set(0,memberGroupObject); // Replace group 0
                indexToAdd = 0;
            }

        }else{

            /*
                Here we can receive data has index = 100 because of invalid data or cannot find group
             */
            try {
                // An out-of-range indexToAdd, including 100, leaves the list unchanged and returns
                // 0, as in the admin version.
                list_of_member_groups.set(indexToAdd, memberGroupObject);
            }catch (java.lang.IndexOutOfBoundsException e){
                if(D) Log.d(TAG, "---> list_of_member_groups set - IndexOutOfBoundsException");
                indexToAdd = 0;
            }
        }

        // Save the array in to memory
        editor.putString("member_groups_array", gson.toJson(list_of_member_groups));
        editor.commit();

        return indexToAdd;
    }




    /**
     * While fewer than six member groups are stored, returns the stored count, the slot a new
     * group is appended at: 3 stored gives 3. At six or more it returns 0, the slot a new group
     * would overwrite.
     */
    public static int getNewMemberGroupIndex(Context context){
        // Besides working out the slot, this writes the list back, so an absent key holds an empty
        // JSON array after the first call.
        if(D) Log.d(TAG, "getNewMemberGroupIndex");
        int result = 0;

        SharedPreferences sharedPrefs = context.getSharedPreferences("shared_preferences_file", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPrefs.edit();
        Gson gson = new Gson();
        String prefListMemberGroupObjects = sharedPrefs.getString("member_groups_array","");
        List<MemberGroupObject> list_of_member_groups = gson.fromJson(prefListMemberGroupObjects, new TypeToken<ArrayList<MemberGroupObject>>(){}.getType());

        if (list_of_member_groups ==null) {
            list_of_member_groups = new ArrayList<>();
        }

        if (list_of_member_groups.size()<6){ // There is place for new group
            result = list_of_member_groups.size();
        }else{ // Need to replace group in  index 0
            result = 0;
        }

        editor.putString("member_groups_array", gson.toJson(list_of_member_groups));
        editor.commit();

        return result;
    }

}
