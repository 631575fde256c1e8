package com.weldetro.customobjects;

import android.widget.ImageView;

/**
 * One row of the troubleshooting, feedback and app settings lists. The adapter reads the
 * picture's drawable as a BitmapDrawable, so the picture must be set and hold a bitmap before the
 * item is bound.
 */
public class TroubleshootingItem {

    private String categoryTitle;
    private ImageView categoryPicture;

    public TroubleshootingItem()
    {

    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    public ImageView getCategoryPicture() {
        return categoryPicture;
    }

    public void setCategoryPicture(ImageView categoryPicture) {
        this.categoryPicture = categoryPicture;
    }

}
