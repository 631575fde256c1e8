/*
 * Backs one row of a RecyclerView: the holder keeps the row's ArcProgress gauge and title TextView
 * and records which row the user touches. A tap stores the row's adapter position in the static
 * SettersAndGetters.indexTouchOnVolume and passes it to ServiceStructures.setCurrentVolume, but
 * only when it differs from the stored index, so repeated taps on one row send nothing further.
 */
package com.weldetro.customobjects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;
import com.github.lzyzsd.circleprogress.ArcProgress;

public class VolumeViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG ="VolumeViewHolder";
    private static final boolean D = Debug.DEBUG_VOLUME_VIEW_HOLDER;

    private TextView volumeTitle;
    private ArcProgress arcProgress;




    public VolumeViewHolder(View view) {
        super(view);

        setArcProgress((ArcProgress) view.findViewById(R.id.arc_progress));
        setVolumeTitle((TextView) view.findViewById(R.id.volumeText));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while an adapter update
                // is pending, and that value then goes through the same compare-and-store path.
                int temp=getAdapterPosition();
                if(temp!= SettersAndGetters.indexTouchOnVolume) {
                    SettersAndGetters.indexTouchOnVolume = temp;
                    ServiceStructures.setCurrentVolume(getAdapterPosition());
                }
            }
        });
    }

    public TextView getVolumeTitle() {
        return volumeTitle;
    }

    public void setVolumeTitle(TextView volumeTitle) {
        this.volumeTitle = volumeTitle;
    }
    public ArcProgress getArcProgress() {
        return arcProgress;
    }

    /**
     * Beyond storing the view, this resets the gauge: progress 100, empty suffix and bottom text,
     * and text size 0, so the arc shows no number inside it.
     */
    public void setArcProgress(ArcProgress arcProgress) {
        this.arcProgress = arcProgress;
        this.arcProgress.setProgress(100);
        this.arcProgress.setSuffixText("");
        this.arcProgress.setBottomText("");
        this.arcProgress.setTextSize(0.0f);

    }
}
