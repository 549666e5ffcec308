/*
 * Lists the videos of one album chosen in GalleryActivity and opens HomeActivity with the tapped
 * video's path. onCreate reads the album name and video count from the intent, shows a native ad
 * only when the count is 12 or fewer and ads are enabled, and starts loader 102 if storage
 * permission is held. The CursorLoader selects videos whose bucket_display_name matches the album
 * name, newest first. loadVideos turns the rows into VideoItem objects and binds them to the grid
 * through VideoListAdapter. A tap stores the path in videoPath, then either shows an interstitial
 * first or opens HomeActivity directly.
 */
package com.android.videoeditor.freeapp.Activity;

import android.Manifest;
import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Intent;
import android.content.Loader;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.videoeditor.freeapp.VideoItem;
import com.android.videoeditor.freeapp.FolderInfo;
import com.android.videoeditor.freeapp.VideoListAdapter;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.android.videoeditor.freeapp.ads.NativeAdHelper;
import com.androihd.videoeditor.freeapp.R;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.Iterator;

public class Gallery_list_Activity extends AppCompatActivity implements LoaderManager.LoaderCallbacks {
    LinearLayout backButton;
    GridView galleryGrid;
    LinearLayout rootLayout;
    String albumName;
    LinearLayout nativeAdContainer;
    LinearLayout admobContainer;
    /**
     * A static table of its own, separate from GalleryActivity's, and replaced whole by
     * fillCodeTable(1).
     */
    public static ArrayList<Integer> codeTable;

    public static String buildStringFromCodes(ArrayList<Integer> arrayList) {
        StringBuilder sb = new StringBuilder();
        Iterator<Integer> it = arrayList.iterator();
        while (it.hasNext()) {
            sb.append(Character.toString((char) shiftCode(it.next().intValue())));
        }
        return sb.toString();
    }

    /**
     * Only an argument of 1 fills the table, with nine entries; other values leave it untouched.
     */
    public static void fillCodeTable(int i) {
        if (i == 1) {
            ArrayList arrayList = new ArrayList();
            codeTable = arrayList;
            arrayList.add(Integer.valueOf(126));
            codeTable.add(Integer.valueOf(132));
            codeTable.add(Integer.valueOf(131));
            codeTable.add(Integer.valueOf(128));
            codeTable.add(Integer.valueOf(139));
            codeTable.add(Integer.valueOf(124));
            codeTable.add(Integer.valueOf(69));
            codeTable.add(Integer.valueOf(128));
            codeTable.add(Integer.valueOf(133));
        }
    }

    // Each stored code is the character value shifted up by 23.
    public static int shiftCode(int i) {
        return i - 23;
    }

    public static String decodeLiteral() {
        fillCodeTable(1);
        return buildStringFromCodes(codeTable);
    }

    /**
     * With a loaded interstitial, it shows the ad and leaves navigation to onAdClosed. Otherwise
     * it opens home at once. On close, the listener requests a new ad and then navigates.
     * Exceptions are swallowed, and in the not-loaded branch openHome has already run by then.
     */
    public void showAdThenOpen(Context context) {
        try {
            if (AdsConfig.interstitialAd != null && AdsConfig.interstitialAd.isLoaded()) {
                AdsConfig.interstitialAd.show();
            } else {
                openHome();
            }
            AdsConfig.interstitialAd.setAdListener(new com.google.android.gms.ads.AdListener() {

                @Override
                public void onAdClosed() {
                    AdsConfig.interstitialAd.loadAd(new AdRequest.Builder().build());
                    openHome();
                }
            });
        } catch (Exception unused) {
        }
    }

    /**
     * Sends the videoPath field, so the grid click must set it before this runs.
     */
    public void openHome() {
        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
        intent.putExtra("videoPath", videoPath);
        startActivity(intent);
    }
    /**
     * Filled by loadVideos in cursor order and indexed by grid position.
     */
    private ArrayList<VideoItem> videos;

