/*
 * Builds each grid cell as a bare ImageView and has Picasso fill it from the entry's "url", with a
 * placeholder until the image arrives.
 */
package com.solbefen.agri_trader_directory.Background_Image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.solbefen.agri_trader_directory.R;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

import java.util.List;

/**
 * One cell, 100dp high, for each background image in the gallery's grid.
 */
class ImageAdapter extends ArrayAdapter<JSONObject> {

    ImageAdapter(Context context, List<JSONObject> images) {
        // Resource 0, since getView builds its own views and never inflates a layout.
        super(context, 0, images);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because this adapter only ever hands out ImageViews to recycle.
        ImageView cell = (ImageView) convertView;
        if (cell == null) {
            cell = new ImageView(getContext());
            // 100dp in pixels: at density 2.0 the cell is 200 px high.
            int size = (int) (100 * getContext().getResources().getDisplayMetrics().density);
            cell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, size));
        }
        Picasso.with(getContext())
                .load(getItem(position).optString("url"))
                .placeholder(R.drawable.profile_placeholder)
                .fit().centerCrop().into(cell);
        return cell;
    }
}
