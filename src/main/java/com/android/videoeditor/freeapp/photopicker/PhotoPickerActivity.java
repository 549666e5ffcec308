/*
 * Queries MediaStore for image file paths and shows each as a row with a thumbnail and a checkbox.
 * Every tap goes through toggle, which updates the list of chosen paths and the counter; the
 * adapter then redraws so each checkbox matches the list. Done returns the list with RESULT_OK and
 * closes the screen; backing out sets no result here.
 */
package com.android.videoeditor.freeapp.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androihd.videoeditor.freeapp.R;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Lists the device's photos, newest first; taps toggle them and Done returns them in tap order. */
public class PhotoPickerActivity extends AppCompatActivity {
    /**
     * Paths in tap order; each appears at most once, since toggle removes a chosen path instead of
     * adding it again.
     */
    private final ArrayList<String> selected = new ArrayList<>();
    private int maxCount;
    private Button doneButton;
    private TextView countText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_picker);
        // Falls back to 9 when the extra is absent; with 0 or less no photo can be picked.
        maxCount = getIntent().getIntExtra(PhotoPicker.EXTRA_MAX_COUNT, 9);
        countText = (TextView) findViewById(R.id.photo_picker_count);
        doneButton = (Button) findViewById(R.id.photo_picker_done);
        ListView listView = (ListView) findViewById(R.id.photo_picker_list);
        // The whole list is read before the screen shows; GIFs are included unless the extra says
        // otherwise.
        listView.setAdapter(new PhotoAdapter(loadPhotos(getIntent().getBooleanExtra(PhotoPicker.EXTRA_SHOW_GIF, true))));
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                data.putStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS, selected);
                setResult(Activity.RESULT_OK, data);
                finish();
            }
        });
        // Shows "0 / max" and disables Done, so an empty result cannot be returned.
        updateCount();
    }

    private List<String> loadPhotos(boolean showGif) {
        List<String> paths = new ArrayList<>();
        // With GIFs hidden the query skips rows whose MIME type is image/gif; with them shown no
        // filter applies.
        String selection = showGif ? null : MediaStore.Images.Media.MIME_TYPE + "!=?";
        String[] args = showGif ? null : new String[]{"image/gif"};
        // Sorting by DATE_ADDED descending puts the newest photos first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection, args, MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves the list empty rather than failing.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        return paths;
    }

    private void updateCount() {
        countText.setText(selected.size() + " / " + maxCount);
        doneButton.setEnabled(!selected.isEmpty());
    }

    /**
     * A chosen path is removed; an unchosen one is added only while under the cap, else a toast
     * states the limit. With maxCount 2 and two already picked, a third tap adds nothing.
     */
    private void toggle(String path) {
        if (selected.contains(path)) {
            selected.remove(path);
        } else if (selected.size() < maxCount) {
            selected.add(path);
        } else {
            Toast.makeText(this, "You can pick at most " + maxCount + " photos", Toast.LENGTH_SHORT).show();
        }
        updateCount();
    }

    private class PhotoAdapter extends ArrayAdapter<String> {
        PhotoAdapter(List<String> paths) {
            super(PhotoPickerActivity.this, R.layout.photo_picker_item, paths);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : getLayoutInflater().inflate(R.layout.photo_picker_item, parent, false);
            final String path = getItem(position);
            ImageView thumb = (ImageView) row.findViewById(R.id.photo_picker_thumb);
            CheckBox check = (CheckBox) row.findViewById(R.id.photo_picker_check);
            Glide.with(PhotoPickerActivity.this).load(new File(path)).into(thumb);
            check.setText(new File(path).getName());
            // Rows are recycled, so the check state comes from the list each time, not from the
            // row's earlier path.
            check.setChecked(selected.contains(path));
            View.OnClickListener click = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The CheckBox flips itself on click; redrawing resets it from the list, so a
                    // tap rejected at the cap leaves it unchecked.
                    toggle(path);
                    notifyDataSetChanged();
                }
            };
            row.setOnClickListener(click);
            // The checkbox takes its own clicks, so it needs the listener as well as the row.
            check.setOnClickListener(click);
            return row;
        }
    }
}
