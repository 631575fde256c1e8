/*
 * Holds the icon and title views of one troubleshooting row, which the adapter fills through the
 * getters. When the row is tapped while one of three settings fragments is active, the tapped
 * position is recorded in ServiceStructures as the current troubleshooting item; on any other
 * fragment the tap is ignored.
 */
package com.weldetro.customobjects;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldetro.cardoremotecontrol.FragmentManagerLogic;
import com.weldetro.cardoremotecontrol.SettersAndGetters;
import com.weldetro.structures.ServiceStructures;
import com.weldetro.utils.Debug;
import com.cardoapps.smartset.R;

public class TroubleshootingViewHolder extends RecyclerView.ViewHolder  {


    private static final String TAG = "TroubleshootingViewHolder";
    private static final boolean D = Debug.DEBUG_TROUBLESHOOTING_VIEW_HOLDER;
    private TextView categoryTitle;
    private ImageView categoryImage;

    public TroubleshootingViewHolder(final View itemView) {
        super(itemView);

        setCategoryImage((ImageView) itemView.findViewById(R.id.troubleshooting_category_icon));
        setCategoryTitle((TextView) itemView.findViewById(R.id.troubleshooting_category_title));


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_APP ||
                        SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_TROUBLESHOOTING ||
                        SettersAndGetters.getCurrentActiveGeneralFragment() == FragmentManagerLogic.FRAGMENT_SETTINGS_FEEDBACK) {
                    // getAdapterPosition is read at click time, so it follows the row's current
                    // place after list changes, and it can be NO_POSITION (-1) while a layout
                    // update is pending.
                    ServiceStructures.setCurrentTroubleshootingItem(getAdapterPosition());
                }
            }
        });
    }

    public ImageView getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(ImageView categoryImage) {
        this.categoryImage = categoryImage;
    }

    public TextView getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(TextView categoryTitle) {
        this.categoryTitle = categoryTitle;
    }
}
