/*
 * Backs a grid with one icon-over-label tile per name. getView builds a tile only when no recycled
 * one is given, then rebinds both children for the position.
 */
package com.android.videoeditor.freeapp.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tile per feature of My files: its icon above its label. Names and icons pair by index.
 */
public class FeatureGridAdapter extends BaseAdapter {

    private final Context context;
    private final String[] names;
    /**
     * Needs at least as many entries as names, since getCount uses names and getView indexes both
     * arrays.
     */
    private final int[] iconIds;

    public FeatureGridAdapter(Context context, String[] names, int[] iconIds) {
        this.context = context;
        this.names = names;
        this.iconIds = iconIds;
    }

    @Override
    public int getCount() {
        return names.length;
    }

    @Override
    public Object getItem(int position) {
        return names[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, as items are plain array entries.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is taken to be a tile made below, with the icon as child 0 and the label
        // as child 1.
        LinearLayout tile = (LinearLayout) convertView;
        if (tile == null) {
            tile = new LinearLayout(context);
            tile.setOrientation(LinearLayout.VERTICAL);
            tile.setGravity(Gravity.CENTER);
            tile.addView(new ImageView(context));
            tile.addView(new TextView(context));
        }
        ((ImageView) tile.getChildAt(0)).setImageResource(iconIds[position]);
        ((TextView) tile.getChildAt(1)).setText(names[position]);
        return tile;
    }
}
