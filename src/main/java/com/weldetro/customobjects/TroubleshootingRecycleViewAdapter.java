/*
 * Feeds a list of troubleshooting items into a RecyclerView, inflating one row layout per holder
 * and copying each item's picture and title into it on bind. The title colour of the first
 * inflated row is kept as the default, so a recycled row that was recoloured can be restored when
 * it is bound to another position.
 */
package com.weldetro.customobjects;

import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.List;

public class TroubleshootingRecycleViewAdapter extends RecyclerView.Adapter<TroubleshootingViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size on every call.
     */
    private List<TroubleshootingItem> troubleshootingItems;
    private final static String TAG = "TroubleshootingRecycleViewAdapter";
    private static final boolean D = Debug.DEBUG_TROUBLESHOOTING_RECYCLE_VIEW_ADAPTER;
    /**
     * Captured once from the first holder created; null until then, and while null the restore
     * step is skipped.
     */
    private ColorStateList defaultTitleColors;

    public TroubleshootingRecycleViewAdapter(List<TroubleshootingItem> troubleshootingItems) {
        this.troubleshootingItems = troubleshootingItems;
    }
    @Override
    public TroubleshootingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_settings_troubleshooting_item_layout, parent, false);
        // Forces full width and wrap-content height on the inflated row, replacing the layout
        // params that inflate gave it.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        TroubleshootingViewHolder holder = new TroubleshootingViewHolder(v);
        if(defaultTitleColors == null) {
            defaultTitleColors = holder.getCategoryTitle().getTextColors();
        }
        return holder;
    }
    @Override
    public void onBindViewHolder(TroubleshootingViewHolder holder, int position) {
        updateFields(holder, position);
    }

    private void updateFields(TroubleshootingViewHolder troubleshootingViewHolder, int position) {
        // The item's picture view must hold a BitmapDrawable, or this cast throws; its bitmap is
        // put straight into the row's image.
        Bitmap bitmap = ((BitmapDrawable)troubleshootingItems.get(position).getCategoryPicture().getDrawable()).getBitmap();
        troubleshootingViewHolder.getCategoryImage().setImageBitmap(bitmap);
        troubleshootingViewHolder.getCategoryTitle().setText(troubleshootingItems.get(position).getCategoryTitle());
        // Row 3 under fragment 11 is white while the headset is connected, grey otherwise;
        // other rows get the layout's default colour back.
        if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_APP && position == 3) {
            if(SettersAndGetters.getHsConneted()) {
                troubleshootingViewHolder.getCategoryTitle().setTextColor(Color.WHITE);
            }
            else {
                troubleshootingViewHolder.getCategoryTitle().setTextColor(Color.GRAY);
            }
        }
        else if(defaultTitleColors != null) {
            // Restoring the default matters because holders are recycled: a holder that showed row
            // 3 grey or white would otherwise keep that colour at another position.
            troubleshootingViewHolder.getCategoryTitle().setTextColor(defaultTitleColors);
        }
    }
    @Override
    public int getItemCount() {
        return troubleshootingItems.size();
    }
}
