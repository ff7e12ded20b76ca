/*
 * Adapter that draws each int in colorList as a colored swatch row and marks the row whose color
 * equals selectedColor with padding and a visible check image. Rows are recycled through
 * ColorListHolder stored in the view tag. selectedColor is static, so every adapter instance
 * shares one selection.
 */
package com.garnevik.watchface.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.garnevik.watchface.base.R;
import com.garnevik.watchface.base.fragment.ColorFragment;

import java.util.List;

public class ColorListAdapter extends BaseAdapter {

    // DECLARE VARIABLES
    private Context context;
    private List<Integer> colorList;
    private int layoutResourceId;
    /**
     * Static, so calling setSelectedColor on one adapter changes what every instance highlights.
     */
    private static int selectedColor = 0;

    private AdapterSelectedRowCallbacks mCallBack;

    /**
     * The constructor assigns the fragment to this type, so ColorFragment must implement it.
     */
    public interface AdapterSelectedRowCallbacks {
        public void onRowItemSelected(int id);
    }

    // CONSTRUCTOR
    public ColorListAdapter(Context context, ColorFragment fragment, int layoutResourceId, List<Integer> colorList) {
        // Must be an Activity, since getView casts it to one in order to inflate rows.
        this.context = context;
        this.layoutResourceId = layoutResourceId;
        this.colorList = colorList;
        mCallBack = fragment;
    }

    @Override
    public int getCount() {
        return colorList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Doesn't redraw anything itself; the new selection shows only when rows are next bound by
     * getView.
     */
    public void setSelectedColor(int color) {
        selectedColor = color;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        View v = convertView;
        ColorListHolder holder;

        // A new row is inflated only when there is no recycled view, and its swatch view is cached
        // in the tag to skip the lookup next time.
        if (v == null) {

            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            v = inflater.inflate(layoutResourceId, parent, false);
            holder = new ColorListHolder();
            holder.vColor = v.findViewById(R.id.vColorItem);
            v.setTag(holder);

        } else {

            holder = (ColorListHolder) v.getTag();

        }


        if (colorList != null) {
            holder.vColor.setBackgroundColor(colorList.get(position));

            int padding = 0;
            RelativeLayout colorSelectedRL = (RelativeLayout) v.findViewById(R.id.rlColorContainer);
            ImageView imgSelected = (ImageView) v.findViewById(R.id.imgSelected);

            // The Integer is unboxed for the comparison, so this compares color values rather than
            // object identity.
            if (colorList.get(position) == selectedColor) {
                padding = (int) context.getResources().getDimension(R.dimen.small);
                colorSelectedRL.setPadding(padding, padding, padding, padding);
                imgSelected.setVisibility(View.VISIBLE);
            }
            else {
                // Padding is reset to 0 here because a recycled row may still carry the padding it
                // had as the selected row.
                colorSelectedRL.setPadding(padding, padding, padding, padding);
                imgSelected.setVisibility(View.INVISIBLE);
                colorSelectedRL.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
            }
        }

        return v;
    }

    // HOLDER CLASS FOR FAST RENDERING
    class ColorListHolder {
        View vColor;
    }

}
