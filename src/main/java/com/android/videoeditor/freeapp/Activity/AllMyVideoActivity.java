/*
 * Shows, in a grid, the files saved in one of nine output folders, picked by the integer extra
 * "data" that the starting Intent carries. onCreate shows a progress dialog that cannot be
 * cancelled and calls one loader. That loader scans its folder on a new thread, builds a VideoItem
 * for each file whose duration MediaMetadataRetriever can read, sorts the list newest first and
 * posts message 100, or 101 when the folder is missing or the scan throws. VideoLoadHandler runs
 * on the main thread and either builds the VideoListAdapter over the shared videoList field or
 * only dismisses the dialog.
 */
package com.android.videoeditor.freeapp.Activity;

import android.app.ProgressDialog;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.android.videoeditor.freeapp.StorageDirs;
import com.android.videoeditor.freeapp.VideoItem;
import com.android.videoeditor.freeapp.VideoListAdapter;
import com.android.videoeditor.freeapp.VideoUtils;
import com.android.videoeditor.freeapp.ads.AdsConfig;
import com.androihd.videoeditor.freeapp.R;

import java.io.File;
import java.util.ArrayList;

/**
 * The scan result lives in videoList, which the loader thread writes and the main thread reads
 * only after message 100 arrives.
 */
public class AllMyVideoActivity extends AppCompatActivity {

    /**
     * Null until the first successful load; onResume checks for this before refreshing.
     */
    private VideoListAdapter adapter;
    /**
     * Each loader replaces this with a new list when its folder exists. The adapter is built over
     * this same list object, so rows removed through the adapter disappear from it too.
     */
    private ArrayList<VideoItem> videoList;
    /**
     * Read from the "data" extra; values 0 to 8 pick loadVideosSource0 to loadVideosSource8
     * respectively.
     */
    int sourceType;
    ProgressDialog loadingDialog;
    FrameLayout adContainer;
    private GridView gridView;
    LinearLayout backButton;
    /**
     * Created while the activity is constructed on the main thread, so the Handler binds to the
     * main looper. handleMessage therefore runs there even though the loaders post from background
     * threads.
     */
    private Handler handler = new VideoLoadHandler();

