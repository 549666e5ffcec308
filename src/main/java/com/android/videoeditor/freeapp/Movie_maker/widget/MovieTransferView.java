/*
 * Fills a row with one cell per TransitionItem and reports the tapped item to one
 * TransferCallback; show and hide toggle the whole menu. The row comes from this view's own
 * children, so setItemList works only once they exist.
 */
package com.android.videoeditor.freeapp.Movie_maker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androihd.videoeditor.freeapp.R;

import java.util.List;

/** The transition menu (layout movie_menu_transfer): a row of items; a tap picks that transition. */
public class MovieTransferView extends LinearLayout {
    public interface TransferCallback {
        void onTransitionSelected(TransitionItem item);
    }

    private TransferCallback callback;

    public MovieTransferView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemList(List<TransitionItem> items) {
        // Searched among this view's children; if the row is absent this yields null and the next
        // line throws.
        LinearLayout list = (LinearLayout) findViewById(R.id.movie_transfer_list);
        // Clearing first makes each call replace the cells rather than append to them.
        list.removeAllViews();
        // 64 dp in pixels: density 2 gives a 128 px icon and 16 px of padding on each side.
        int size = (int) (64 * getResources().getDisplayMetrics().density);
        for (final TransitionItem item : items) {
            LinearLayout cell = new LinearLayout(getContext());
            cell.setOrientation(VERTICAL);
            cell.setGravity(Gravity.CENTER_HORIZONTAL);
            cell.setPadding(size / 8, size / 8, size / 8, size / 8);
            ImageView image = new ImageView(getContext());
            image.setImageResource(item.image);
            cell.addView(image, new LayoutParams(size, size));
            TextView name = new TextView(getContext());
            name.setText(item.name);
            name.setTextColor(0xFFFFFFFF);
            cell.addView(name, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Each listener captures its own item and reads callback at tap time, so a callback
            // set after the list still gets taps.
            cell.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        callback.onTransitionSelected(item);
                    }
                }
            });
            list.addView(cell);
        }
    }

    public void setTransferCallback(TransferCallback callback) {
        this.callback = callback;
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE also frees the space the menu took in its parent.
        setVisibility(GONE);
    }
}
