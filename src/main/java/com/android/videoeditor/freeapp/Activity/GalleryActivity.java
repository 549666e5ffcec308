/*
 * Shows the device's videos grouped by the folder that holds them, as a grid of album cards.
 * onCreate checks storage permission and starts loader 102, whose CursorLoader queries the
 * external video store newest first. onLoadFinished hands the cursor to scanFolders, which
 * rebuilds the shared folders list and attaches a fresh GalleryAdapter. The adapter reads that
 * list for every cell and, on a tap, sends the chosen folder's name, video paths and count to
 * Gallery_list_Activity. Static helpers build a string from a stored table of character codes.
 */
package com.android.videoeditor.freeapp.Activity;

import android.Manifest;
import android.app.LoaderManager;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.DisplayMetrics;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.RequestBuilder;
import com.android.videoeditor.freeapp.FolderInfo;
import com.androihd.videoeditor.freeapp.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class GalleryActivity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    GalleryAdapter adapter;
    LinearLayout backButton;
    RequestOptions requestOptions;
    RequestBuilder<Drawable> requestBuilder;
    GridView galleryGrid;
    LinearLayout rootLayout;
    Typeface typeface;
    TextView fontText;

    /**
     * Static and shared by all instances; fillCodeTable(1) replaces the whole list rather than
     * appending to it.
     */
    public static ArrayList<Integer> codeTable;
    /**
     * Holds the video count of the folder most recently opened from the grid; being static, it
     * outlives the activity instance.
     */
    static int lastAlbumSize = 0;

    /**
     * Maps each code through shiftCode, casts the result to a char and appends the chars in list
     * order.
     */
    public static String buildStringFromCodes(ArrayList<Integer> arrayList) {
        StringBuilder sb = new StringBuilder();
        Iterator<Integer> it = arrayList.iterator();
        while (it.hasNext()) {
            sb.append(Character.toString((char) shiftCode(it.next().intValue())));
        }
        return sb.toString();
    }

    /**
     * Only an argument of 1 does anything: it installs a new seven-entry list. Any other value
     * leaves codeTable as it was, which is null if it was never filled.
     */
    public static void fillCodeTable(int i) {
        if (i == 1) {
            ArrayList arrayList = new ArrayList();
            codeTable = arrayList;
            arrayList.add(Integer.valueOf(127));
            codeTable.add(Integer.valueOf(139));
            codeTable.add(Integer.valueOf(139));
            codeTable.add(Integer.valueOf(135));
            codeTable.add(Integer.valueOf(81));
            codeTable.add(Integer.valueOf(70));
            codeTable.add(Integer.valueOf(70));
        }
    }

    // Each stored code is the character value shifted up by 23.
    public static int shiftCode(int i) {
        return i - 23;
    }

    /**
     * The table is rebuilt before decoding, so every call returns the same string.
     */
    public static String decodeLiteral() {
        fillCodeTable(1);
        return buildStringFromCodes(codeTable);
    }

    /**
     * The list the adapter reads. scanFolders and onCreateLoader assign a new list rather than
     * clearing the old one, so the adapter always sees the current field.
     */
    ArrayList<FolderInfo> folders;
    /**
     * Overwritten by getView for each row it binds, so it holds the folder of the last row drawn.
     */
    FolderInfo currentFolder;

    public GalleryActivity() {
        this.folders = new ArrayList<>();
    }

    /**
     * Queries only the _data column for the uri. It returns the first row's value, or null when
     * the cursor has no rows, and closes the cursor before returning.
     */
    public String getPathFromUri(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, new String[]{"_data"}, null, null, null);
        String path = cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("_data")) : null;
        cursor.close();
        return path;
    }

    // Groups the videos of the cursor by their parent folder.
    public void scanFolders(Loader<Cursor> loader, Cursor cursor) {
        // Starting from an empty list on each load keeps a reloaded cursor from adding its videos
        // on top of an earlier scan.
        this.folders = new ArrayList<>();
        try {
            int columnIndex = cursor.getColumnIndex("_data");
            // The do-while reads the current row before calling moveToNext, so the first row is
            // processed. Failures on a single row are logged and that row is skipped.
            cursor.moveToFirst();
            boolean found = false;
            int position = 0;
            do {
                try {
                    String path = cursor.getString(columnIndex);
                    File parentFile = new File(cursor.getString(columnIndex)).getParentFile();
                    int index;
                    // Linear search over the known folders, comparing paths case-insensitively, so
                    // /sdcard/DCIM/a.mp4 and /sdcard/dcim/b.mp4 fall into one folder.
                    for (index = 0; index < this.folders.size(); index++) {
                        try {
                            if (this.folders.get(index).getPath().equalsIgnoreCase(parentFile.getAbsolutePath())) {
                                found = true;
                                break;
                            }
                            found = false;
                        } catch (Exception ignored) {
                        }
                    }
                    if (index >= this.folders.size()) {
                        // no match: keep the previous position
                        index = position;
                    }
                    try {
                        // Builds a new list from the folder's existing paths plus this one and
                        // stores it back. Paths within a folder keep cursor order, which is newest
                        // first under the loader's sort.
                        if (found) {
                            ArrayList<String> paths = new ArrayList<>();
                            paths.addAll(this.folders.get(index).getVideoPaths());
                            paths.add(path);
                            this.folders.get(index).setVideoPaths(paths);
                        } else {
                            // A new folder starts with one path. Because the cursor is sorted by
                            // date taken, folders are added in the order of their newest video.
                            ArrayList<String> paths = new ArrayList<>();
                            paths.add(path);
                            FolderInfo folderInfo = new FolderInfo(parentFile.getAbsolutePath(), paths);
                            this.folders.add(folderInfo);
                        }
                    } catch (Exception ignored) {
                    }
                    position = index;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // A new adapter makes the grid redraw from the rebuilt folders list. Errors here are
            // dropped.
            this.adapter = new GalleryAdapter();
            this.galleryGrid.setAdapter(this.adapter);
        } catch (Exception e) {
        }
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE, which onCreate needs before it starts loading; without it the
     * activity closes.
     */
    public boolean hasStoragePermission() {
        // Below API 23 this returns true without a check.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 3 is handled.
        if (resultCode == RESULT_OK && requestCode == 3) {
            getPathFromUri(data.getData());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gallery);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll);
        this.galleryGrid = (GridView) findViewById(R.id.PhoneVideo);
        this.backButton = (LinearLayout) findViewById(R.id.Back);
        this.fontText = (TextView) findViewById(R.id.fonttxt);
        // The font is loaded once from assets and shared by the header text and every grid cell.
        this.typeface = Typeface.createFromAsset(getAssets(), "CircularStd-Book.otf");
        this.fontText.setTypeface(typeface);
        this.backButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                GalleryActivity.this.onBackPressed();
            }
        });
        // No disk cache, original size, centre crop. requestBuilder loads the launcher background
        // drawable with these options and serves as the thumbnail request shown while a folder's
        // first video loads.
        this.requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).override(Target.SIZE_ORIGINAL).centerCrop();
        this.requestBuilder = Glide.with(this).load(R.drawable.ic_launcher_background).apply(requestOptions);

        // finish() does not end this method, so the adapter below is still attached even when the
        // activity is closing.
        if (hasStoragePermission()) {
            getLoaderManager().initLoader(102, null, this);
        } else {
            finish();
        }
        // Binds an adapter over the still-empty list so the grid has one before the load
        // completes; scanFolders replaces it.
        this.adapter = new GalleryAdapter();
        this.galleryGrid.setAdapter(this.adapter);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        // Only loader id 102 is served; any other id gets null.
        if (i != 102) {
            return null;
        }
        this.folders = new ArrayList<>();
        // A null projection returns every column. Rows are sorted by datetaken descending, so the
        // newest videos come first.
        return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, "datetaken DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        // The cast is needed because the callbacks are implemented with raw types.
        scanFolders(loader, (Cursor) obj);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }


    /**
     * One grid cell per folder. Every call reads the outer folders field, so counts and items
     * follow whichever list is current.
     */
    class GalleryAdapter extends BaseAdapter {
        SparseBooleanArray selectedItems = new SparseBooleanArray();

        /**
         * Cached in the row's tag so that recycled rows skip the findViewById lookups.
         */
        private class ViewHolder {
            ImageView imageView;
            CardView cardView;
            TextView folderName;
            TextView countText;

            private ViewHolder() {

            }
        }

        GalleryAdapter() {
        }

        @Override
        public int getCount() {
            return GalleryActivity.this.folders.size();
        }

        @Override
        public Object getItem(int i) {
            return GalleryActivity.this.folders.get(i);
        }

        @Override
        public long getItemId(int i) {
            // A row's id is simply its position.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View rowView;
            ViewHolder viewHolder;
            if (view == null) {
                viewHolder = new ViewHolder();
                // Inflation happens only when no recycled view is supplied; with a null parent,
                // the layout's root parameters are not applied.
                rowView = LayoutInflater.from(GalleryActivity.this.getApplicationContext()).inflate(R.layout.gallery_folder, null);
                try {
                    viewHolder.imageView = (ImageView) rowView.findViewById(R.id.squareImageView_width);
                    viewHolder.folderName = (TextView) rowView.findViewById(R.id.tv_directory_name);
                    viewHolder.folderName.setTypeface(typeface);
                    viewHolder.countText = (TextView) rowView.findViewById(R.id.textcount);
                    viewHolder.countText.setTypeface(typeface);
                    viewHolder.cardView = (CardView) rowView.findViewById(R.id.cardview);
                    DisplayMetrics displayMetrics = new DisplayMetrics();
                    GalleryActivity.this.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
                    // Sets the card width to half the screen height in pixels. For example, a
                    // display 1920 px tall gives cards 960 px wide. This runs only when a row is
                    // first inflated.
                    viewHolder.cardView.getLayoutParams().width = displayMetrics.heightPixels / 2;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                rowView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
                rowView = view;
            }
            currentFolder = GalleryActivity.this.folders.get(i);
            try {
                // The thumbnail comes from the folder's first path, its newest video. The count
                // shows as, for example, "(5 )" for five videos. Errors leave the recycled row's
                // previous content in place.
                Glide.with(GalleryActivity.this.getApplicationContext()).load(currentFolder.getVideoPaths().get(0)).thumbnail(requestBuilder).into(viewHolder.imageView);
                viewHolder.folderName.setText(new File(currentFolder.getPath()).getName());
                viewHolder.countText.setText("(" + currentFolder.getVideoPaths().size() + " )");
            } catch (Exception unused) {
            }

            // The listener is reattached on every bind and captures the final i, so a recycled row
            // opens the folder it currently shows.
            rowView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    new File(GalleryActivity.this.folders.get(i).getPath());
                    Intent intent = new Intent(GalleryActivity.this, Gallery_list_Activity.class);
                    // The folder's last path segment becomes the album name, which
                    // Gallery_list_Activity uses to match bucket_display_name. The "number" extra
                    // drives that screen's ad layout.
                    intent.putExtra("albumfilename", new File(GalleryActivity.this.folders.get(i).getPath()).getName());
                    intent.putExtra("listdata", GalleryActivity.this.folders.get(i).getVideoPaths());
                    intent.putExtra("number", GalleryActivity.this.folders.get(i).getVideoPaths().size());
                    GalleryActivity.lastAlbumSize = GalleryActivity.this.folders.get(i).getVideoPaths().size();
                    GalleryActivity.this.startActivity(intent);
                }
            });
            return rowView;
        }
    }
}
