/*
 * Binds a list of Rider objects to rows of a RecyclerView, one row per list entry.
 * onCreateViewHolder inflates a row layout and wraps it in a RiderViewHolder; onBindViewHolder
 * then styles that row from the rider's range, clickability, group size limit, private chat and
 * unicast state, and last hands the rider to the holder's handleMyData. Styling happens in passes
 * where later passes overwrite earlier ones, so the order of the blocks in onBindViewHolder
 * decides the final look. The adapter keeps the caller's list itself, so changes the caller makes
 * to that list change what getItemCount and binding see.
 */
package com.weldetro.customobjects;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RiderViewHolder> {

    private final static String TAG = "RecycleViewAdapter";
    /**
     * Debug logging below runs only when this flag from Debug is true.
     */
    private final static boolean D = Debug.DEBUG_RECYCLE_VIEW_ADAPTER;

    /**
     * Compared against Rider.getRiderUnicastState(); values other than 1 and 2 match neither
     * unicast branch in onBindViewHolder.
     */
    private final int BUTTON_STATE_FADED = 0;
    private final int BUTTON_STATE_OFF = 1;
    private final int BUTTON_STATE_ON = 2;


    private List<Rider> riderList;

    public RecycleViewAdapter(List<Rider> riderList) {

        this.riderList = riderList;
    }

    @Override
    public RiderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_pack_status_item_layout, parent, false);
        // Inflating with attachToRoot false and then setting these params makes every row span the
        // parent's width and take only the height its content needs.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,  RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RiderViewHolder(view, parent.getContext());
    }

    @Override
    public void onBindViewHolder(RiderViewHolder riderViewHolder, int i) { //i equals position
        // First pass: the enabled look only when the rider is both in range and clickable; every
        // other combination gets the disabled button and the fixed gray name color. The unicast
        // block further down may overwrite these for in-range riders.
        if(riderList.get(i).isInRange() && riderList.get(i).isRiderIsClickable()) {
            riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_enabled);
            riderViewHolder.getFriendlyName().setTextColor(Color.WHITE);
        } else if(riderList.get(i).isInRange() && !riderList.get(i).isRiderIsClickable()) {
            riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_disabled);
            riderViewHolder.getFriendlyName().setTextColor(Color.parseColor("#282828"));
        } else if(!riderList.get(i).isInRange() || !riderList.get(i).isRiderIsClickable()) {
            riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_disabled);
            riderViewHolder.getFriendlyName().setTextColor(Color.parseColor("#282828"));
        }

        riderViewHolder.getFriendlyName().setText(riderList.get(i).getFriendlyName());

        // Matches the limit against three capacity constants; only the minimum-capacity case also
        // turns the label red. A value matching none leaves the button as the recycled row last
        // had it and only logs when D is true.
        if(riderList.get(i).getGroupSizeLimitation() == SettersAndGetters.GROUPING_MIN_CAPACITY_NEW){
            riderViewHolder.getGroupSizeLimit().setBackgroundResource(R.drawable.pack_status_screen_limit_button_not_pressed);
            riderViewHolder.getGroupSizeLimit().setText(R.string.group_limit_botton_4_new);
            riderViewHolder.getGroupSizeLimit().setTextColor(Color.RED);
        }
        else if(riderList.get(i).getGroupSizeLimitation() == SettersAndGetters.GROUPING_MAX_CAPACITY){
            riderViewHolder.getGroupSizeLimit().setBackgroundResource(R.drawable.pack_status_screen_limit_button_not_pressed);
            riderViewHolder.getGroupSizeLimit().setText(R.string.group_limit_botton_10_new);
        }
        else if(riderList.get(i).getGroupSizeLimitation() == SettersAndGetters.GROUPING_MAX_CAPACITY_NEW){
            riderViewHolder.getGroupSizeLimit().setBackgroundResource(R.drawable.pack_status_screen_limit_button_not_pressed);
            riderViewHolder.getGroupSizeLimit().setText(R.string.group_limit_botton_15_new);
        } else {
            if(D) Log.d(TAG, "Bug -> illegal getGroupSizeLimitation number");
        }

        // Only in-range riders get unicast styling; with private chat configured the row uses the
        // unicast row backgrounds, otherwise an active rider gets the active background and an
        // idle one a transparent row.
        if(riderList.get(i).isInRange()) {
            if (riderList.get(i).isPrivateChatConfigured()) {
                // Active unicast: blue name and stop instructions, pressed select button, and a
                // transparent limit button, overriding the limit background set above.
                if (riderList.get(i).getRiderUnicastState() == BUTTON_STATE_ON) {
                    riderViewHolder.itemView.setBackgroundResource(R.drawable.pack_status_screen_row_unicast_active);
                    riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_pressed);
                    riderViewHolder.getUserInstructions().setText(R.string.pack_status_item_instructions_stop_unicast);
                    riderViewHolder.getUserInstructions().setTextColor(Color.BLUE);
                    riderViewHolder.getUserInstructions().setVisibility(View.VISIBLE);
                    riderViewHolder.getFriendlyName().setTextColor(Color.BLUE);
                    riderViewHolder.getGroupSizeLimit().setBackgroundResource(R.drawable.pack_status_screen_limit_button_transparent);
                } else if (riderList.get(i).getRiderUnicastState() == BUTTON_STATE_OFF) {
                    // Configured but idle: configured row background and pressed select button,
                    // with instruction visibility chosen by the connected device and text colors
                    // by clickability.
                    riderViewHolder.itemView.setBackgroundResource(R.drawable.pack_status_screen_row_unicast_configured);

                    // device types 19 and 24 get no start instructions
                    if(SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTPACK || SettersAndGetters.getDeviceConnected() == SettersAndGetters.DEVICE_CONNECTED_SMARTH) {
                        riderViewHolder.getUserInstructions().setVisibility(View.GONE);
                    } else {
                        riderViewHolder.getUserInstructions().setText(R.string.pack_status_item_instructions_start_unicast);
                        riderViewHolder.getUserInstructions().setVisibility(View.VISIBLE);
                    }
                    riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_pressed);

                    if (riderList.get(i).isRiderIsClickable()) {
                        riderViewHolder.getFriendlyName().setTextColor(Color.WHITE);
                        riderViewHolder.getUserInstructions().setTextColor(Color.WHITE);
                    } else if (!riderList.get(i).isRiderIsClickable()) {
                        riderViewHolder.getFriendlyName().setTextColor(Color.parseColor("#282828"));
                        riderViewHolder.getUserInstructions().setTextColor(Color.parseColor("#282828"));
                    } else {
                        if(D) Log.d(TAG, "Bug -> illegal isRiderIsClickable() value");
                    }
                }
            } else {
                if (riderList.get(i).getRiderUnicastState() == BUTTON_STATE_ON) {
                    riderViewHolder.itemView.setBackgroundResource(R.drawable.pack_status_screen_row_unicast_active);
                    riderViewHolder.getSelectRider().setBackgroundResource(android.R.color.transparent);
                    riderViewHolder.getUserInstructions().setText(R.string.pack_status_item_instructions_stop_unicast);
                    riderViewHolder.getUserInstructions().setTextColor(Color.BLUE);
                    riderViewHolder.getUserInstructions().setVisibility(View.VISIBLE);
                    riderViewHolder.getFriendlyName().setTextColor(Color.BLUE);

                } else if (riderList.get(i).getRiderUnicastState() == BUTTON_STATE_OFF) {
                    // Idle rider without private chat: the row background and instructions are
                    // cleared, and the select button again follows clickability.
                    riderViewHolder.itemView.setBackgroundResource(android.R.color.transparent);
                    riderViewHolder.getUserInstructions().setVisibility(View.GONE);

                    if(riderList.get(i).isRiderIsClickable()) {
                        riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_enabled);
                        riderViewHolder.getFriendlyName().setTextColor(Color.WHITE);
                    } else if(!riderList.get(i).isRiderIsClickable()) {
                        riderViewHolder.getSelectRider().setBackgroundResource(R.drawable.pack_status_screen_select_button_disabled);
                        riderViewHolder.getFriendlyName().setTextColor(Color.parseColor("#282828"));
                    } else {
                        if(D) Log.d(TAG, "Bug -> illegal isRiderIsClickable() value");
                    }
                }
            }
        }

        // Set from the rider's flag alone, independent of range and unicast state.
        riderViewHolder.itemView.setClickable(riderList.get(i).isRiderIsClickable());

        // Called after all styling in this method, passing the same Rider the styling was read
        // from.
        riderViewHolder.handleMyData(riderList.get(i));
    }

    @Override
    public int getItemCount() {
        return riderList.size();
    }
}
