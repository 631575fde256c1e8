/*
 * Fills navigation drawer rows from a list of strings. Each getView call inflates a fresh
 * custom_drawer_item row and puts the string at that position into its text view. When the
 * position equals one of the section indices held in static MainActivityHelper fields, it also
 * sets a left icon for that section. Rows that match no index keep plain text, and because rows
 * are never reused, no icon carries over from another row.
 */
package com.weldetro.customviews;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.weldetro.utils.MainActivityHelper;
import com.cardoapps.smartset.R;

import java.util.ArrayList;

public class AdapterClass extends ArrayAdapter<String> {

    Context context;
    /**
     * The empty list created here is replaced in the constructor by the caller's list, so
     * TextValue and the list passed in are one object and later changes to it show up here.
     */
    private ArrayList<String> TextValue = new ArrayList<String>();

    public AdapterClass(Context context,ArrayList<String> listDrawerMenuMain) {
        super(context,R.layout.custom_drawer_item,listDrawerMenuMain);
        this.context=context;
        TextValue = listDrawerMenuMain;

    }

    /**
     * convertView is ignored, so every call inflates a new row. Passing parent with attachToRoot
     * false lets the parent's layout params apply without adding the row to it.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // 1. Create inflater
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // 2. Get rowView from inflater
        View rowView = inflater.inflate(R.layout.custom_drawer_item, parent,
                false);



        TextView txtDrawerTitle = (TextView) rowView
                .findViewById(R.id.text_drawer);

        // Position runs from 0 to the adapter's count minus one; the count comes from the list
        // given to super, which is the same list read here.
        txtDrawerTitle.setText(TextValue.get(position));

        // The section checks are separate ifs, not else-if, so if two MainActivityHelper indices
        // hold the same value, both blocks run and the later one's drawables win. Each block first
        // sets the same text again, because the index equals position. For example, if
        // main_menu_current_position is 0, row 0 gets the main page icon to the left of its text.
        if(position== MainActivityHelper.main_menu_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.main_menu_current_position));
            // Arguments go left, top, right, bottom, and each drawable is sized to its intrinsic
            // width and height.
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_main_page), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.device_settings_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.device_settings_current_position));
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_device_settings), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.connectivity_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.connectivity_current_position));
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_connectivity), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.fm_settings_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.fm_settings_current_position));
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_radio_settings), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.volume_settings_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.volume_settings_current_position));
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_volume_settings), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.grouping_settings_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.grouping_settings_current_position));
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_pack_settings), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.app_settings_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.app_settings_current_position));
            // Only the app settings row fills the top slot, drawing the separator above its text
            // so it is set apart from the rows before it.
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_app_settings), //left
                    getContext().getResources().getDrawable(R.drawable.toolbar_headline_separator), //top
                    null, //right
                    null); //bottom
        }
        if(position== MainActivityHelper.troubleshooting_current_position)
        {
            txtDrawerTitle.setText(TextValue.get(MainActivityHelper.troubleshooting_current_position));
            txtDrawerTitle.setCompoundDrawablesWithIntrinsicBounds(
                    getContext().getResources().getDrawable(R.drawable.toolbar_icon_troubleshooting), //left
                    null, //top
                    null, //right
                    null); //bottom
        }
        // The returned row is always a new view, even when a recycled convertView was offered.
        return rowView;
    }
}