    public Gallery_list_Activity() {
        this.folders = new ArrayList<>();
    }

    public void loadVideos(Loader<Cursor> loader, Cursor cursor) {
        // Both lists are replaced on each load so that a reload does not duplicate entries.
        this.folders = new ArrayList<>();
        this.videos = new ArrayList<>();
        try {
            // These three columns match the loader's projection. The loop reads them once per row,
            // skipping and logging any row that fails.
            int pathIndex = cursor.getColumnIndex("_data");
            int idIndex = cursor.getColumnIndex("_id");
            int durationIndex = cursor.getColumnIndex("duration");
            cursor.moveToFirst();
            do {
                try {
                    String path = cursor.getString(pathIndex);
                    int id = cursor.getInt(idIndex);
                    int duration = cursor.getInt(durationIndex);
                    VideoItem videoItem = new VideoItem();
                    videoItem.setIndex(id);
                    videoItem.setPath(path);
                    // The MediaStore duration column is in milliseconds.
                    videoItem.setDuration(duration);
                    this.videos.add(videoItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } while (cursor.moveToNext());
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            this.galleryGrid.setAdapter(new VideoListAdapter(getApplicationContext(),
                    R.layout.gallery_listitem, this.videos));
            this.galleryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes videos directly because the adapter was built over that
                    // same list.
                    Gallery_list_Activity.this.videoPath = Gallery_list_Activity.this.videos.get(position).getPath();
                    if (AdsConfig.isEnabled(Gallery_list_Activity.this)) {
                        Gallery_list_Activity.this.showAdThenOpen(Gallery_list_Activity.this);
                    } else {
                        Gallery_list_Activity.this.openHome();
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    int itemCount;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_gallery_list);
        this.rootLayout = (LinearLayout) findViewById(R.id.ll);
        this.galleryGrid = (GridView) findViewById(R.id.gv_my_video);
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.native_ad_container);
        // Defaults to 0 when the extra is absent, which takes the branch that may show the ad.
        itemCount = getIntent().getIntExtra("number", 0);
        admobContainer = (LinearLayout) findViewById(R.id.admob);
        // An album of 20 videos hides the ad block; an album of 12 or fewer shows it when ads are
        // enabled.
        if (itemCount > 12) {
            admobContainer.setVisibility(View.GONE);
        } else {
            if (AdsConfig.isEnabled(getApplicationContext())) {
                admobContainer.setVisibility(View.VISIBLE);
                NativeAdHelper.loadNativeAd(getApplicationContext(), nativeAdContainer);
            } else {
                nativeAdContainer.setVisibility(View.GONE);
            }
        }

        // Must be read before initLoader below, because onCreateLoader uses it as the selection
        // argument.
        this.albumName = getIntent().getStringExtra("albumfilename");
        this.backButton = (LinearLayout) findViewById(R.id.Back);

        this.backButton.setOnClickListener(new OnClickListener() {


            @Override
            public void onClick(View view) {
                Gallery_list_Activity.this.onBackPressed();
            }
        });

        if (hasStoragePermission()) {
            getLoaderManager().initLoader(102, null, this);
        } else {
            finish();
        }
    }
    /**
     * Set by the grid click and read by openHome.
     */
    String videoPath;

    public boolean hasStoragePermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int i, Bundle bundle) {
        if (i != 102) {
            return null;
        }
        this.folders = new ArrayList<>();
        // "like ?" with the bare album name and no wildcards matches bucket names equal to it,
        // ignoring ASCII case in SQLite, so "Camera" also matches "camera". The projection limits
        // the query to the three columns loadVideos reads.
        return new CursorLoader(this, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id", "duration"}, "bucket_display_name like?", new String[]{this.albumName}, "datetaken DESC");
    }

    @Override
    public void onLoadFinished(Loader loader, Object obj) {
        loadVideos(loader, (Cursor) obj);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

    ArrayList<FolderInfo> folders = new ArrayList<>();

}
