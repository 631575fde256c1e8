/*
 * Feeds a list of volume items into a RecyclerView, inflating one row per holder and, on bind,
 * copying each item's arc progress value, arc background and title into that row.
 */
package com.weldetro.customobjects;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

import java.util.List;

public class VolumeRecycleViewAdapter extends RecyclerView.Adapter<VolumeViewHolder> {

    /**
     * Held by reference, not copied; getItemCount reads its size on every call.
     */
    private List<VolumeItem> volumeItems;
    private static final String TAG = "VolumeRecycleViewAdapter";
    private static final boolean D = Debug.DEBUG_VOLUME_RECYCLE_VIEW_ADAPTER;

    public VolumeRecycleViewAdapter(List<VolumeItem> volumeItems) {
        this.volumeItems = volumeItems;
    }
    @Override
    public VolumeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_volume_item_layout, parent, false);
        // Forces full width and wrap-content height on the inflated row, replacing the layout
        // params that inflate gave it.
        v.setLayoutParams(new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT,
                RecyclerView.LayoutParams.WRAP_CONTENT));
        return new VolumeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(VolumeViewHolder holder, int position) {
        updateFields(holder, position);
    }
    private void updateFields(VolumeViewHolder volumeViewHolder, int position) {
        // Progress is copied on every API level; the background and title are set only from API 16
        // on, where View.setBackground exists, so older devices keep the layout's own title and
        // background.
        volumeViewHolder.getArcProgress().setProgress(volumeItems.get(position).getArcProgress().getProgress());
        int intVersion = Build.VERSION.SDK_INT;
        if (intVersion >= 16) {
            volumeViewHolder.getArcProgress().setBackground(volumeItems.get(position).getArcProgress().getBackground());
            volumeViewHolder.getVolumeTitle().setText(volumeItems.get(position).getVolumeTitle());
            if (volumeItems.get(position).getVolumeState() == ServiceStructures.getCurrentVolume() &&
                    volumeItems.get(position).getVolumePosition() == 0) {
            }
        }
    }

    @Override
    public int getItemCount() {
        return volumeItems.size();
    }
}