    /**
     * Scans StorageDirs.videoConverterDir off the main thread so that file listing and metadata
     * reads do not block the UI. The result comes back through handler messages, not a return
     * value.
     */
    private void loadVideosSource0() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from here on, including from the path lookup, lands in the
                    // outer catch and is reported as 101.
                    File file = new File(StorageDirs.videoConverterDir());
                    // A missing path or a regular file fails this check and is reported as 101,
                    // leaving videoList null.
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        // File.list returns null if the directory cannot be read; the loop then
                        // throws NullPointerException, which the outer catch turns into 101. An
                        // empty folder gives a zero-length array, an empty list and message 100.
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            // This try covers one file: a file that cannot be read as media is
                            // skipped and the scan goes on with the next name.
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                // index is the position in the raw listing, not in videoList, so
                                // skipped files leave gaps. For example, if entry 1 of 3 fails,
                                // the items carry 0 and 2.
                                videoItem.setIndex(i);
                                // This is the key sortByModifiedDesc orders by below.
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                // Uri.fromFile builds a file Uri from the path. setDataSource
                                // throws for files the platform cannot open, which sends them to
                                // the per-file catch.
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                // The duration comes back as a string of milliseconds. If the key
                                // is absent, extractMetadata gives null and Long.parseLong throws,
                                // so that file is skipped as well.
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                // Only files read without error reach this point, so every item in
                                // videoList has a path, title and duration.
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        // The list is sorted before the message is sent, so the grid sees the
                        // newest file first.
                        VideoUtils.sortByModifiedDesc(videoList);
                        // 100 makes VideoLoadHandler call showVideoGrid.
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        // Nothing keeps a reference to the thread; it ends after posting its one message.
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.videoCutterDir.
     */
    private void loadVideosSource1() {
        // Started by onCreate only when sourceType is 1; at most one loader runs per activity
        // instance.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.videoCutterDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        // Each run posts exactly one message: 100 here after sorting, or 101 from
                        // the missing-folder branch or the outer catch.
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.movieMakerDir.
     */
    private void loadVideosSource2() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only names directly inside this folder are listed; nested folders are not
                    // walked.
                    File file = new File(StorageDirs.movieMakerDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.videoToAudioDir.
     */
    private void loadVideosSource3() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.videoToAudioDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                // A file in this folder is listed only if the retriever reports a
                                // duration for it; anything without one is dropped by the per-file
                                // catch.
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.reverseVideoDir.
     */
    private void loadVideosSource4() {

        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.reverseVideoDir());
                    // When this folder does not exist, the grid is never built and only the dialog
                    // is dismissed.
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.videoMuteDir.
     */
    private void loadVideosSource5() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.videoMuteDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        // File.list gives no ordering guarantee, which is why the explicit sort
                        // after the loop decides the order shown.
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.slowVideoDir.
     */
    private void loadVideosSource6() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.slowVideoDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                // File.lastModified returns 0 when the time cannot be read, so
                                // such files sort to the end of the list.
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.fastVideoDir.
     */
    private void loadVideosSource7() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.fastVideoDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                // The retriever is released right after the duration read, so its
                                // native resources are not held across the loop.
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    /**
     * Same steps as loadVideosSource0, for StorageDirs.videoMimicryDir.
     */
    private void loadVideosSource8() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageDirs.videoMimicryDir());
                    if (file.isDirectory()) {
                        videoList = new ArrayList<>();
                        String[] children = file.list();
                        for (int i = 0; i < children.length; i++) {
                            try {
                                File video = new File(file, children[i]);
                                VideoItem videoItem = new VideoItem();
                                videoItem.setIndex(i);
                                videoItem.setLastModified(video.lastModified());
                                // The absolute path stored here is what the adapter later turns
                                // into a content Uri for play and share.
                                videoItem.setPath(video.getAbsolutePath());
                                videoItem.setTitle(video.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(AllMyVideoActivity.this, Uri.fromFile(video));
                                videoItem.setDuration(Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
                                mediaMetadataRetriever.release();
                                videoList.add(videoItem);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        VideoUtils.sortByModifiedDesc(videoList);
                        handler.sendEmptyMessage(100);
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception ex) {
                    handler.sendEmptyMessage(101);
                }
            }
        });
        thread.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_my_video);
        adContainer = (FrameLayout) findViewById(R.id.adBar);
        // The banner is loaded only when AdsConfig reports ads as enabled; otherwise adContainer
        // stays as inflated.
        if (AdsConfig.isEnabled(getApplicationContext())) {
            AdsConfig.loadBanner(adContainer, getApplicationContext());
        }
        // Defaults to 0 when the extra is missing, so an Intent without it lists the source-0
        // folder.
        sourceType = getIntent().getIntExtra("data", 0);
        // Logs the chosen source under the tag "data".
        Log.e("data", String.valueOf(sourceType));
        gridView = (GridView) findViewById(R.id.gv_my_video);
        backButton = (LinearLayout) findViewById(R.id.Back);
        // The back control only finishes the activity.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The dialog cannot be cancelled. It stays up until showVideoGrid dismisses it after
        // message 100, or the handler does after message 101.
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle(null);
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Please wait...");
        loadingDialog.show();
        // Each loader only creates and starts a thread, so this try sees only errors from that
        // step. Failures inside the scan arrive as message 101 instead.
        try {
            if (sourceType == 0) {
                loadVideosSource0();
            } else if (sourceType == 1) {
                loadVideosSource1();
            } else if (sourceType == 2) {
                loadVideosSource2();
            } else if (sourceType == 3) {
                loadVideosSource3();
            } else if (sourceType == 4) {
                loadVideosSource4();
            } else if (sourceType == 5) {
                loadVideosSource5();
            } else if (sourceType == 6) {
                loadVideosSource6();
            } else if (sourceType == 7) {
                loadVideosSource7();
            } else if (sourceType == 8) {
                loadVideosSource8();
            }
        } catch (Exception ex) {

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    // 100: videos loaded, 101: loading failed
    class VideoLoadHandler extends Handler {

        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            switch (message.what) {
                case 100:
                    showVideoGrid();
                    break;
                case 101:
                    // On failure only the dialog goes away; no adapter is set, so the grid stays
                    // empty.
                    loadingDialog.dismiss();
                    break;
            }
        }
    }

    /**
     * Dismisses the dialog first, so it closes even if building the adapter throws. Errors after
     * that are swallowed and leave the grid empty.
     */
    private void showVideoGrid() {
        try {
            loadingDialog.dismiss();
            // The adapter wraps videoList itself, not a copy, and getView inflates the same row
            // layout passed here.
            adapter = new VideoListAdapter(this, R.layout.item_myvideo, videoList);
            gridView.setAdapter(adapter);
        } catch (Exception ex) {

        }
    }

}
